package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import static backend.Backend.*;

/**
 * Part of the backend stand-in: the MC host (maps, JS plugins, skins, wood packs, seeds,
 * servers, banners, news, guide, hero ranking, recommended apps, startup ads), the online-room
 * host and the upload host.
 */
final class Resources {
    private Resources() {
    }

    static Stream<JsonObject> res(String kind) {
        return rows("res").stream().filter(o -> s(o, "kind").equals(kind));
    }

    static JsonObject category(String kind) {
        return ok("categorylist", rows("categories").stream().filter(c -> s(c, "kind").equals(kind)).collect(Collectors.toList()));
    }

    static Stream<JsonObject> rooms() {
        return rows("rooms").stream().map(Relay::address);
    }

    static Stream<JsonObject> banners(String kind) {
        return rows("banners").stream().filter(b -> s(b, "kind").equals(kind));
    }

    static void register() {
        for (String kind : KINDS) {
            String k = "/" + kind;
            on(r -> page(r, "mapList", res(kind).sorted(desc("createTime"))), k + "/news");
            // a user's resources of a kind; the map list is /user/resource/list
            on(r -> page(r, "mapList", res(kind).filter(eq("userID", r.l("user_id"))).sorted(desc("createTime"))), "/user" + (kind.equals("map") ? "/resource" : k) + "/list");
            on(r -> page(r, "mapList", res(kind).filter(like(r.s("keyword"), "name", "author")).sorted(desc("downCount"))), k + "/search");
            on(r -> page(r, "mapList", res(kind).filter(eq("cateId", r.l("cat_id"))).sorted(desc("createTime"))), k + "/category");
            on(r -> page(r, "mapList", res(kind).sorted(desc("downCount"))), k + "/down/rank");
            on(r -> page(r, "mapList", res(kind).sorted(desc("weekCount"))), k + "/week/rank/list");
            on(r -> page(r, "mapList", res(kind).filter(eq("recommend", 1))), k + "/recommend/list");
            on(r -> page(r, "mapList", res(kind).filter(eq("subjectId", r.id()))), "/mc/topic" + k);
            on(r -> category(kind), k + "/category/list");
            on(r -> page(r, "list", rows("subjects").stream().filter(o -> s(o, "kind").equals(kind))), k + "/topic/list");
            // Detail and download count look the id up among all kinds: the JS requests use the map paths.
            on(r -> ok("mapDetailInfo", find("res", "id", r.id())), k + "/detail");
            on(r -> {
                JsonObject o = find("res", "id", r.id());
                add(o, "downCount", 1);
                add(o, "weekCount", 1);
                return ok("downCount", l(o, "downCount"));
            }, k + "/downcount");
        }
        on(r -> {
            JsonObject o = new JsonObject();
            o.addProperty("md5", r.need("md5"));
            o.addProperty("js_name", r.s("js_name"));
            rows("imports").add(o);
            return ok("count", rows("imports").stream().filter(i -> s(i, "md5").equals(s(o, "md5"))).count());
        }, "/js/input/count");
        on(r -> {
            JsonObject o = ok();
            for (String kind : KINDS) o.addProperty(kind + "Count", res(kind).count());
            o.addProperty("seedCount", rows("seeds").size());
            o.addProperty("adCount", rows("apps").size());
            return o;
        }, "/home_list");

        // seeds
        on(r -> page(r, "seedList", rows("seeds").stream().sorted(desc("createTime"))), "/mc/seed/list");
        on(r -> page(r, "seedList", rows("seeds").stream().filter(eq("cateId", r.l("cat_id"))).sorted(desc("createTime"))), "/mc/seed/category/list");
        on(r -> category("seed"), "/mc/seed/category");
        on(r -> ok("mapSeedInfo", find("seeds", "id", r.id())), "/mc/seed/detail");
        on(r -> {
            JsonObject o = find("seeds", "id", r.id());
            add(o, "downCount", 1);
            return ok("downCount", l(o, "downCount"));
        }, "/mc/seed/downCount");

        // servers
        on(r -> category("server"), "/server/cat_list");
        on(r -> page(r, "serverList", rows("servers").stream().filter(opt("cateId", r.l("cat_id"))).sorted(desc("createTime"))), "/server/list");
        on(r -> page(r, "serverList", rows("servers").stream().filter(eq("recommend", 1))), "/server/recommend");
        on(r -> ok("serverCount", rows("servers").size()), "/server/count");
        on(r -> {
            JsonObject o = find("servers", "id", r.id());
            add(o, "viewCount", 1);
            return ok("serverInfo", o);
        }, "/server/info");

        // banners, news, guide, heroes
        on(r -> ok("mcCarousellist", banners("home").collect(Collectors.toList())), "/mc/carousel");
        on(r -> ok("list", banners("surrounding").collect(Collectors.toList())), "/mc/Surrounding/list");
        on(r -> {
            JsonObject o = ok();
            for (String slot : new String[]{"big", "top", "bottom"})
            {
                JsonArray tiles = new JsonArray();
                banners("header").filter(b -> s(b, "slot").equals(slot)).forEach(tiles::add);
                o.add(slot + "List", tiles);
            }
            return o;
        }, "/mc/news/header/list");
        on(r -> page(r, "list", banners("guide").sorted(desc("seq").reversed())), "/mc/newguide/list");
        on(r -> ok("cdnHost", "http://cdn.mc.example"), "/cdn/hosts");
        on(r -> page(r, "newsList", rows("news").stream().sorted(desc("publishTime"))), "/mc/news/info/list");
        on(r -> page(r, "list", rows("news").stream().sorted(desc("publishTime"))), "/news/list");
        // the warning shown before an outside link (_url), with the app's "Android" bridge
        on(r -> file("/view/url/open.html"), "/view/url/open");
        on(r -> {
            long uid = r.l("user_id") != 0 ? r.l("user_id") : l(r.me(), "userID");
            return page(r, "list", rows("news").stream().filter(n -> mark("newsfav", uid, l(n, "postid"))));
        }, "/news/favorite/list");
        on(r -> {
            List<JsonObject> list = rows("heroes").stream().filter(opt("cate_id", r.l("cat_id"))).filter(opt("orderType", r.l("type_id")))
                    .sorted(r.l("type_id") == 1 ? desc("integral").reversed() : desc("integral")).collect(Collectors.toList());
            for (int i = 0; i < list.size(); i++) list.get(i).addProperty("rank", i + 1);
            return page(r, "heroRankList", list.stream());
        }, "/mc/herorank/rank");
        on(r -> {
            long uid = r.l("user_id"), cat = r.l("cat_id"), type = r.l("type_id");
            int integral = r.i("integral", -1);
            need(uid != 0 && integral >= 0, BAD, "user_id and integral needed");
            JsonObject o = rows("heroes").stream().filter(eq("userID", uid)).filter(eq("cate_id", cat)).filter(eq("orderType", type)).findFirst().orElse(null);
            if (o == null) {
                o = new JsonObject();
                o.addProperty("id", newId());
                o.addProperty("userID", uid);
                o.addProperty("cate_id", String.valueOf(cat));
                o.addProperty("orderType", type);
                rows("heroes").add(o);
            }
            if (integral >= l(o, "integral")) {
                o.addProperty("integral", integral);
                o.addProperty("userName", r.s("name"));
                o.addProperty("headImgUrl", r.s("head_imgurl"));
                o.addProperty("createTime", String.valueOf(now()));
            }
            return ok();
        }, "/mc/herorank/add");

        // recommended apps and their statistics, startup ads
        on(r -> page(r, "adList", rows("apps").stream()), "/mc/ad/list");
        for (String stat : new String[]{"downbegin", "downend", "installbegin", "installend", "openstat"}) {
            on(r -> {
                add(find("apps", "id", r.id()), stat, 1);
                return ok();
            }, "/mc/ad/stat/" + stat);
        }
        on(r -> {
            add(find("apps", "id", r.id()), "clicks", 1);
            return ok();
        }, "/mc/click/stat", "/app/count");
        // An ad whose showDate is "daily" runs every day: it is answered with today's date.
        on(r -> ok("list", rows("ads").stream().map(a -> {
            JsonObject c = a.deepCopy();
            if (s(c, "showDate").equals("daily")) c.addProperty("showDate", java.time.LocalDate.now().toString());
            return c;
        }).collect(Collectors.toList())), "/boot/ad/list", "/mc/screen");

        // online rooms (on the relay stand-in): open rooms for guests, empty rooms, status of listed rooms, notice
        on(r -> page(r, "room_infos", rooms().filter(eq("status", 1))), "/room/guest");
        on(r -> page(r, "room_infos", rooms().filter(eq("player_count", 0))), "/room/empty");
        on(r -> {
            List<String> ids = Arrays.asList(r.s("ids").split(","));
            return page(r, "room_infos", rooms().filter(o -> ids.contains(s(o, "online_ip") + "_" + l(o, "online_port") + "_" + l(o, "room_no"))));
        }, "/room/refresh");
        on(r -> ok("notice", "Be kind to other players. Rooms close when the host leaves."), "/room/notice");

        // uploads: multipart "file"; served back under /uploads/
        on(r -> {
            byte[] bytes = r.files.get("file");
            need(bytes != null && bytes.length > 0, BAD, "file missing");
            String name = r.s("file.name"), ext = name.contains(".") ? name.substring(name.lastIndexOf('.')) : ".png";
            String fid = "f" + newId();
            uploads.put("/uploads/" + fid + ext, bytes);
            JsonObject o = ok("fid", fid);
            o.addProperty("url", "http://" + r.host + "/uploads/" + fid + ext);
            return o;
        }, "/upload/image/avatar", "/upload/file", "/upload");
    }
}
