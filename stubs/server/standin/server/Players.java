package standin.server;

import com.google.gson.reflect.TypeToken;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The club's players, clubs and teams (seed data players.json, clubs.json). */
public class Players {
    public static class Player {
        public String player_id;
        public String player_name;
        public String name_cn;
        public String player_phone;
        public String player_avatar;
        public String club_name;
        public String team_name;
        public String player_position;
        /** 0: no phone on record, so the player cannot be verified by SMS */
        public int phone_status;
        /** the member's phone bound to this player, or null */
        public String member_phone;
    }

    public static class Club {
        public String club_id;
        public String club_name;
        public List<Team> teams;
    }

    public static class Team {
        public String team_id;
        public String team_name;
    }

    public final Map<String, Player> byId = new LinkedHashMap<>();
    public final List<Club> clubs;

    Players() {
        List<Player> seed = StandInServer.seed("players.json", new TypeToken<List<Player>>() { }.getType());
        for (Player player : seed) {
            byId.put(player.player_id, player);
        }
        clubs = StandInServer.seed("clubs.json", new TypeToken<List<Club>>() { }.getType());
    }
}
