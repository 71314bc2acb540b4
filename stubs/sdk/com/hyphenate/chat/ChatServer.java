// Part of the stand-in for the chat SDK, which no registry serves: the HTTP client for the
// stand-in chat server behind the app's own base URL (api.env.ApiEnvironments). Every answer is
// the envelope {"code","message","data"}, where code "0" means success.
//   POST {base}chat/login  form username, password          -> data {"token"}
//   POST {base}chat/send   multipart token, msgId, to, type (txt|image|voice), text, duration,
//                          optional part "file"             -> data {"msgId","url","time"}
//   GET  {base}chat/poll?token=&after=SEQ                   -> data [ {seq,msgId,from,to,type,text,duration,url,time} ]
package com.hyphenate.chat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

final class ChatServer {
    /** No usable answer from the server (down, unreachable, not the envelope). */
    static final int ERROR_NETWORK = 2;
    /** The caller is not logged in. */
    static final int ERROR_NOT_LOGGED_IN = 201;
    /** An attachment has nowhere to be fetched from, or its file is missing. */
    static final int ERROR_FILE = 400;

    private static final int CONNECT_TIMEOUT_MS = 10000;
    private static final int READ_TIMEOUT_MS = 30000;

    /** A failed call. rejected is true when the server answered with a non-zero code. */
    static final class ChatException extends Exception {
        private static final long serialVersionUID = 1L;

        final int code;
        final boolean rejected;

        ChatException(int code, String message, boolean rejected) {
            super(message);
            this.code = code;
            this.rejected = rejected;
        }
    }

    private ChatServer() {
    }

    static String baseUrl() {
        String base = api.env.ApiEnvironments.current.getBaseUrl();
        return base.endsWith("/") ? base : base + "/";
    }

    static String login(String username, String password) throws ChatException {
        String form = "username=" + encode(username) + "&password=" + encode(password);
        Object data = call("POST", baseUrl() + "chat/login", "application/x-www-form-urlencoded",
                form.getBytes(StandardCharsets.UTF_8));
        String token = data instanceof JSONObject ? ((JSONObject) data).optString("token", "") : "";
        if (token.length() == 0) {
            throw new ChatException(ERROR_NETWORK, "chat/login answered without a token", false);
        }
        return token;
    }

    /** Sends one message; file is its attachment or null. Returns the envelope's data. */
    static JSONObject send(String token, EMMessage message, String type, String text, int duration, File file)
            throws ChatException {
        String boundary = "----chat" + UUID.randomUUID().toString().replace("-", "");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            field(out, boundary, "token", token);
            field(out, boundary, "msgId", message.msgId);
            field(out, boundary, "to", message.to);
            field(out, boundary, "type", type);
            if (text != null) {
                field(out, boundary, "text", text);
            }
            if (duration >= 0) {
                field(out, boundary, "duration", String.valueOf(duration));
            }
            if (file != null) {
                out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\""
                        + file.getName().replace("\"", "_") + "\"\r\nContent-Type: " + mimeOf(file.getName())
                        + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                InputStream in = new FileInputStream(file);
                try {
                    copy(in, out);
                } finally {
                    in.close();
                }
                out.write("\r\n".getBytes(StandardCharsets.UTF_8));
            }
            out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new ChatException(ERROR_FILE, "cannot read " + file + ": " + e.getMessage(), false);
        }
        Object data = call("POST", baseUrl() + "chat/send", "multipart/form-data; boundary=" + boundary,
                out.toByteArray());
        return data instanceof JSONObject ? (JSONObject) data : new JSONObject();
    }

    static JSONArray poll(String token, long afterSeq) throws ChatException {
        Object data = call("GET", baseUrl() + "chat/poll?token=" + encode(token) + "&after=" + afterSeq, null, null);
        return data instanceof JSONArray ? (JSONArray) data : new JSONArray();
    }

    /** Fetches url (absolute, or relative to the base URL) into dest, replacing it whole. */
    static void download(String url, File dest) throws ChatException {
        if (url == null || url.length() == 0) {
            throw new ChatException(ERROR_FILE, "no url to download", false);
        }
        HttpURLConnection connection = null;
        File part = new File(dest.getPath() + ".part");
        try {
            connection = open(new URL(new URL(baseUrl()), url), "GET");
            int status = connection.getResponseCode();
            if (status / 100 != 2) {
                throw new ChatException(ERROR_NETWORK, "download of " + url + " answered HTTP " + status, false);
            }
            File dir = dest.getParentFile();
            if (dir != null) {
                dir.mkdirs();
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(part);
            try {
                copy(in, out);
            } finally {
                out.close();
                in.close();
            }
            if (!part.renameTo(dest)) {
                dest.delete();
                if (!part.renameTo(dest)) {
                    throw new ChatException(ERROR_FILE, "cannot write " + dest, false);
                }
            }
        } catch (IOException e) {
            part.delete();
            throw new ChatException(ERROR_NETWORK, "download of " + url + " failed: " + e, false);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** One envelope call; returns "data" on code "0". */
    private static Object call(String method, String url, String contentType, byte[] body) throws ChatException {
        HttpURLConnection connection = null;
        String text;
        try {
            connection = open(new URL(url), method);
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", contentType);
                connection.setFixedLengthStreamingMode(body.length);
                OutputStream out = connection.getOutputStream();
                try {
                    out.write(body);
                } finally {
                    out.close();
                }
            }
            int status = connection.getResponseCode();
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            if (in == null) {
                throw new ChatException(ERROR_NETWORK, method + " " + url + " answered HTTP " + status, false);
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try {
                copy(in, bytes);
            } finally {
                in.close();
            }
            text = new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new ChatException(ERROR_NETWORK, method + " " + url + " failed: " + e, false);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        JSONObject envelope;
        try {
            envelope = new JSONObject(text);
        } catch (JSONException e) {
            throw new ChatException(ERROR_NETWORK, method + " " + url + " answered no envelope", false);
        }
        String code = envelope.optString("code", "");
        if (!"0".equals(code)) {
            int number;
            try {
                number = Integer.parseInt(code);
            } catch (NumberFormatException e) {
                number = ERROR_NETWORK;
            }
            throw new ChatException(number, envelope.optString("message", "code " + code), true);
        }
        return envelope.opt("data");
    }

    private static HttpURLConnection open(URL url, String method) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod(method);
        connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
        connection.setReadTimeout(READ_TIMEOUT_MS);
        connection.setUseCaches(false);
        return connection;
    }

    private static void field(OutputStream out, String boundary, String name, String value) throws IOException {
        out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + name + "\"\r\n"
                + "Content-Type: text/plain; charset=UTF-8\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        out.write((value == null ? "" : value).getBytes(StandardCharsets.UTF_8));
        out.write("\r\n".getBytes(StandardCharsets.UTF_8));
    }

    private static String mimeOf(String name) {
        String lower = name.toLowerCase();
        if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
            return "image/jpeg";
        } else if (lower.endsWith(".png")) {
            return "image/png";
        } else if (lower.endsWith(".gif")) {
            return "image/gif";
        } else if (lower.endsWith(".webp")) {
            return "image/webp";
        } else if (lower.endsWith(".amr")) {
            return "audio/amr";
        }
        return "application/octet-stream";
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
    }
}
