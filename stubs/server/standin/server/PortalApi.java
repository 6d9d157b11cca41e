package standin.server;

/** Log in (portal/…). */
public class PortalApi {
    PortalApi(StandInServer server) {
        Users users = server.users;
        server.route("portal/login", r -> {
            Users.User user = users.byPhone.get(r.param("phone"));
            if (user == null || !user.passwd.equals(r.param("passwd"))) {
                return StandInServer.fail("用户名或密码错误");
            }
            return StandInServer.ok(users.login(user));
        });
    }
}
