// Part of the stand-in for the app's own backend (see StubServer): seed data, generated photos and the upgrade APK.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * Loads the data files shipped in stubs/server/data (regions.json, seed.json) into a Store and
 * makes the seed pictures (small PNGs drawn here with javax.imageio) and the upgrade package.
 */
final class Seed {

    private Seed() {
    }

    /**
     * The data folder: system property stub.dataDir, else stubs/server/data found from the
     * working directory or one of its parents, else next to the compiled classes.
     */
    static File dataDir() {
        String prop = System.getProperty("stub.dataDir");
        if (prop != null && !prop.isEmpty()) {
            File f = new File(prop);
            if (new File(f, "regions.json").isFile()) return f;
            throw new IllegalStateException("stub.dataDir=" + prop + " has no regions.json");
        }
        for (File d = new File("").getAbsoluteFile(); d != null; d = d.getParentFile()) {
            File f = new File(d, "stubs/server/data");
            if (new File(f, "regions.json").isFile()) return f;
        }
        try {
            URL loc = Seed.class.getProtectionDomain().getCodeSource().getLocation();
            for (File d = new File(loc.toURI()); d != null; d = d.getParentFile()) {
                File f = new File(d, "stubs/server/data");
                if (new File(f, "regions.json").isFile()) return f;
                f = new File(d, "data");
                if (new File(f, "regions.json").isFile() && new File(f, "seed.json").isFile()) return f;
            }
        } catch (Exception ignored) {
            // fall through
        }
        return null;
    }

    private static JsonElement readJson(File dir, String name) throws IOException {
        if (dir != null) {
            try (Reader r = Files.newBufferedReader(new File(dir, name).toPath(), StandardCharsets.UTF_8)) {
                return JsonParser.parseReader(r);
            }
        }
        InputStream in = Seed.class.getResourceAsStream("/data/" + name);
        if (in == null) {
            throw new IOException("data file " + name + " not found: set -Dstub.dataDir=<path to stubs/server/data>"
                    + " or run from the project root");
        }
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r);
        }
    }

    static void load(Store s, long now) throws IOException {
        File dir = dataDir();
        for (JsonElement pe : readJson(dir, "regions.json").getAsJsonArray()) {
            JsonObject po = pe.getAsJsonObject();
            Store.Province p = new Store.Province();
            p.code = po.get("code").getAsString();
            p.name = po.get("name").getAsString();
            for (JsonElement ce : po.getAsJsonArray("cities")) {
                Store.City c = new Store.City();
                c.code = ce.getAsJsonObject().get("code").getAsString();
                c.name = ce.getAsJsonObject().get("name").getAsString();
                p.cities.add(c);
            }
            s.regions.add(p);
        }
        JsonObject seed = readJson(dir, "seed.json").getAsJsonObject();
        long hour = 3600_000L;
        for (JsonElement ue : seed.getAsJsonArray("users")) {
            JsonObject uo = ue.getAsJsonObject();
            String id = uo.get("id").getAsString();
            String mobile = uo.has("mobile") ? uo.get("mobile").getAsString() : null;
            Store.User u = s.addUser(id, mobile, now - 30 * 24 * hour);
            for (Map.Entry<String, JsonElement> e : uo.getAsJsonObject("profile").entrySet()) {
                u.f.put(e.getKey(), e.getValue().getAsString());
            }
            u.f.put("is_profile", "1");
            if (uo.has("platform") && uo.get("platform").getAsBoolean()) {
                u.platform = true;
                s.platformUid = id;
            }
            String color = uo.get("color").getAsString();
            u.avatarAttach = seedPicture(s, id, color, 0, "1");
            u.coverAttach = seedPicture(s, id, color, 1, "1");
            if (uo.has("album")) {
                int i = 0;
                for (JsonElement c : uo.getAsJsonArray("album")) {
                    String att = seedPicture(s, id, c.getAsString(), 2 + (i++ % 3), "3");
                    s.photos.add(new Store.Photo(s.nextId("p"), id, att, now - (48 - i) * hour));
                }
            }
            if (uo.has("love_std")) {
                for (Map.Entry<String, JsonElement> e : uo.getAsJsonObject("love_std").entrySet()) {
                    u.loveStd.put(e.getKey(), e.getValue().getAsString());
                }
            }
            if (uo.has("certs")) {
                for (JsonElement ce : uo.getAsJsonArray("certs")) {
                    JsonObject co = ce.getAsJsonObject();
                    Store.Cert c = new Store.Cert(co.get("type").getAsInt());
                    c.content = co.get("content").getAsString();
                    c.status = "2";
                    c.appliedAt = now - 20 * 24 * hour;
                    c.passAt = now - 19 * 24 * hour;
                    s.certsOf(id).put(c.type, c);
                    if (c.type == 1) {
                        u.f.put("is_realname", "1");
                        u.f.put("realname_pass_time", Store.fmt(c.passAt, java.time.ZoneId.systemDefault(), "yyyy-MM-dd"));
                    }
                }
            }
        }
        if (s.platformUid == null) throw new IOException("seed.json: no user has \"platform\": true");
        for (JsonElement pe : seed.getAsJsonArray("posts")) {
            JsonObject po = pe.getAsJsonObject();
            String uid = po.get("uid").getAsString();
            long t = now - po.get("hours_ago").getAsLong() * hour;
            List<String> atts = new ArrayList<>();
            if (po.has("photos")) {
                int i = 0;
                for (JsonElement c : po.getAsJsonArray("photos")) {
                    atts.add(seedPicture(s, uid, c.getAsString(), i++ % 5, "4"));
                }
            }
            String address = po.has("address") ? po.get("address").getAsString() : "";
            Store.Post post = new Store.Post(s.nextId("n"), uid, po.get("content").getAsString(), atts, address, t);
            s.posts.put(post.id, post);
            if (po.has("likes")) {
                for (JsonElement l : po.getAsJsonArray("likes")) {
                    post.likes.add(l.getAsString());
                    s.newsMsgs.add(new Store.NewsMsg(uid, l.getAsString(), "like", post.id, "", t + hour / 2));
                }
            }
            if (po.has("comments")) {
                long ct = t + hour;
                for (JsonElement ce : po.getAsJsonArray("comments")) {
                    JsonObject co = ce.getAsJsonObject();
                    Store.Comment c = new Store.Comment(s.nextId("c"), post.id, co.get("uid").getAsString(),
                            co.get("content").getAsString(), ct);
                    ct += 60_000L;
                    post.comments.add(c);
                    s.comments.put(c.id, c);
                    s.newsMsgs.add(new Store.NewsMsg(uid, c.uid, "comment", post.id, c.content, c.time));
                    if (co.has("replies")) {
                        for (JsonElement re : co.getAsJsonArray("replies")) {
                            JsonObject ro = re.getAsJsonObject();
                            c.replies.add(new Store.Reply(s.nextId("r"), ro.get("uid").getAsString(), c.uid,
                                    ro.get("content").getAsString(), ct));
                            ct += 60_000L;
                        }
                    }
                }
            }
        }
        long ft = now - 24 * hour;
        for (JsonElement fe : seed.getAsJsonArray("favors")) {
            JsonArray pair = fe.getAsJsonArray();
            Store.sub(s.favors, pair.get(0).getAsString()).put(pair.get(1).getAsString(), ft);
            ft += 600_000L;
        }
        for (JsonElement ve : seed.getAsJsonArray("views")) {
            JsonArray pair = ve.getAsJsonArray();
            Store.sub(s.views, pair.get(1).getAsString()).put(pair.get(0).getAsString(), ft);
            ft += 600_000L;
        }
    }

    private static String seedPicture(Store s, String owner, String color, int variant, String sourceType) {
        String id = s.nextId("a");
        s.attaches.put(id, new Store.Attach(id, owner, "image/png", ".png", id + ".png", sourceType, png(color, variant)));
        return id;
    }

    /** A 240x240 PNG in one colour with a lighter shape, so pictures are told apart. */
    static byte[] png(String hex, int variant) {
        System.setProperty("java.awt.headless", "true");
        Color base = Color.decode(hex);
        BufferedImage img = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(base);
        g.fillRect(0, 0, 240, 240);
        g.setColor(base.brighter());
        switch (variant % 5) {
            case 0:
                g.fillOval(70, 40, 100, 100);
                g.fillOval(40, 150, 160, 140);
                break;
            case 1:
                g.fillRect(0, 160, 240, 80);
                break;
            case 2:
                g.fillOval(60, 60, 120, 120);
                break;
            case 3:
                g.fillPolygon(new int[]{0, 120, 240}, new int[]{240, 90, 240}, 3);
                break;
            default:
                g.fillRect(60, 60, 120, 120);
                break;
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** The upgrade package served at latest_download_url: a small zip named .apk. */
    static byte[] apk(String version) {
        // Unlike a real APK, this zip holds only README.txt, with no AndroidManifest.xml,
        // classes.dex or signature, so Android's package installer cannot install it; it only
        // gives the client a download that has zip bytes and is served as the .apk.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("README.txt"));
            zip.write(("Stand-in upgrade package, version " + version + ".\n").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
