// Part of the stand-in for the app's own backend (see StubServer): its in-memory state.
package backend;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Period;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * In-memory state of the stand-in backend. Every handler runs under the lock of one Store, so the
 * collections here are plain ones.
 */
final class Store {

    // ---- entities -------------------------------------------------------------------------

    /** The BaseUserInfo string fields kept per user (JSON names). */
    static final List<String> PROFILE_FIELDS = Arrays.asList(
            "nickname", "sex", "birth_date", "degree", "nation", "marry_status", "child_status",
            "marry_predict", "job", "height", "weight", "grad_school", "constellation", "memo",
            "province_code", "city_code", "home_province_code", "home_city_code", "salary_min",
            "salary_max", "is_vip", "is_profile", "realname", "identity_no", "is_realname",
            "realname_pass_time");

    static final class User {
        final String id;
        final String mobile;
        final long created;
        final Map<String, String> f = new LinkedHashMap<>();
        String avatarAttach;
        String coverAttach;
        String pushCid;
        boolean platform;
        /** Client headers of the last authenticated call (os_type, app_version, device_model, device_id, longitude, latitude). */
        final Map<String, String> client = new LinkedHashMap<>();
        /** Love standard as last saved, by form key. */
        final Map<String, String> loveStd = new LinkedHashMap<>();

        User(String id, String mobile, long created) {
            this.id = id;
            this.mobile = mobile;
            this.created = created;
            for (String k : PROFILE_FIELDS) f.put(k, "");
            f.put("is_vip", "0");
            f.put("is_profile", "0");
            f.put("is_realname", "0");
        }

        String get(String k) {
            String v = f.get(k);
            return v == null ? "" : v;
        }

        boolean hasProfile() {
            return "1".equals(f.get("is_profile"));
        }
    }

    static final class Token {
        final String token;
        final String uid;
        final long expiresAt;
        boolean revoked;

        Token(String token, String uid, long expiresAt) {
            this.token = token;
            this.uid = uid;
            this.expiresAt = expiresAt;
        }
    }

    static final class LoginCode {
        final String code;
        final long expiresAt;
        final long sentAt;
        int wrongTries;

        LoginCode(String code, long sentAt, long expiresAt) {
            this.code = code;
            this.sentAt = sentAt;
            this.expiresAt = expiresAt;
        }
    }

    static final class Attach {
        final String id;
        final String owner;
        final String mime;
        final String ext;
        final String filename;
        final String sourceType;
        final byte[] data;

        Attach(String id, String owner, String mime, String ext, String filename, String sourceType, byte[] data) {
            this.id = id;
            this.owner = owner;
            this.mime = mime;
            this.ext = ext;
            this.filename = filename;
            this.sourceType = sourceType;
            this.data = data;
        }
    }

    static final class Photo {
        final String id;
        final String uid;
        final String attachId;
        final long time;

        Photo(String id, String uid, String attachId, long time) {
            this.id = id;
            this.uid = uid;
            this.attachId = attachId;
            this.time = time;
        }
    }

    static final class Reply {
        final String id;
        final String uid;
        final String toUid;
        final String content;
        final long time;

        Reply(String id, String uid, String toUid, String content, long time) {
            this.id = id;
            this.uid = uid;
            this.toUid = toUid;
            this.content = content;
            this.time = time;
        }
    }

    static final class Comment {
        final String id;
        final String postId;
        final String uid;
        final String content;
        final long time;
        final List<Reply> replies = new ArrayList<>();

        Comment(String id, String postId, String uid, String content, long time) {
            this.id = id;
            this.postId = postId;
            this.uid = uid;
            this.content = content;
            this.time = time;
        }
    }

    static final class Post {
        final String id;
        final String uid;
        final String content;
        final List<String> attachIds;
        final String address;
        final long time;
        final Set<String> likes = new LinkedHashSet<>();
        final List<Comment> comments = new ArrayList<>();
        /** Published anonymously: other users are not shown its author's nickname and avatar. */
        boolean anonymous;

        Post(String id, String uid, String content, List<String> attachIds, String address, long time) {
            this.id = id;
            this.uid = uid;
            this.content = content;
            this.attachIds = attachIds;
            this.address = address;
            this.time = time;
        }

        int commentCount() {
            int n = comments.size();
            for (Comment c : comments) n += c.replies.size();
            return n;
        }
    }

    /** A "news message": someone liked, commented on or replied under one of my posts. */
    static final class NewsMsg {
        final String toUid;
        final String fromUid;
        final String type;
        final String postId;
        final String content;
        final long time;

        NewsMsg(String toUid, String fromUid, String type, String postId, String content, long time) {
            this.toUid = toUid;
            this.fromUid = fromUid;
            this.type = type;
            this.postId = postId;
            this.content = content;
            this.time = time;
        }
    }

    static final class Cert {
        final int type;
        String content = "";
        /** "1" pending, "2" verified. */
        String status = "1";
        long appliedAt;
        long passAt;
        String certifyId;
        String realname;
        String identityNo;
        List<String> attachIds = new ArrayList<>();

        Cert(int type) {
            this.type = type;
        }
    }

    static final class MatchDay {
        LocalDate day;
        int used;
    }

    static final class MatchResult {
        final String uid;
        final String matchedUid;
        final int rate;
        final long time;

        MatchResult(String uid, String matchedUid, int rate, long time) {
            this.uid = uid;
            this.matchedUid = matchedUid;
            this.rate = rate;
            this.time = time;
        }
    }

    static final class Feedback {
        final String uid;
        final String content;
        final List<String> attachIds;
        final long time;

        Feedback(String uid, String content, List<String> attachIds, long time) {
            this.uid = uid;
            this.content = content;
            this.attachIds = attachIds;
            this.time = time;
        }
    }

    static final class ChatMsg {
        final long seq;
        final String msgId;
        final String from;
        final String to;
        final String type;
        final String text;
        final int duration;
        final String attachId;
        final long time;

        ChatMsg(long seq, String msgId, String from, String to, String type, String text, int duration, String attachId, long time) {
            this.seq = seq;
            this.msgId = msgId;
            this.from = from;
            this.to = to;
            this.type = type;
            this.text = text;
            this.duration = duration;
            this.attachId = attachId;
            this.time = time;
        }
    }

    static final class Province {
        String code;
        String name;
        List<City> cities = new ArrayList<>();
    }

    static final class City {
        String code;
        String name;
    }

    // ---- state ----------------------------------------------------------------------------

    /** Last login code per mobile across every server in this JVM (for in-process tests). */
    static final Map<String, String> LAST_CODES = new ConcurrentHashMap<>();

    /**
     * All state lives only in these fields and nothing is written to disk, so every user, token,
     * post and chat message is lost when the process stops.
     */
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, String> uidByMobile = new LinkedHashMap<>();
    long nextUid = 10100;
    final Map<String, LoginCode> codes = new LinkedHashMap<>();
    final Map<String, Token> tokens = new LinkedHashMap<>();
    final Map<String, Attach> attaches = new LinkedHashMap<>();
    final List<Photo> photos = new ArrayList<>();
    final Map<String, Post> posts = new LinkedHashMap<>();
    final Map<String, Comment> comments = new LinkedHashMap<>();
    final List<NewsMsg> newsMsgs = new ArrayList<>();
    /** from -> (to -> time). */
    final Map<String, Map<String, Long>> favors = new LinkedHashMap<>();
    /** viewed -> (viewer -> last view time). */
    final Map<String, Map<String, Long>> views = new LinkedHashMap<>();
    /** owner -> (blocked uid -> time). */
    final Map<String, Map<String, Long>> blacks = new LinkedHashMap<>();
    final Map<String, MatchDay> matchDays = new LinkedHashMap<>();
    final List<MatchResult> matchResults = new ArrayList<>();
    /** uid -> (cert type 1..4 -> cert). */
    final Map<String, Map<Integer, Cert>> certs = new LinkedHashMap<>();
    final List<Feedback> feedback = new ArrayList<>();
    final Map<String, String> chatTokens = new LinkedHashMap<>();
    final List<ChatMsg> chat = new ArrayList<>();
    long chatSeq;
    final List<Province> regions = new ArrayList<>();
    String platformUid;
    private long counter = 1000;

    String nextId(String prefix) {
        return prefix + (++counter);
    }

    User newUser(String mobile, long now) {
        String id = String.valueOf(nextUid++);
        return addUser(id, mobile, now);
    }

    User addUser(String id, String mobile, long now) {
        User u = new User(id, mobile, now);
        users.put(id, u);
        if (mobile != null) uidByMobile.put(mobile, id);
        return u;
    }

    User user(String id) {
        return id == null ? null : users.get(id.trim());
    }

    static <K, V> Map<K, V> sub(Map<String, Map<K, V>> m, String key) {
        return m.computeIfAbsent(key, k -> new LinkedHashMap<>());
    }

    boolean favored(String from, String to) {
        Map<String, Long> m = favors.get(from);
        return m != null && m.containsKey(to);
    }

    int fanCount(String uid) {
        int n = 0;
        for (Map<String, Long> m : favors.values()) if (m.containsKey(uid)) n++;
        return n;
    }

    int favorCount(String uid) {
        Map<String, Long> m = favors.get(uid);
        return m == null ? 0 : m.size();
    }

    int viewCount(String uid) {
        Map<String, Long> m = views.get(uid);
        return m == null ? 0 : m.size();
    }

    /** True when either side blocked the other. */
    boolean blocked(String a, String b) {
        Map<String, Long> m1 = blacks.get(a);
        Map<String, Long> m2 = blacks.get(b);
        return (m1 != null && m1.containsKey(b)) || (m2 != null && m2.containsKey(a));
    }

    List<Photo> albumOf(String uid) {
        List<Photo> out = new ArrayList<>();
        for (int i = photos.size() - 1; i >= 0; i--) {
            if (photos.get(i).uid.equals(uid)) out.add(photos.get(i));
        }
        return out;
    }

    List<Post> postsOf(String uid) {
        List<Post> out = new ArrayList<>();
        List<Post> all = new ArrayList<>(posts.values());
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).uid.equals(uid)) out.add(all.get(i));
        }
        return out;
    }

    Map<Integer, Cert> certsOf(String uid) {
        return certs.computeIfAbsent(uid, k -> new LinkedHashMap<>());
    }

    /** "1" when any of the four certificates is not verified yet (the red dot on "my certs"). */
    String hasUncert(String uid, long now, long reviewMillis) {
        Map<Integer, Cert> m = certsOf(uid);
        for (int t = 1; t <= 4; t++) {
            Cert c = m.get(t);
            review(c, now, reviewMillis);
            if (c == null || !"2".equals(c.status)) return "1";
        }
        return "0";
    }

    /** House, car and degree certificates pass review once reviewMillis have gone by. */
    static void review(Cert c, long now, long reviewMillis) {
        // Review here is a timer and nothing more: a house, car or degree certificate passes once
        // reviewMillis have gone by since appliedAt, and its content and attachments are never
        // looked at. Type 1 never passes this way. passAt is appliedAt + reviewMillis rather than
        // the time of the check. For example, applied at 1,000 with reviewMillis 60,000 gives
        // passAt 61,000 even when the check runs later.
        if (c != null && c.type != 1 && "1".equals(c.status) && now - c.appliedAt >= reviewMillis) {
            c.status = "2";
            c.passAt = c.appliedAt + reviewMillis;
        }
    }

    int leftTimes(String uid, int perDay, ZoneId zone) {
        MatchDay d = matchDays.computeIfAbsent(uid, k -> new MatchDay());
        LocalDate today = LocalDate.now(zone);
        if (!today.equals(d.day)) {
            d.day = today;
            d.used = 0;
        }
        return Math.max(0, perDay - d.used);
    }

    // ---- regions --------------------------------------------------------------------------

    Province province(String codeOrName) {
        if (codeOrName == null || codeOrName.isEmpty()) return null;
        for (Province p : regions) {
            if (p.code.equals(codeOrName) || p.name.equals(codeOrName)) return p;
        }
        return null;
    }

    City city(String codeOrName) {
        if (codeOrName == null || codeOrName.isEmpty()) return null;
        for (Province p : regions) {
            for (City c : p.cities) {
                if (c.code.equals(codeOrName) || c.name.equals(codeOrName)) return c;
            }
        }
        return null;
    }

    Province provinceOfCity(String cityCode) {
        for (Province p : regions) {
            for (City c : p.cities) if (c.code.equals(cityCode)) return p;
        }
        return null;
    }

    String provinceCode(String codeOrName) {
        Province p = province(codeOrName);
        return p != null ? p.code : (codeOrName == null ? "" : codeOrName);
    }

    String cityCode(String codeOrName) {
        City c = city(codeOrName);
        return c != null ? c.code : (codeOrName == null ? "" : codeOrName);
    }

    String cityName(String code) {
        City c = city(code);
        return c == null ? "" : c.name;
    }

    /** "Province City" from the two codes; a municipality's repeated name is shown once. */
    String address(String provinceCode, String cityCode) {
        Province p = province(provinceCode);
        City c = city(cityCode);
        if (p == null && c != null) p = provinceOfCity(c.code);
        String pn = p == null ? "" : p.name;
        String cn = c == null ? "" : c.name;
        if (pn.equals(cn)) return pn;
        return (pn + " " + cn).trim();
    }

    // ---- derived profile text -------------------------------------------------------------

    static final String[] DEGREES = {"", "\u4e13\u79d1\u4ee5\u4e0b", "\u4e13\u79d1", "\u672c\u79d1",
            "\u7855\u58eb", "\u535a\u58eb", "\u535a\u58eb\u540e"};
    /** Sign names by the codes the profile editor reads: "1" Aquarius to "12" Capricorn. */
    static final String[] CONSTELLATIONS = {"", "\u6c34\u74f6\u5ea7", "\u53cc\u9c7c\u5ea7", "\u767d\u7f8a\u5ea7",
            "\u91d1\u725b\u5ea7", "\u53cc\u5b50\u5ea7", "\u5de8\u87f9\u5ea7", "\u72ee\u5b50\u5ea7", "\u5904\u5973\u5ea7",
            "\u5929\u79e4\u5ea7", "\u5929\u874e\u5ea7", "\u5c04\u624b\u5ea7", "\u9b54\u7faf\u5ea7"};
    static final String SUI = "\u5c81";
    static final String DOT = "\u00b7";

    /** The name of a code in DEGREES or CONSTELLATIONS; "" for an unknown code. */
    static String name(String[] names, String code) {
        try {
            int i = Integer.parseInt(code);
            return i > 0 && i < names.length ? names[i] : "";
        } catch (NumberFormatException e) {
            return "";
        }
    }

    static String age(String birthDate, ZoneId zone) {
        if (birthDate == null || birthDate.isEmpty()) return "";
        try {
            return String.valueOf(Period.between(LocalDate.parse(birthDate), LocalDate.now(zone)).getYears());
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** Short tags of a user's own profile: age, height, degree, city. */
    List<String> profileTags(User u, ZoneId zone) {
        List<String> out = new ArrayList<>();
        String age = age(u.get("birth_date"), zone);
        if (!age.isEmpty()) out.add(age + SUI);
        if (!u.get("height").isEmpty() && !"0".equals(u.get("height"))) out.add(u.get("height") + "cm");
        String deg = name(DEGREES, u.get("degree"));
        if (!deg.isEmpty()) out.add(deg);
        String city = cityName(u.get("city_code"));
        if (!city.isEmpty()) out.add(city);
        return out;
    }

    String userTag(User u, ZoneId zone) {
        return String.join(DOT, profileTags(u, zone));
    }

    /** Tags of a saved love standard, e.g. "25-30" + SUI, "160-175cm", "Province City". */
    List<String> loveStdTags(User u) {
        List<String> out = new ArrayList<>();
        Map<String, String> s = u.loveStd;
        range(out, s.get("age_min"), s.get("age_max"), SUI);
        range(out, s.get("height_min"), s.get("height_max"), "cm");
        range(out, s.get("salary_min"), s.get("salary_max"), "w");
        range(out, s.get("weight_min"), s.get("weight_max"), "kg");
        String addr = address(s.get("province_code"), s.get("city_code"));
        if (!addr.isEmpty()) out.add(addr);
        String home = address(s.get("home_province_code"), s.get("home_city_code"));
        if (!home.isEmpty()) out.add(home);
        return out;
    }

    private static void range(List<String> out, String min, String max, String unit) {
        int a = toInt(min);
        int b = toInt(max);
        if (a > 0 && b > 0) out.add(a + "-" + b + unit);
        else if (a > 0) out.add(a + unit + "+");
        else if (b > 0) out.add("\u2264" + b + unit);
    }

    static int toInt(String s) {
        if (s == null) return 0;
        try {
            return (int) Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** How many of owner's love-standard criteria candidate meets, and how many are set. */
    int[] satisfied(User owner, User cand, ZoneId zone) {
        Map<String, String> s = owner.loveStd;
        int set = 0;
        int met = 0;
        int age = toInt(age(cand.get("birth_date"), zone));
        int[][] checks = {
                {toInt(s.get("age_min")), toInt(s.get("age_max")), age},
                {toInt(s.get("height_min")), toInt(s.get("height_max")), toInt(cand.get("height"))},
                {toInt(s.get("weight_min")), toInt(s.get("weight_max")), toInt(cand.get("weight"))},
        };
        for (int[] c : checks) {
            if (c[0] <= 0 && c[1] <= 0) continue;
            set++;
            if (c[2] > 0 && (c[0] <= 0 || c[2] >= c[0]) && (c[1] <= 0 || c[2] <= c[1])) met++;
        }
        int sMin = toInt(s.get("salary_min"));
        if (sMin > 0 || toInt(s.get("salary_max")) > 0) {
            set++;
            if (toInt(cand.get("salary_max")) >= sMin) met++;
        }
        String[][] eq = {
                {s.get("province_code"), cand.get("province_code")},
                {s.get("city_code"), cand.get("city_code")},
                {s.get("home_province_code"), cand.get("home_province_code")},
                {s.get("home_city_code"), cand.get("home_city_code")},
                {s.get("marry_status"), cand.get("marry_status")},
                {s.get("child_status"), cand.get("child_status")},
                {s.get("constellation"), cand.get("constellation")},
        };
        for (String[] e : eq) {
            if (e[0] == null || e[0].isEmpty() || "0".equals(e[0])) continue;
            set++;
            if (e[0].equals(e[1]) || e[0].equals(provinceCode(e[1])) || e[0].equals(cityCode(e[1]))) met++;
        }
        return new int[]{met, set};
    }

    // ---- time -----------------------------------------------------------------------------

    static String fmt(long millis, ZoneId zone, String pattern) {
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(millis), zone).format(DateTimeFormatter.ofPattern(pattern));
    }
}
