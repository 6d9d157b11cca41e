package standin.server;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** The members (seed data users.json) and their sessions. */
public class Users {
    public static class User {
        public String phone;
        /** the password as the app sends it (its CommonUtils.encrypt form) */
        public String passwd;
        public String name;
        public String nick;
        public String school;
        public int is_bind;
        public String player_id;
        public String avatar;
        public String cover;
        public String gender;
        public String signature;
        public String province;
        public String province_name;
        public String city;
        public String city_name;
        public int points;
    }

    public final Map<String, User> byPhone = new LinkedHashMap<>();
    private final Map<String, User> sessions = new HashMap<>();

    Users(StandInServer server) {
        List<User> seed = StandInServer.seed("users.json", new TypeToken<List<User>>() { }.getType());
        for (User user : seed) {
            byPhone.put(user.phone, user);
        }
    }

    /** The signed-in user of a request, or null. */
    public User of(Request request) {
        return request.code() == null ? null : sessions.get(request.code());
    }

    /** Ends the request's session. */
    void logout(Request request) {
        sessions.remove(request.code());
    }

    /** Opens a session: the login message {token, code, cid, sid, is_bind, expires_in}. */
    Map<String, Object> login(User user) {
        String code = UUID.randomUUID().toString().replace("-", "");
        sessions.put(code, user);
        Map<String, Object> message = new LinkedHashMap<>();
        message.put("token", UUID.randomUUID().toString().replace("-", ""));
        message.put("code", code);
        message.put("cid", "1");
        message.put("sid", user.phone);
        message.put("is_bind", user.is_bind);
        message.put("expires_in", "7200");
        return message;
    }
}
