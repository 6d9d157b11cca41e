package standin.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Binding a member to a player (beginner/bindplayer/…): the records on the member's phone, a search by
 * name verified by an SMS code sent to the player's phone, and temporary records with club and team.
 */
public class BindApi {
    /** A member's temporary record: a player not found, left for the club to check. */
    public static class TempRecord {
        public String club_id;
        public String team_id;
        public String player_name;
        public String memo;
    }

    /** Temporary records by the member's phone. */
    public final Map<String, List<TempRecord>> tempRecords = new HashMap<>();

    BindApi(StandInServer server) {
        Users users = server.users;
        Players players = server.players;
        server.route("beginner/bindplayer/getplayer", r -> {
            Users.User user = users.of(r);
            if (user == null) {
                return StandInServer.fail(null);
            }
            List<Players.Player> records = matching(players, p -> user.phone.equals(p.player_phone));
            return StandInServer.ok(records.isEmpty() ? null : records);
        });
        server.route("beginner/bindplayer/bind", r -> {
            Users.User user = users.of(r);
            Players.Player player = players.byId.get(r.param("player_id"));
            if (user == null || player == null || !user.phone.equals(player.player_phone)) {
                return StandInServer.fail("没有该球员的记录");
            }
            return bind(user, player);
        });
        server.route("beginner/bindplayer/searchplayer", r -> {
            String name = r.param("player_name");
            List<Players.Player> found = users.of(r) == null || name == null || name.isEmpty()
                    ? new ArrayList<>() : matching(players, p -> p.player_name.contains(name));
            return found.isEmpty() ? StandInServer.fail("没有找到该球员") : StandInServer.ok(found);
        });
        server.route("beginner/bindplayer/index", r -> {
            Users.User user = users.of(r);
            String phone = r.param("phone");
            if (user == null || !server.api(PortalApi.class).verify("bind", phone, r.param("smskey"), r.param("smscode"))) {
                return StandInServer.fail("验证码错误");
            }
            List<Players.Player> owned = matching(players, p -> phone.equals(p.player_phone)
                    && (p.member_phone == null || p.member_phone.equals(user.phone)));
            return owned.isEmpty() ? StandInServer.fail("该球员已被绑定") : bind(user, owned.get(0));
        });
        server.route("beginner/bindplayer/clubteam", r -> StandInServer.ok(players.clubs));
        server.route("beginner/bindplayer/temprecord", r -> {
            Users.User user = users.of(r);
            TempRecord record = new TempRecord();
            record.club_id = r.param("club_id");
            record.team_id = r.param("team_id");
            record.player_name = r.param("player_name");
            record.memo = r.param("memo");
            if (user == null) {
                return StandInServer.fail("请先登录");
            }
            if (record.player_name == null || record.player_name.isEmpty()) {
                return StandInServer.fail("名字不能为空");
            }
            tempRecords.computeIfAbsent(user.phone, k -> new ArrayList<>()).add(record);
            return StandInServer.ok("已提交，我们将尽快核实并与您联系");
        });
    }

    private static List<Players.Player> matching(Players players, Predicate<Players.Player> test) {
        List<Players.Player> found = new ArrayList<>();
        for (Players.Player player : players.byId.values()) {
            if (test.test(player)) {
                found.add(player);
            }
        }
        return found;
    }

    private static Object bind(Users.User user, Players.Player player) {
        if (player.member_phone != null && !player.member_phone.equals(user.phone)) {
            return StandInServer.fail("该球员已被绑定");
        }
        user.is_bind = 1;
        user.player_id = player.player_id;
        player.member_phone = user.phone;
        return StandInServer.ok("绑定成功");
    }
}
