// Part of the stand-in for the app's own backend (see StubServer): request parsing, forms and multipart bodies.
package backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Request side of the stand-in backend: reads the query string, url-encoded forms and multipart
 * bodies (multipart/form-data and multipart/mixed, which is what Retrofit sends for a
 * {@code @Part List<MultipartBody.Part>}), and carries the business error that ends a call.
 */
final class Http {

    private Http() {
    }

    /** A business error: answered with HTTP 200 and the envelope {"code": code, "message": ...}. */
    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final String code;

        ApiError(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One multipart part. */
    static final class Part {
        final String name;
        final String filename;
        final String contentType;
        final byte[] data;

        Part(String name, String filename, String contentType, byte[] data) {
            this.name = name;
            this.filename = filename;
            this.contentType = contentType;
            this.data = data;
        }

        String text() {
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    /** A parsed request. Form fields, multipart text fields and query parameters share one lookup. */
    static final class Req {
        final HttpExchange ex;
        final String method;
        /** Path below /api/, without a leading slash, e.g. "user/profile". */
        final String path;
        final Map<String, List<String>> query;
        final Map<String, List<String>> form = new LinkedHashMap<>();
        final Map<String, Part> files = new LinkedHashMap<>();
        /** scheme://host[:port] as the client reached us; used for every URL handed out. */
        final String base;

        Req(HttpExchange ex, String path) throws IOException {
            this.ex = ex;
            this.method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
            this.path = path;
            this.query = parseUrlEncoded(ex.getRequestURI().getRawQuery());
            String host = ex.getRequestHeaders().getFirst("Host");
            if (host == null || host.isEmpty()) {
                host = "127.0.0.1:" + ex.getLocalAddress().getPort();
            }
            // The scheme is always http, whatever the client connected with, so every URL built
            // from base points at plain HTTP.
            this.base = "http://" + host;
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            byte[] body = readAll(ex.getRequestBody());
            // Only url-encoded and multipart bodies fill form and files. Any other body, JSON
            // included, is read and then dropped, so param and required see only the query string
            // for such a request.
            if (ct != null && body.length > 0) {
                String lower = ct.toLowerCase(Locale.ROOT);
                if (lower.startsWith("application/x-www-form-urlencoded")) {
                    form.putAll(parseUrlEncoded(new String(body, StandardCharsets.UTF_8)));
                } else if (lower.startsWith("multipart/")) {
                    for (Part p : parseMultipart(ct, body)) {
                        if (p.filename != null) {
                            // A later file part with the same name replaces an earlier one, so
                            // only one file is kept per field name.
                            files.put(p.name, p);
                        } else {
                            form.computeIfAbsent(p.name, k -> new ArrayList<>()).add(p.text());
                        }
                    }
                }
            }
        }

        String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }

        /** First value of a form field, multipart text part or query parameter; null when absent. */
        String param(String name) {
            List<String> v = form.get(name);
            if (v == null || v.isEmpty()) {
                v = query.get(name);
            }
            return v == null || v.isEmpty() ? null : v.get(0);
        }

        /** All values of a list field such as attach_ids[] (also accepted without the brackets). */
        List<String> list(String name) {
            List<String> out = new ArrayList<>();
            for (String key : new String[]{name + "[]", name}) {
                List<String> v = form.get(key);
                if (v != null) out.addAll(v);
                v = query.get(key);
                if (v != null) out.addAll(v);
            }
            List<String> clean = new ArrayList<>();
            for (String s : out) {
                if (s != null && !s.trim().isEmpty()) clean.add(s.trim());
            }
            return clean;
        }

        String required(String name) {
            String v = param(name);
            if (v == null || v.trim().isEmpty()) {
                throw new ApiError(StubServer.CODE_BUSINESS, "缺少参数：" + name);
            }
            return v.trim();
        }

        int intParam(String name, int def) {
            String v = param(name);
            if (v == null) return def;
            try {
                return Integer.parseInt(v.trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static Map<String, List<String>> parseUrlEncoded(String s) {
        Map<String, List<String>> out = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) return out;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
            out.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }
        return out;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    /** Splits a multipart body on its boundary; each part's headers give name, filename, type. */
    static List<Part> parseMultipart(String contentType, byte[] body) {
        String boundary = headerParam(contentType, "boundary");
        if (boundary == null) return Collections.emptyList();
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        List<Part> parts = new ArrayList<>();
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start = skipCrlf(body, start);
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int end = next;
            if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') end -= 2;
            else if (end >= 1 && body[end - 1] == '\n') end -= 1;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int sepLen = 4;
            if (headerEnd < 0 || headerEnd > end) {
                headerEnd = indexOf(body, "\n\n".getBytes(StandardCharsets.ISO_8859_1), start);
                sepLen = 2;
            }
            if (headerEnd >= 0 && headerEnd <= end) {
                String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
                String name = null;
                String filename = null;
                String type = null;
                for (String line : headers.split("\r?\n")) {
                    int colon = line.indexOf(':');
                    if (colon < 0) continue;
                    String h = line.substring(0, colon).trim().toLowerCase(Locale.ROOT);
                    String v = line.substring(colon + 1).trim();
                    if (h.equals("content-disposition")) {
                        name = headerParam(v, "name");
                        filename = headerParam(v, "filename");
                    } else if (h.equals("content-type")) {
                        type = v;
                    }
                }
                int dataStart = headerEnd + sepLen;
                byte[] data = new byte[Math.max(0, end - dataStart)];
                System.arraycopy(body, dataStart, data, 0, data.length);
                if (name != null) parts.add(new Part(name, filename, type, data));
            }
            pos = next;
        }
        return parts;
    }

    /** Reads a parameter such as boundary=... or name="..." from a header value. */
    static String headerParam(String header, String key) {
        // Pieces are split at every semicolon, quoted or not, so a quoted value that contains one
        // is cut there.
        for (String piece : header.split(";")) {
            String p = piece.trim();
            int eq = p.indexOf('=');
            if (eq < 0) continue;
            if (!p.substring(0, eq).trim().equalsIgnoreCase(key)) continue;
            String v = p.substring(eq + 1).trim();
            if (v.length() >= 2 && v.startsWith("\"") && v.endsWith("\"")) {
                v = v.substring(1, v.length() - 1);
            }
            return v;
        }
        return null;
    }

    private static int skipCrlf(byte[] b, int i) {
        if (i < b.length && b[i] == '\r') i++;
        if (i < b.length && b[i] == '\n') i++;
        return i;
    }

    static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
