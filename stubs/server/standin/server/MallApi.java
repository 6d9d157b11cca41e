package standin.server;

/** The shop: goods, search, cart, favourites, addresses, orders and payment (mall/…). */
public class MallApi {
    MallApi(StandInServer server) {
    }
}
