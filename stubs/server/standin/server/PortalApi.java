package standin.server;

import com.google.gson.reflect.TypeToken;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** Log in, register, SMS codes, reset the password, schools (portal/…, sms, school; seed data schools.json). */
public class PortalApi {
    private static final SecureRandom RANDOM = new SecureRandom();

    /** An SMS code as issued: to which phone, for which behavior (register, forgotpass, bind). */
    static class Sms {
        String phone;
        String behavior;
        String code;
    }

    /** Issued codes by their smskey. */
    private final Map<String, Sms> issued = new HashMap<>();
    /** The last code each phone received, as its owner reads it. */
    public final Map<String, String> inbox = new HashMap<>();

    PortalApi(StandInServer server) {
        Users users = server.users;
        List<Map<String, String>> schools = StandInServer.seed("schools.json",
                new TypeToken<List<Map<String, String>>>() { }.getType());
        server.route("portal/login", r -> {
            Users.User user = users.byPhone.get(r.param("phone"));
            if (user == null || !user.passwd.equals(r.param("passwd"))) {
                return StandInServer.fail("用户名或密码错误");
            }
            return StandInServer.ok(users.login(user));
        });
        server.route("school", r -> StandInServer.ok(schools));
        server.route("sms", r -> {
            String phone = r.param("phone");
            if (phone == null || !phone.matches("1\\d{10}")) {
                return StandInServer.fail("手机号错误");
            }
            Sms sms = new Sms();
            sms.phone = phone;
            sms.behavior = r.param("behavior");
            sms.code = String.format("%06d", RANDOM.nextInt(1000000));
            String key = UUID.randomUUID().toString().replace("-", "");
            issued.put(key, sms);
            inbox.put(phone, sms.code);
            Map<String, String> message = new LinkedHashMap<>();
            message.put("smskey", key);
            message.put("smscode", sms.code);
            message.put("expires_in", "300");
            return StandInServer.ok(message);
        });
        server.route("portal/register", r -> {
            String phone = r.param("phone");
            if (!verify("register", phone, r.param("smskey"), r.param("smscode"))) {
                return StandInServer.fail("验证码错误");
            }
            if (users.byPhone.containsKey(phone)) {
                return StandInServer.fail("该手机号已注册");
            }
            Users.User user = new Users.User();
            user.phone = phone;
            user.passwd = r.param("passwd");
            user.name = r.param("name");
            user.nick = r.param("nick");
            user.school = r.param("school");
            users.byPhone.put(phone, user);
            return StandInServer.ok(users.login(user));
        });
        server.route("portal/forgotpwd", r -> {
            Users.User user = users.byPhone.get(r.param("phone"));
            if (!verify("forgotpass", r.param("phone"), r.param("smskey"), r.param("smscode"))) {
                return StandInServer.fail("验证码错误");
            }
            if (user == null) {
                return StandInServer.fail("该手机号未注册");
            }
            user.passwd = r.param("passwd");
            return StandInServer.ok("密码已重置");
        });
    }

    /** Whether the code is the one issued under smskey to this phone for this behavior; a code is used once. */
    boolean verify(String behavior, String phone, String smskey, String smscode) {
        Sms sms = smskey == null ? null : issued.get(smskey);
        if (sms == null || !behavior.equals(sms.behavior) || !sms.phone.equals(phone) || !sms.code.equals(smscode)) {
            return false;
        }
        issued.remove(smskey);
        return true;
    }
}
