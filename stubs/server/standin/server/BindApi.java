package standin.server;

/** Binding a member to a player (beginner/bindplayer/…). */
public class BindApi {
    BindApi(StandInServer server) {
    }
}
