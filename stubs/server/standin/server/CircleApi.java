package standin.server;

/** The circle feed, players' pages, albums, footprints, claims, downloads and the class schedule. */
public class CircleApi {
    CircleApi(StandInServer server) {
    }
}
