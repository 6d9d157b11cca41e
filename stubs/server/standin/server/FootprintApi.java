package standin.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static standin.server.CircleApi.img;
import static standin.server.CircleApi.map;

/**
 * Footprints (seed data footprint.json): the club's photos of each player by day and week, the
 * player's match records and the class schedule by week; the members' claims and downloads of
 * photos, and the pay orders for downloads (a download is recorded once its order is paid).
 */
public class FootprintApi {
    static class Seed {
        List<Day> trace;
        List<Map<String, Object>> grades;
        List<Week> classes;
    }

    static class Day {
        String player_id;
        String date;
        int week_num;
        String message;
        List<String> photos;
    }

    static class Week {
        String class_id;
        int week_num;
        List<ClassDay> days;
    }

    static class ClassDay {
        String title;
        List<String> lessons;
    }

    public static class Order {
        public String out_trade_no;
        public String picture_id;
        public boolean paid;
    }

    private final Seed seed = StandInServer.seed("footprint.json", Seed.class);
    private final StandInServer server;
    /** picture ids by member phone */
    public final Map<String, List<String>> claims = new HashMap<>();
    public final Map<String, List<String>> downloads = new HashMap<>();
    public final Map<String, List<Order>> orders = new HashMap<>();
    private int orderCount;

    FootprintApi(StandInServer server) {
        this.server = server;
        server.route("beginner/trace/index", this::trace);
        server.route("beginner/trace/member_info", this::memberInfo);
        for (String playerId : server.players.byId.keySet()) {
            server.route("player/grade/" + playerId, r -> grades(playerId));
        }
        server.route("beginner/trace/class", this::classWeek);
        server.route("profile/index/confirm_hint", r -> {
            Players.Player kid = server.api(CircleApi.class).kid(r);
            return kid == null ? StandInServer.fail("请先绑定球员") : StandInServer.ok(map("a", kid.name_cn));
        });
        server.route("profile/index/addconfirm", r -> add(r, claims));
        server.route("profile/index/confirm", r -> list(r, claims));
        server.route("profile/index/adddownload", r -> add(r, downloads));
        server.route("profile/index/download", r -> list(r, downloads));
        server.route("beginner/alipay/create", r -> order(r, true));
        server.route("beginner/wxpay/create", r -> order(r, false));
        server.route("beginner/alipay/beginalipaysynchro", this::alipaySync);
    }

    /** One body for both readers: FootPrintBean's weeks under message, AlbumResponse's owner and days under data. */
    private Object trace(Request r) {
        Players.Player kid = server.api(CircleApi.class).kid(r);
        if (kid == null) {
            return StandInServer.fail("请先登录并绑定球员");
        }
        Map<Integer, List<Object>> weeks = new LinkedHashMap<>();
        List<Object> days = new ArrayList<>();
        for (Day day : seed.trace) {
            if (!day.player_id.equals(kid.player_id)) {
                continue;
            }
            List<Object> photos = new ArrayList<>();
            for (String id : day.photos) {
                photos.add(map("small_url", img(id), "big_url", img(id), "member_id", id));
                weeks.computeIfAbsent(day.week_num, k -> new ArrayList<>()).add(map("id", id,
                        "img_small", img(id), "img_big", img(id), "week_num", String.valueOf(day.week_num)));
            }
            days.add(map("message", day.message, "date", day.date, "photos", photos));
        }
        List<Object> message = new ArrayList<>();
        weeks.forEach((week, photos) -> message.add(map("week_num", week, "week_info", photos)));
        Map<String, Object> reply = StandInServer.ok(message);
        Users.User user = server.users.of(r);
        reply.put("data", map("owner", map("id", kid.player_id, "cover", user.cover, "avatar", kid.player_avatar,
                "name", kid.name_cn, "subtitle_prefix", kid.club_name, "subtitle_suffix", kid.team_name), "days", days));
        return reply;
    }

    private Object memberInfo(Request r) {
        Users.User user = server.users.of(r);
        return user == null ? StandInServer.fail("请先登录")
                : StandInServer.ok(map("cover", user.cover, "avatar", user.avatar, "name", user.name, "nick", user.nick));
    }

    private Object grades(String playerId) {
        List<Object> grades = new ArrayList<>();
        for (Map<String, Object> grade : seed.grades) {
            if (playerId.equals(grade.get("player_id"))) {
                grades.add(grade);
            }
        }
        return StandInServer.ok(grades);
    }

    /** WeekBean's keys: {a: [{a: day title, b: [{a: "url!size"}]}]}. */
    private Object classWeek(Request r) {
        List<Object> days = new ArrayList<>();
        for (Week week : seed.classes) {
            if (week.class_id.equals(r.param("class_id")) && String.valueOf(week.week_num).equals(r.param("week_num"))) {
                for (ClassDay day : week.days) {
                    List<Object> lessons = new ArrayList<>();
                    for (String id : day.lessons) {
                        lessons.add(map("a", img(id) + "!small"));
                    }
                    days.add(map("a", day.title, "b", lessons));
                }
            }
        }
        return map("status", "200", "a", days);
    }

    private boolean known(String pictureId) {
        return pictureId != null && (server.api(CircleApi.class).hasPicture(pictureId)
                || seed.trace.stream().anyMatch(day -> day.photos.contains(pictureId)));
    }

    private Order paidOrder(Users.User user, String pictureId) {
        for (Order order : orders.getOrDefault(user.phone, new ArrayList<>())) {
            if (order.paid && order.picture_id.equals(pictureId)) {
                return order;
            }
        }
        return null;
    }

    /** Records a claim or a (paid) download of a picture. */
    private Object add(Request r, Map<String, List<String>> lists) {
        Users.User user = server.users.of(r);
        String pictureId = r.param("picture_id");
        if (user == null || !known(pictureId)) {
            return StandInServer.fail("没有这张照片");
        }
        if (lists == downloads && paidOrder(user, pictureId) == null) {
            return StandInServer.fail("请先支付");
        }
        List<String> list = lists.computeIfAbsent(user.phone, k -> new ArrayList<>());
        if (!list.contains(pictureId)) {
            list.add(pictureId);
        }
        return StandInServer.ok(lists == claims ? "认领成功" : "已加入到我的下载");
    }

    private Object list(Request r, Map<String, List<String>> lists) {
        Users.User user = server.users.of(r);
        if (user == null) {
            return StandInServer.fail("请先登录");
        }
        List<Object> paths = new ArrayList<>();
        for (String id : lists.getOrDefault(user.phone, new ArrayList<>())) {
            paths.add(map("path", img(id)));
        }
        return StandInServer.ok(paths);
    }

    /** An unpaid order of 1 yuan for a picture's original: the Alipay order string or WeChat's pay fields. */
    private Object order(Request r, boolean alipay) {
        Users.User user = server.users.of(r);
        String pictureId = r.param("picture_id");
        if (user == null || !known(pictureId)) {
            return StandInServer.fail("没有这张照片");
        }
        Order order = new Order();
        order.out_trade_no = "P" + (++orderCount);
        order.picture_id = pictureId;
        orders.computeIfAbsent(user.phone, k -> new ArrayList<>()).add(order);
        if (alipay) {
            // The sign is a fixed word here, unlike a real Alipay app-pay order string, whose sign
            // is an RSA2 signature over the other parameters made with the merchant's private key
            // and checked by Alipay.
            return StandInServer.ok("app_id=2021000000000000&method=alipay.trade.app.pay&biz_content="
                    + "{\"out_trade_no\":\"" + order.out_trade_no + "\",\"total_amount\":\"1.00\",\"subject\":\"照片原图\"}"
                    + "&sign_type=RSA2&sign=stand-in");
        }
        long now = System.currentTimeMillis() / 1000;
        // The appid, partnerid and sign are fixed, and the prepayid is the local trade number. In
        // WeChat Pay, by contrast, the prepayid comes from WeChat's unified order and the sign is
        // computed over the pay fields with the merchant's key.
        return StandInServer.ok(map("appid", "wx0000000000000000", "partnerid", "1900000109",
                "prepayid", order.out_trade_no, "noncestr", Long.toHexString(now), "timestamp", String.valueOf(now),
                "sign", "stand-in", "sign_type", "MD5"));
    }

    /** Alipay's answer after a payment: the orders it names are paid. */
    private Object alipaySync(Request r) {
        Users.User user = server.users.of(r);
        String result = r.param("result");
        if (user == null || result == null) {
            return StandInServer.fail("参数错误");
        }
        for (Order order : orders.getOrDefault(user.phone, new ArrayList<>())) {
            if (result.contains("\"" + order.out_trade_no + "\"")) {
                order.paid = true;
            }
        }
        return StandInServer.ok("");
    }
}
