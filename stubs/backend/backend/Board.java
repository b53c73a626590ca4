/*
 * Serves the forum side of the backend: register binds each request path through on to a handler
 * that reads a Req and answers with a JsonObject built from the shared in-memory row tables
 * (users, forums, posts, comments, messages, products, cash, spaces and others). Follows,
 * subscriptions, favourites, praises, votes, daily sign-ins and owned space styles are kept as
 * marks, each named by a kind and a pair of ids and queried with mark or marked. The helpers
 * forum, post and comment deep-copy a stored row before adding derived fields such as user
 * objects, counts and a scored credit list, so answers leave the stored rows as they were. Write
 * handlers change rows in place; a post's state is 1 open, 2 locked or 3 removed. login stores a
 * random key in sessions, and the handlers that follow find the caller through Req.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import static backend.Backend.*;

/**
 * Part of the backend stand-in: the BBS ("floor") host. Accounts and sessions (a plain sign-in
 * stand-in that does check the password: users.json holds its MD5), profiles, follows, forums
 * with subscriptions, sign-ins and votes, topics, comments, favourites, praises, credits,
 * messages, products, feedback and complaints.
 */
final class Board {
    private Board() {
    }

    /** The session object a login answers with: the key under both names the app reads. */
    static JsonObject login(long uid) {
        String key = UUID.randomUUID().toString().replace("-", "");
        sessions.put(key, uid);
        JsonObject o = new JsonObject();
        o.addProperty("_key", key);
        o.addProperty("key", key);
        o.addProperty("userID", uid);
        o.add("user", user(uid));
        return o;
    }

    /** Checks account (e-mail or nick) and password (plain or its MD5) against the user table. */
    static long check(String account, String password) {
        JsonObject u = rows("users").stream().filter(o -> s(o, "email").equalsIgnoreCase(account) || s(o, "nick").equals(account))
                .findFirst().orElseThrow(() -> new Fail(DENIED, "no such account"));
        String stored = s(u, "password");
        need(stored.equalsIgnoreCase(password) || stored.equalsIgnoreCase(md5(password.getBytes(StandardCharsets.UTF_8))), DENIED, "wrong password");
        return l(u, "userID");
    }

    static String account(Req r) {
        for (String k : new String[]{"email", "account", "login_name"}) if (!r.s(k).isEmpty()) return r.s(k);
        throw new Fail(BAD, "account missing");
    }

    static boolean power(JsonObject u) {
        return u != null && l(u, "role") >= 1;
    }

    static JsonObject forum(JsonObject f, Req r) {
        JsonObject o = f.deepCopy();
        long cat = l(f, "categoryID");
        o.addProperty("isSubscribe", mark("sub", r.myId(), cat) ? 1 : 0);
        o.addProperty("postCount", rows("posts").stream().filter(eq("catId", cat)).count());
        o.addProperty("voteCount", marked("vote", cat, true).count());
        JsonArray mods = new JsonArray();
        for (var id : f.getAsJsonArray("moderatorIDs")) mods.add(user(id.getAsLong()));
        o.add("moderator", mods);
        return o;
    }

    static JsonObject post(JsonObject p) {
        JsonObject o = p.deepCopy();
        long id = l(p, "postID");
        List<JsonObject> comments = rows("comments").stream().filter(eq("postID", id)).collect(Collectors.toList());
        o.add("user", user(l(p, "userID")));
        JsonObject f = find("forums", "categoryID", l(p, "catId"));
        o.add("category", pick(f, "categoryID", "title"));
        o.addProperty("commentCount", comments.size());
        o.addProperty("activeTime", comments.stream().mapToLong(c -> l(c, "createTime")).max().orElse(l(p, "createTime")));
        o.addProperty("praise", marked("praise", id, true).count());
        return scored(o);
    }

    /** A post or comment as sent: its credits ("scores", giver ids) as scoreList, the newest first, and their sum. */
    static JsonObject scored(JsonObject o) {
        JsonArray list = new JsonArray();
        scores(o).forEach(list::add);
        o.remove("scores");
        o.add("scoreList", list);
        o.addProperty("scoreCount", list.asList().stream().mapToLong(x -> l(x.getAsJsonObject(), "score")).sum());
        return o;
    }

    static Stream<JsonObject> scores(JsonObject target) {
        List<JsonObject> all = target.has("scores") ? target.getAsJsonArray("scores").asList().stream().map(e -> e.getAsJsonObject().deepCopy())
                .collect(Collectors.toList()) : new java.util.ArrayList<>();
        java.util.Collections.reverse(all);
        return all.stream().peek(x -> x.add("user", user(l(x, "userID"))));
    }

    static JsonObject comment(JsonObject c) {
        JsonObject o = c.deepCopy();
        o.add("user", user(l(c, "userID")));
        List<JsonObject> floor = rows("comments").stream().filter(eq("postID", l(c, "postID"))).collect(Collectors.toList());
        o.addProperty("seq", floor.indexOf(c) + 2);
        if (l(c, "refId") != 0) floor.stream().filter(eq("commentID", l(c, "refId"))).findFirst().ifPresent(ref -> o.add("refComment", comment(ref)));
        return scored(o);
    }

    static JsonObject friendship(long userId) {
        JsonObject f = new JsonObject();
        f.add("user", Backend.user(userId));
        return f;
    }

    static Stream<JsonObject> posts() {
        return rows("posts").stream().filter(p -> l(p, "state") != 3).map(Board::post)
                .sorted(Comparator.comparingLong((JsonObject p) -> l(p, "notice")).thenComparingLong(p -> l(p, "activeTime")).reversed());
    }

    /** The post (or comment) of an id, for an action its author or a moderator may take. */
    static JsonObject own(Req r, String table, String key, long id) {
        JsonObject o = find(table, key, id), me = r.me();
        need(l(o, "userID") == l(me, "userID") || power(me), DENIED, "not allowed");
        return o;
    }

    static void register() {
        // accounts
        on(r -> merge(ok(), login(check(account(r), r.need("password")))), "/account/login", "/xiaomi/check");
        on(r -> {
            String email = r.need("email");
            need(rows("users").stream().noneMatch(u -> s(u, "email").equalsIgnoreCase(email)), DENIED, "account exists");
            JsonObject u = new JsonObject();
            u.addProperty("userID", newId());
            u.addProperty("email", email);
            u.addProperty("password", r.need("password").matches("[0-9a-fA-F]{32}") ? r.s("password") : md5(r.s("password").getBytes(StandardCharsets.UTF_8)));
            u.addProperty("nick", r.s("nick").isEmpty() ? email.replaceFirst("@.*", "") : r.s("nick"));
            u.addProperty("avatar", r.s("thumb"));
            u.addProperty("gender", r.i("gender", r.i("sex", 1)));
            for (String k : new String[]{"age", "role", "credits", "integral", "exp"}) u.addProperty(k, 0);
            u.addProperty("level", 1);
            u.addProperty("nextExp", 100);
            u.add("medalList", new JsonArray());
            u.add("photos", new JsonArray());
            rows("users").add(u);
            return merge(ok(), login(l(u, "userID")));
        }, "/account/register");
        on(r -> {
            need(sessions.remove(r.s("_key")) != null, LOGIN, "not logged in");
            return ok();
        }, "/user/exit");
        on(r -> {
            Long uid = sessions.get(r.s("session"));
            if (uid == null) {
                JsonObject o = fail(LOGIN, "session expired");
                o.addProperty("errormsg", "session expired");
                return o;
            }
            JsonObject o = ok("isuser", true);
            o.addProperty("miUserid", r.s("mi_userid"));
            JsonObject s = new JsonObject();
            s.addProperty("_key", r.s("session"));
            s.add("user", user(uid));
            o.add("login", s);
            return o;
        }, "/session/check");
        on(r -> {
            String email = r.need("email");
            need(rows("users").stream().anyMatch(u -> s(u, "email").equalsIgnoreCase(email)), DENIED, "no such account");
            return ok("msg", "a reset mail was sent to " + email);
        }, "/password/reset");
        on(r -> {
            r.me().addProperty("cloudUserID", r.need("cloudUserID"));
            return ok();
        }, "/account/bindclouduser");
        on(r -> {
            JsonObject d = new JsonObject();
            d.addProperty("device_code", r.need("device_code"));
            d.addProperty("app_type", r.s("app_type"));
            d.addProperty("userID", r.myId());
            rows("devices").add(d);
            return ok();
        }, "/device/user/bind");

        // profiles and follows
        on(r -> {
            long uid = r.l("user_id") != 0 ? r.l("user_id") : l(r.me(), "userID");
            JsonObject o = merge(ok(), user(uid));
            o.add("photos", find("users", "userID", uid).get("photos"));
            o.addProperty("postCount", rows("posts").stream().filter(eq("userID", uid)).count());
            o.addProperty("commentCount", rows("comments").stream().filter(eq("userID", uid)).count());
            o.addProperty("favoriteCount", marked("fav", uid, false).count());
            o.addProperty("followingCount", marked("follow", uid, false).count());
            o.addProperty("followerCount", marked("follow", uid, true).count());
            return o;
        }, "/user/info");
        on(r -> {
            JsonObject me = r.me();
            for (String k : new String[]{"nick", "avatar", "gender", "age"}) if (!r.s(k).isEmpty()) me.addProperty(k, r.s(k));
            return merge(ok(), user(l(me, "userID")));
        }, "/user/info/update");
        on(r -> ok("photos", find("users", "userID", r.l("user_id") != 0 ? r.l("user_id") : l(r.me(), "userID")).get("photos")), "/user/photo");
        on(r -> {
            JsonObject photo = new JsonObject();
            photo.addProperty("id", newId());
            photo.addProperty("fid", r.s("fid"));
            photo.addProperty("url", r.need("url"));
            r.me().getAsJsonArray("photos").add(photo);
            return ok("photo", photo);
        }, "/photo/upload");
        on(r -> {
            List<String> ids = Arrays.asList(r.need("photo_ids").split(","));
            JsonArray photos = r.me().getAsJsonArray("photos");
            int before = photos.size();
            photos.asList().removeIf(p -> ids.contains(s(p.getAsJsonObject(), "id")));
            need(photos.size() < before, MISSING, "no such photo");
            return ok();
        }, "/user/photo/destroy");
        on(r -> {
            long me = r.myId(), other = r.l("user_id");
            return ok("friendship", mark("follow", me, other) ? (mark("follow", other, me) ? 2 : 1) : 0);
        }, "/friendship/check");
        on(r -> {
            long me = l(r.me(), "userID"), other = l(find("users", "userID", r.l("user_id")), "userID");
            need(me != other, DENIED, "you can not follow yourself");
            if (mark("follow", me, other, true)) message(other, me, "follow", "followed you");
            return ok();
        }, "/friendship/follow");
        on(r -> {
            mark("follow", l(r.me(), "userID"), r.l("user_id"), false);
            return ok();
        }, "/friendship/unfollow");
        // a page of friendships (FriendshipList): each row holds the user
        on(r -> page(r, "friendships", marked("follow", r.l("user_id"), false).map(Board::friendship)), "/friendship/following/list", "/user/friend");
        on(r -> page(r, "friendships", marked("follow", r.l("user_id"), true).map(Board::friendship)), "/friendship/follower/list");

        // forums
        on(r -> {
            JsonObject o = page(r, "categories", rows("forums").stream().map(f -> forum(f, r)));
            posts().filter(p -> l(p, "notice") == 1).findFirst().ifPresent(p -> o.add("postInfo", p));
            return o;
        }, "/category/list", "/category/list/all", "/category/forum/list", "/category/forum/list/all", "/mc/bbs/category/list", "/bbs/category/list");
        on(r -> page(r, "categories", rows("forums").stream().filter(f -> mark("sub", r.myId(), l(f, "categoryID"))).map(f -> forum(f, r))),
                "/bbs/category/subscribe/list");
        on(r -> {
            JsonObject f = find("forums", "categoryID", r.l("cat_id"));
            add(f, "viewCount", 1);
            return merge(ok(), forum(f, r));
        }, "/category/detail");
        on(r -> {
            mark("sub", l(r.me(), "userID"), l(find("forums", "categoryID", r.l("cat_id")), "categoryID"), true);
            return ok();
        }, "/category/subscibe");
        on(r -> {
            mark("sub", l(r.me(), "userID"), r.l("cat_id"), false);
            return ok();
        }, "/category/unsubscibe");
        on(r -> {
            long cat = l(find("forums", "categoryID", r.l("cat_id")), "categoryID");
            need(mark("vote", l(r.me(), "userID"), cat, true), DENIED, "already voted");
            return ok("voteCount", marked("vote", cat, true).count());
        }, "/category/vote");
        on(r -> page(r, "categories", rows("forums").stream().map(f -> forum(f, r))
                .sorted(Comparator.comparingLong((JsonObject f) -> l(f, "voteCount")).reversed())), "/category/vote/list");
        on(r -> {
            // the category's active members: each topic and comment a member posted in it counts one
            long cat = l(find("forums", "categoryID", r.l("cat_id")), "categoryID");
            List<Long> posts = rows("posts").stream().filter(eq("catId", cat)).map(p -> l(p, "postID")).collect(Collectors.toList());
            java.util.Map<Long, Long> counts = Stream.concat(rows("posts").stream().filter(eq("catId", cat)),
                    rows("comments").stream().filter(c -> posts.contains(l(c, "postID"))))
                    .collect(Collectors.groupingBy(o -> l(o, "userID"), java.util.TreeMap::new, Collectors.counting()));
            List<Long> ranked = counts.keySet().stream().sorted(Comparator.comparing((Long uid) -> counts.get(uid)).reversed()).collect(Collectors.toList());
            JsonObject o = page(r, "daren", ranked.stream().map(uid -> {
                JsonObject d = new JsonObject();
                d.add("daren", user(uid));
                d.addProperty("seq", ranked.indexOf(uid) + 1);
                d.addProperty("weektotal", counts.get(uid));
                return d;
            }));
            o.addProperty("rank", ranked.indexOf(r.myId()) < 0 ? -1 : ranked.indexOf(r.myId()) + 1);
            return o;
        }, "/daren/list");
        on(r -> ok("signin", mark("sign" + LocalDate.now(), r.l("user_id"), r.l("cat_id")) ? 1 : 0), "/user/signin/check");
        on(r -> {
            JsonObject me = r.me();
            long cat = l(find("forums", "categoryID", r.l("cat_id")), "categoryID");
            need(mark("sign" + LocalDate.now(), l(me, "userID"), cat, true), DENIED, "already signed in today");
            add(me, "credits", 1);
            add(me, "exp", 5);
            return ok("msg", "signed in, 1 credit");
        }, "/user/signin");

        // topics
        on(r -> {
            long cat = r.l("cat_id"), tag = r.l("tag_id");
            // sort_by: 0 the last reply first, 1 the digest ("good") topics only, 2 the newest first
            int sort = r.i("sort_by", 0);
            Comparator<JsonObject> order = sort == 2 ? desc("createTime") : (a, b) -> 0;
            JsonObject o = page(r, "posts", posts().filter(opt("catId", cat)).filter(opt("tagId", tag))
                    .filter(p -> sort != 1 || l(p, "good") == 1).sorted(order));
            if (cat != 0) o.add("category", forum(find("forums", "categoryID", cat), r));
            return o;
        }, "/post/list");
        on(r -> page(r, "posts", posts().filter(opt("catId", r.l("cat_id"))).filter(like(r.need("keyword"), "title", "detail"))), "/post/search");
        on(r -> page(r, "posts", posts().filter(eq("userID", r.l("user_id")))), "/post/create/list");
        on(r -> {
            long uid = r.l("user_id") != 0 ? r.l("user_id") : l(r.me(), "userID");
            return page(r, "posts", posts().filter(p -> mark("fav", uid, l(p, "postID"))));
        }, "/post/favorite/list");
        on(r -> {
            JsonObject p = find("posts", "postID", r.l("post_id"));
            need(l(p, "state") != 3, MISSING, "the topic was removed");
            add(p, "hit", 1);
            JsonObject o = page(r, "comments", rows("comments").stream().filter(eq("postID", l(p, "postID"))).map(Board::comment));
            o.add("post", post(p));
            JsonArray reminded = new JsonArray();
            if (p.has("remindIDs")) p.getAsJsonArray("remindIDs").forEach(uid -> reminded.add(user(uid.getAsLong())));
            o.add("remindUsers", reminded);
            o.addProperty("isFavorite", mark("fav", r.myId(), l(p, "postID")) ? 1 : 0);
            return o;
        }, "/post/detail", "/post/detail/floor");
        on(r -> {
            JsonObject me = r.me(), f = find("forums", "categoryID", r.l("cat_id"));
            JsonObject p = new JsonObject();
            p.addProperty("postID", newId());
            p.addProperty("catId", l(f, "categoryID"));
            p.addProperty("tagId", r.l("tag_id"));
            p.addProperty("userID", l(me, "userID"));
            p.addProperty("title", r.need("title"));
            p.addProperty("detail", r.need("detail"));
            p.addProperty("voice", r.s("voice"));
            p.addProperty("rich", r.path.endsWith("2.1") ? 1 : 0);
            p.add("images", images(r, "images"));
            // the users the topic reminds, "id,id,"
            JsonArray reminded = new JsonArray();
            for (String uid : r.s("user_ids").split(",")) if (!uid.isBlank()) reminded.add(l(find("users", "userID", Long.parseLong(uid.trim())), "userID"));
            p.add("remindIDs", reminded);
            p.addProperty("createTime", now());
            p.addProperty("hit", 0);
            p.addProperty("state", 1);
            rows("posts").add(p);
            add(me, "exp", 10);
            return ok("postID", l(p, "postID"));
        }, "/post/create");
        on(r -> {
            // a resource post, in the resources forum (the first one)
            JsonObject me = r.me(), p = new JsonObject();
            p.addProperty("postID", newId());
            p.addProperty("catId", l(rows("forums").get(0), "categoryID"));
            p.addProperty("userID", l(me, "userID"));
            p.addProperty("title", r.need("title"));
            p.addProperty("detail", r.need("detail"));
            p.addProperty("icon", r.s("icon"));
            p.add("images", images(r, "images"));
            p.addProperty("createTime", now());
            p.addProperty("hit", 0);
            p.addProperty("state", 1);
            rows("posts").add(p);
            return ok("postID", l(p, "postID"));
        }, "/down/post/create");
        on(r -> {
            JsonObject p = own(r, "posts", "postID", r.l("post_id"));
            for (String k : new String[]{"title", "detail"}) if (!r.s(k).isEmpty()) p.addProperty(k, r.s(k));
            if (r.l("tag_id") != 0) p.addProperty("tagId", r.l("tag_id"));
            if (r.p.containsKey("images")) p.add("images", images(r, "images"));
            return ok("msg", "topic updated");
        }, "/post/update");
        on(r -> {
            own(r, "posts", "postID", r.l("post_id")).addProperty("state", 3);
            return ok();
        }, "/post/destroy");
        on(r -> {
            own(r, "posts", "postID", r.l("post_id")).addProperty("state", 2);
            return ok();
        }, "/post/lock");
        on(r -> {
            own(r, "posts", "postID", r.l("post_id")).addProperty("state", 1);
            return ok();
        }, "/post/unlock");
        on(r -> {
            need(power(r.me()), DENIED, "moderators only");
            JsonObject p = find("posts", "postID", r.l("post_id"));
            p.addProperty("catId", l(find("forums", "categoryID", r.l("cat_id")), "categoryID"));
            p.addProperty("tagId", r.l("tag_id"));
            return ok();
        }, "/post/move");
        on(r -> {
            // what the user may publish this hour: every forum but the feedback forum (type 2)
            // for users of level 1 and up, plain and rich text
            JsonObject me = r.me(), o = ok();
            boolean may = l(me, "level") >= 1;
            String hour = java.time.LocalDateTime.now().format(java.time.format.DateTimeFormatter.ofPattern("yyyyMMddHH"));
            JsonArray cats = new JsonArray();
            JsonObject hours = new JsonObject();
            for (JsonObject f : rows("forums")) {
                if (may && l(f, "type") != 2) cats.add(l(f, "categoryID"));
                hours.addProperty(s(f, "categoryID"), hour);
            }
            o.addProperty("ispower", may && cats.contains(new com.google.gson.JsonPrimitive(r.l("cat_id"))) ? 1 : 0);
            o.addProperty("isRich", 1);
            o.addProperty("isvideo", 0);
            o.addProperty("title", "不能发帖");
            o.addProperty("message", "这个版块现在不能发帖");
            o.add("topicCats", cats);
            o.add("topicHours", hours);
            return o;
        }, "/create/power");
        on(r -> ok("ispower", power(r.session())), "/mc/move/user");
        on(r -> {
            need(power(r.session()), DENIED, "you may not review topics");
            find("posts", "postID", r.l("post_id")).addProperty("review", r.i("status", 0));
            return ok("msg", r.i("status", 0) == 1 ? "approved" : "rejected");
        }, "/mc/post/move");
        on(r -> ok("isFavorite", mark("fav", r.myId(), r.l("post_id")) ? 1 : 0), "/post/favorite/check");
        on(r -> {
            mark("fav", l(r.me(), "userID"), l(find("posts", "postID", r.l("post_id")), "postID"), true);
            return ok();
        }, "/post/favorite/create");
        on(r -> {
            mark("fav", l(r.me(), "userID"), r.l("post_id"), false);
            return ok();
        }, "/post/favorite/destroy");
        on(r -> ok("isPraise", mark("praise", r.myId(), r.l("post_id")) ? 1 : 0), "/post/praise/check");
        on(r -> {
            JsonObject p = find("posts", "postID", r.l("post_id"));
            need(mark("praise", l(r.me(), "userID"), l(p, "postID"), true), DENIED, "already praised");
            return ok("praise", marked("praise", l(p, "postID"), true).count());
        }, "/post/praise");
        on(r -> ok("address", "http://floor.service.example/post/view?post_id=%d"), "/post/share");
        on(r -> ok("url", PIC + String.format("%06x", (int) (Math.random() * 0xffffff)) + ".png"), "/patcha");

        // comments
        on(r -> page(r, "comments", rows("comments").stream().filter(eq("postID", r.l("post_id"))).map(Board::comment)), "/comment/list");
        on(r -> page(r, "comments", rows("comments").stream().filter(eq("userID", r.l("user_id"))).sorted(desc("createTime")).map(c -> {
            JsonObject o = comment(c);
            o.add("post", post(find("posts", "postID", l(c, "postID"))));
            return o;
        })), "/comment/create/list");
        on(r -> {
            JsonObject me = r.me(), p = find("posts", "postID", r.l("post_id"));
            need(l(p, "state") == 1, DENIED, "the topic is locked");
            JsonObject c = new JsonObject();
            c.addProperty("commentID", newId());
            c.addProperty("postID", l(p, "postID"));
            c.addProperty("userID", l(me, "userID"));
            c.addProperty("text", r.need("text"));
            c.add("images", images(r, "images"));
            c.addProperty("refId", r.l("comment_id"));
            c.addProperty("createTime", now());
            rows("comments").add(c);
            add(me, "exp", 2);
            message(l(p, "userID"), l(me, "userID"), "reply", r.s("text"));
            return ok("msg", "comment posted");
        }, "/comment/create");
        on(r -> {
            rows("comments").remove(own(r, "comments", "commentID", r.l("comment_id")));
            return ok();
        }, "/comment/destroy");

        // credits, complaints, feedback, messages, products
        on(r -> {
            JsonObject me = r.me();
            long id = r.l("post_id"), score = r.l("score");
            JsonObject target = rows("posts").stream().filter(eq("postID", id)).findFirst()
                    .orElseGet(() -> find("comments", "commentID", id));
            JsonObject author = find("users", "userID", l(target, "userID"));
            need(score > 0, BAD, "score must be positive");
            need(author != me, DENIED, "you can not score yourself");
            need(l(me, "credits") >= score, DENIED, "not enough credits");
            add(me, "credits", -score);
            add(author, "credits", score);
            JsonObject s = new JsonObject();
            s.addProperty("userID", l(me, "userID"));
            s.addProperty("score", score);
            s.addProperty("scoreTxt", r.s("score_txt"));
            s.addProperty("isadmin", power(me) ? 1 : 0);
            if (!target.has("scores")) target.add("scores", new JsonArray());
            target.getAsJsonArray("scores").add(s);
            message(l(author, "userID"), l(me, "userID"), "score", score + " credits: " + r.s("score_txt"));
            return ok("msg", "credits sent");
        }, "/credits/transfer");
        // who gave a topic (type 1) or a comment (type 2) credits
        on(r -> page(r, "scoreList", scores(r.i("type_id", 1) == 2 ? find("comments", "commentID", r.l("post_id"))
                : find("posts", "postID", r.l("post_id")))), "/credits/all");
        on(r -> {
            JsonObject c = new JsonObject();
            c.addProperty("userID", l(r.me(), "userID"));
            for (String k : new String[]{"type_id", "file_id", "complaint_type"}) c.addProperty(k, r.need(k));
            rows("complaints").add(c);
            return ok("msg", "report received");
        }, "/complaint");
        on(r -> {
            JsonObject f = new JsonObject();
            f.addProperty("userID", r.myId());
            for (String k : new String[]{"text", "ext", "flag", "images"}) f.addProperty(k, r.s(k));
            r.need("text");
            rows("feedback").add(f);
            return ok("msg", "thank you for the feedback");
        }, "/feedback/create");
        on(r -> {
            long me = l(r.me(), "userID");
            List<JsonObject> mine = rows("messages").stream().filter(eq("toID", me)).filter(eq("read", 0)).collect(Collectors.toList());
            JsonObject counts = new JsonObject();
            counts.addProperty("all", mine.size());
            for (String type : new String[]{"reply", "follow", "score"}) counts.addProperty(type, mine.stream().filter(m -> s(m, "type").equals(type)).count());
            return ok("counts", counts);
        }, "/message/new/count");
        on(r -> {
            long me = l(r.me(), "userID");
            JsonObject o = page(r, "messages", rows("messages").stream().filter(eq("toID", me)).sorted(desc("createTime")).map(JsonObject::deepCopy));
            rows("messages").stream().filter(eq("toID", me)).forEach(m -> m.addProperty("read", 1));
            return o;
        }, "/message/new/list");
        on(r -> {
            JsonObject o = ok(), me = r.me();
            for (String k : new String[]{"notify", "harry", "sound", "vibration"}) o.addProperty(k, me.has(k) ? l(me, k) : k.equals("harry") ? 0 : 1);
            return o;
        }, "/user/notice");
        on(r -> {
            String[] keys = {"notify", "harry", "sound", "vibration"};
            int type = r.i("type", 0);
            need(type >= 0 && type < keys.length, BAD, "no such setting");
            r.me().addProperty(keys[type], r.i("open", 1));
            return ok();
        }, "/user/notice/set");
        on(r -> {
            r.me().addProperty("harry", r.i("open", 1));
            return ok();
        }, "/user/harry/set");
        on(r -> {
            JsonObject o = ok("gifts", rows("products").stream().filter(eq("typeId", r.l("type_id"))).collect(Collectors.toList()));
            if (r.session() != null) o.add("user", user(r.myId()));
            o.addProperty("desc", "Exchange credits for gifts.");
            return o;
        }, "/product/list");
        on(r -> {
            JsonObject me = r.me(), g = find("products", "id", r.l("product_id"));
            need(l(g, "stock") > 0, DENIED, "sold out");
            need(l(me, "credits") >= l(g, "credits"), DENIED, "not enough credits");
            add(me, "credits", -l(g, "credits"));
            add(g, "stock", -1);
            JsonObject c = pick(g, "id", "name", "icon", "credits");
            c.addProperty("userID", l(me, "userID"));
            c.addProperty("createTime", String.valueOf(now()));
            c.addProperty("statusDesc", "提交中");
            JsonObject ext = new JsonObject();
            ext.addProperty("giftName", s(g, "name"));
            ext.addProperty("cashType", r.s("cashType"));
            for (String k : new String[]{"QQ", "phone", "alipayAccount", "recipient"}) if (!r.s(k).isEmpty()) ext.addProperty(k, r.s(k));
            c.add("ext", ext);
            rows("cash").add(c);
            return ok("msg", "exchanged");
        }, "/user/cash");
        on(r -> page(r, "userCashList", rows("cash").stream().filter(eq("userID", l(r.me(), "userID")))), "/user/cash/list");

        // space styles: free (model 0), bought with integral (1) or opened with a code (2)
        on(r -> {
            long me = r.myId();
            return page(r, "spacelist", rows("spaces").stream().map(sp -> {
                JsonObject o = sp.deepCopy();
                o.remove("code");
                o.addProperty("isuse", l(sp, "model") == 0 || mark("space", me, l(sp, "id")) ? 1 : 0);
                return o;
            }));
        }, "/space/list");
        on(r -> {
            JsonObject me = r.me(), sp = find("spaces", "id", r.l("space_id"));
            need(l(sp, "model") == 0 || mark("space", l(me, "userID"), l(sp, "id")), DENIED, "buy or exchange this style first");
            JsonObject used = sp.deepCopy();
            used.remove("code");
            me.add("space", used);
            me.addProperty("model", 2);
            return ok("msg", "style applied");
        }, "/space/used");
        on(r -> {
            JsonObject me = r.me(), sp = find("spaces", "id", r.l("space_id"));
            need(l(sp, "model") == 1, DENIED, "this style is not for sale");
            need(l(me, "integral") >= l(sp, "price"), DENIED, "not enough integral");
            add(me, "integral", -l(sp, "price"));
            mark("space", l(me, "userID"), l(sp, "id"), true);
            return ok("msg", "bought");
        }, "/space/buy");
        on(r -> {
            JsonObject me = r.me(), sp = find("spaces", "id", r.l("space_id"));
            need(l(sp, "model") == 2 && s(sp, "code").equals(r.need("code")), DENIED, "wrong code");
            mark("space", l(me, "userID"), l(sp, "id"), true);
            return ok("msg", "exchanged");
        }, "/space/code");
        on(r -> {
            int model = r.i("model", 0);
            need(model == 0 || model == 1, BAD, "no such model");
            r.me().addProperty("model", model);
            return ok("msg", "model set");
        }, "/space/model");
    }

    /** "a,b," as a list of picture URLs; a bare upload id is given its uploaded file's URL. */
    static JsonArray images(Req r, String key) {
        JsonArray a = new JsonArray();
        for (String fid : r.s(key).split(",")) {
            if (fid.isBlank()) continue;
            a.add(fid.startsWith("http") ? fid : uploads.keySet().stream().filter(u -> u.startsWith("/uploads/" + fid + "."))
                    .map(u -> "http://upload.service.example" + u).findFirst().orElse(fid));
        }
        return a;
    }
}
