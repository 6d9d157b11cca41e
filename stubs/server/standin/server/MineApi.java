package standin.server;

/** The member's own data, points and messages. */
public class MineApi {
    MineApi(StandInServer server) {
    }
}
