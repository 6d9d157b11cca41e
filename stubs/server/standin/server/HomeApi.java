package standin.server;

/** The home feed and the notices. */
public class HomeApi {
    HomeApi(StandInServer server) {
    }
}
