package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import static backend.Backend.*;

/**
 * Part of the backend stand-in: studios (groups of makers) with members (isStudio 1 leader,
 * 2 vice leader, 0 member), join requests, notices and rankings, and the resources of followed
 * makers.
 */
final class Studios {
    private Studios() {
    }

    static final String[] TITLES = {"Member", "Leader", "Vice leader"};
    static final String[] TITLE_COLORS = {"#9E9E9E", "#EF6C00", "#1E88E5"};

    static Stream<JsonObject> members(JsonObject st) {
        return st.getAsJsonArray("members").asList().stream().map(JsonElement::getAsJsonObject);
    }

    static JsonObject member(JsonObject st, long uid) {
        return members(st).filter(eq("userID", uid)).findFirst().orElse(null);
    }

    static long role(JsonObject st, long uid) {
        JsonObject m = member(st, uid);
        return m == null ? -1 : l(m, "isStudio");
    }

    static JsonObject summary(JsonObject st, Req r) {
        JsonObject o = pick(st, "sid", "name", "icon", "integral", "isRank", "cates");
        o.addProperty("count", members(st).count());
        long role = role(st, r.myId());
        o.addProperty("identityTitle", role < 0 ? "" : TITLES[(int) role]);
        o.addProperty("identityColor", role < 0 ? "" : TITLE_COLORS[(int) role]);
        return o;
    }

    static Stream<JsonObject> ranked(Req r) {
        return rows("studios").stream().sorted(desc("integral")).map(st -> summary(st, r));
    }

    /** The studio of sid, checked that the signed-in user holds one of the roles. */
    static JsonObject led(Req r, long... roles) {
        JsonObject st = find("studios", "sid", r.l("sid"));
        long role = role(st, l(r.me(), "userID"));
        need(Arrays.stream(roles).anyMatch(x -> x == role), DENIED, "not allowed in this studio");
        return st;
    }

    static JsonObject entry(JsonObject st, JsonObject m) {
        JsonObject o = new JsonObject();
        o.addProperty("sid", l(st, "sid"));
        o.addProperty("isStudio", l(m, "isStudio"));
        o.add("user", user(l(m, "userID")));
        return o;
    }

    static void register() {
        on(r -> ok("list", ranked(r).filter(eq("isRank", 1)).collect(Collectors.toList())), "/studio/recommend");
        on(r -> {
            List<JsonObject> all = ranked(r).collect(Collectors.toList());
            all.forEach(o -> o.addProperty("rank", all.indexOf(o) + 1));
            return ok("list", all);
        }, "/studio/rank");
        on(r -> page(r, "list", ranked(r).filter(like(r.s("keyword"), "name"))), "/studio/list");
        on(r -> ok("list", Resources.banners("studio").collect(Collectors.toList())), "/studio/carousel/list");
        on(r -> {
            JsonObject st = find("studios", "sid", r.l("sid"));
            JsonObject info = pick(st, "name", "icon", "coverImg", "description", "integral", "qqgroup");
            info.addProperty("id", l(st, "sid"));
            info.addProperty("count", members(st).count());
            JsonObject o = ok("studioInfo", info);
            o.add("cates", st.get("cates"));
            return o;
        }, "/studio/info");
        on(r -> page(r, "mapList", rows("res").stream().filter(eq("sid", r.l("sid"))).sorted(desc("createTime"))), "/mc/studio/resource/list");
        on(r -> {
            List<JsonObject> maps = Resources.res("map").sorted(desc("downCount")).collect(Collectors.toList());
            return page(r, "mapList", maps.stream().map(m -> {
                JsonObject o = new JsonObject();
                JsonObject info = m.deepCopy();
                if (l(m, "sid") > 0) info.add("studio", pick(find("studios", "sid", l(m, "sid")), "name"));
                o.add("info", info);
                o.addProperty("rank", maps.indexOf(m) + 1);
                return o;
            }));
        }, "/mc/resource/momth/rank");
        on(r -> {
            long me = l(r.me(), "userID");
            need(rows("studios").stream().allMatch(st -> role(st, me) < 0), DENIED, "you are already in a studio");
            return ok();
        }, "/mc/studio/create/check");
        on(r -> {
            long uid = r.l("user_id");
            return ok("sid", rows("studios").stream().filter(st -> role(st, uid) >= 0).mapToLong(st -> l(st, "sid")).findFirst().orElse(0));
        }, "/studio/check");
        on(r -> {
            long me = l(r.me(), "userID");
            need(rows("studios").stream().allMatch(st -> role(st, me) < 0), DENIED, "you are already in a studio");
            JsonObject st = new JsonObject(), m = new JsonObject();
            st.addProperty("sid", newId());
            st.addProperty("name", r.need("name"));
            st.addProperty("icon", r.s("icon"));
            st.addProperty("description", r.s("description"));
            st.addProperty("qqgroup", r.s("qqgroup"));
            st.addProperty("coverImg", "");
            st.addProperty("integral", "0");
            st.addProperty("isRank", 0);
            st.add("cates", new JsonArray());
            m.addProperty("userID", me);
            m.addProperty("isStudio", 1);
            st.add("members", new JsonArray());
            st.getAsJsonArray("members").add(m);
            st.add("notices", new JsonArray());
            st.add("applicants", new JsonArray());
            rows("studios").add(st);
            return ok("sid", l(st, "sid"));
        }, "/studio/add");

        // members, join requests
        on(r -> {
            JsonObject st = find("studios", "sid", r.l("sid"));
            return ok("list", members(st).map(m -> entry(st, m)).collect(Collectors.toList()));
        }, "/studio/user/list");
        on(r -> {
            JsonObject st = find("studios", "sid", r.l("sid"));
            long me = l(r.me(), "userID");
            need(rows("studios").stream().allMatch(s -> role(s, me) < 0), DENIED, "you are already in a studio");
            st.getAsJsonArray("applicants").add(me);
            return ok("msg", "request sent");
        }, "/studio/user/audit/add");
        on(r -> {
            JsonObject st = led(r, 1, 2);
            return ok("list", st.getAsJsonArray("applicants").asList().stream().map(e -> user(e.getAsLong())).collect(Collectors.toList()));
        }, "/studio/user/audit/list");
        on(r -> {
            JsonObject st = led(r, 1, 2);
            long uid = r.l("user_id");
            need(st.getAsJsonArray("applicants").remove(new JsonPrimitive(uid)), MISSING, "no such request");
            if (r.i("status", 1) == 1) {
                JsonObject m = new JsonObject();
                m.addProperty("userID", uid);
                m.addProperty("isStudio", 0);
                st.getAsJsonArray("members").add(m);
            }
            return ok();
        }, "/studio/user/audit/opt");
        on(r -> {
            JsonObject st = led(r, 1, 2), m = member(st, r.l("user_id"));
            need(m != null && l(m, "isStudio") == 0, DENIED, "only members can be removed");
            st.getAsJsonArray("members").remove(m);
            return ok();
        }, "/studio/user/remove");
        on(r -> setRole(r, 0, 2), "/studio/vice");
        on(r -> setRole(r, 2, 0), "/studio/vice/del");
        on(r -> {
            JsonObject st = led(r, 1), m = member(st, r.l("user_id"));
            need(m != null && l(m, "isStudio") != 1, MISSING, "not a member");
            member(st, l(r.me(), "userID")).addProperty("isStudio", 0);
            m.addProperty("isStudio", 1);
            return ok();
        }, "/studio/transfer");

        // notices
        on(r -> ok("list", find("studios", "sid", r.l("sid")).getAsJsonArray("notices")), "/studio/notice/list");
        on(r -> {
            JsonObject st = led(r, 1, 2), n = new JsonObject();
            n.addProperty("id", newId());
            n.addProperty("title", r.need("title"));
            n.addProperty("content", r.need("content"));
            n.addProperty("announcer", s(r.me(), "nick"));
            n.addProperty("createTime", now());
            st.getAsJsonArray("notices").add(n);
            return ok("id", l(n, "id"));
        }, "/studio/notice/add");
        on(r -> ok("notice", notice(r.id())[1]), "/studio/notice/detail");
        on(r -> {
            JsonObject[] found = notice(r.id());
            r.p.put("sid", s(found[0], "sid"));
            led(r, 1, 2).getAsJsonArray("notices").remove(found[1]);
            return ok();
        }, "/studio/notice/del");

        // resources of the makers one follows
        on(r -> {
            JsonObject o = page(r, "mapList", followed(r).filter(x -> s(x, "kind").equals(KINDS[(int) r.l("type") - 1])));
            r.me().addProperty("lastSeen", now());
            return o;
        }, "/mc/follow/resource/list");
        on(r -> ok("count", followed(r).filter(o -> l(o, "createTime") > l(r.me(), "lastSeen")).count()), "/mc/follow/msgcount");
    }

    static Stream<JsonObject> followed(Req r) {
        List<Long> ids = marked("follow", l(r.me(), "userID"), false).collect(Collectors.toList());
        return rows("res").stream().filter(o -> ids.contains(l(o, "userID"))).sorted(desc("createTime"));
    }

    static JsonObject setRole(Req r, long from, long to) {
        JsonObject m = member(led(r, 1), r.l("user_id"));
        need(m != null && l(m, "isStudio") == from, DENIED, "not allowed for this member");
        m.addProperty("isStudio", to);
        return ok();
    }

    /** The studio and the notice of a notice id. */
    static JsonObject[] notice(long id) {
        for (JsonObject st : rows("studios")) {
            for (JsonElement n : st.getAsJsonArray("notices")) if (l(n.getAsJsonObject(), "id") == id) return new JsonObject[]{st, n.getAsJsonObject()};
        }
        throw new Fail(MISSING, "no such notice");
    }
}
