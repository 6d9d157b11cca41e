package standin.server;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The member's own data, points and messages. */
public class MineApi {
    /** Each member's points records {point, change, addtime}, the newest first (seed data points.json). */
    public final Map<String, List<Map<String, String>>> records;
    /** Region names by id, as the app's region picker has them (seed data regions.json). */
    private final Map<String, String> regions;

    MineApi(StandInServer server) {
        Users users = server.users;
        records = StandInServer.seed("points.json", new TypeToken<Map<String, List<Map<String, String>>>>() { }.getType());
        regions = StandInServer.seed("regions.json", new TypeToken<Map<String, String>>() { }.getType());
        server.route("mall/personal/userinfo", r -> {
            Users.User user = users.of(r);
            return user == null ? StandInServer.fail("请先登录") : StandInServer.ok(profile(user));
        });
        server.route("mall/personal/change", r -> {
            Users.User user = users.of(r);
            if (user == null) {
                return StandInServer.fail("请先登录");
            }
            user.nick = r.param("name");
            user.signature = r.param("signature");
            user.gender = r.param("gender");
            user.avatar = r.param("avatar");
            user.cover = r.param("cover");
            if (regions.containsKey(r.param("province")) && regions.containsKey(r.param("city"))) {
                user.province = r.param("province");
                user.province_name = regions.get(user.province);
                user.city = r.param("city");
                user.city_name = regions.get(user.city);
            }
            return StandInServer.ok("保存成功");
        });
        server.route("portal/logout", r -> {
            users.logout(r);
            return StandInServer.ok("注销成功");
        });
        // the upload host: http://api.store.example/admin/v1/uploads, files in img[]
        server.route("uploads", r -> {
            List<String> data = new ArrayList<>();
            for (Request.Upload file : r.files.getOrDefault("img[]", new ArrayList<>())) {
                data.add(server.store(file.data));
            }
            Map<String, Object> message = new LinkedHashMap<>();
            message.put("data", data);
            return data.isEmpty() ? StandInServer.fail("没有文件") : StandInServer.ok(message);
        });
        // member_id in the query is ignored: the records are the signed-in member's
        server.route("mall/point/select", r -> {
            Users.User user = users.of(r);
            return user == null ? StandInServer.fail("请先登录")
                    : StandInServer.ok(records.getOrDefault(user.phone, new ArrayList<>()));
        });
        server.route("beginner/member/index", r -> {
            Users.User user = users.of(r);
            if (user == null) {
                return StandInServer.fail("请先登录");
            }
            Map<String, Object> member = new LinkedHashMap<>();
            member.put("avatar", user.avatar);
            member.put("name", user.name);
            member.put("nick", user.nick);
            Map<String, Object> player = new LinkedHashMap<>();
            Players.Player bound = user.player_id == null ? null : server.players.byId.get(user.player_id);
            if (bound != null) {
                player.put("avatar", bound.player_avatar);
                player.put("name_cn", bound.name_cn);
                player.put("name", bound.team_name); // the class, as beginner/member/player answers it
            }
            Map<String, Object> message = new LinkedHashMap<>();
            message.put("member", member);
            message.put("player", player);
            return StandInServer.ok(message);
        });
    }

    /** PersonalBean's message; the app calls the nick "name" and shows the phone as the account code. */
    private static Map<String, Object> profile(Users.User user) {
        Map<String, Object> message = new LinkedHashMap<>();
        message.put("name", user.nick);
        message.put("avatar", user.avatar);
        message.put("cover", user.cover);
        message.put("code", user.phone);
        message.put("gender", user.gender);
        message.put("signature", user.signature);
        message.put("province", user.province);
        message.put("province_name", user.province_name);
        message.put("city", user.city);
        message.put("city_name", user.city_name);
        return message;
    }
}
