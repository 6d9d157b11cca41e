package standin.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * The shop (mall/…): goods, search, categories and brands from the seed data mall.json; each member's cart lines
 * and favourites, kept by phone (seed members start with some favourites).
 */
public class MallApi {
    public static class Goods {
        public String id, code, title, slogan, amount, category_id, brand_id;
        public List<Map<String, String>> goods_image;
        public List<Object> goods_sku_attr;
        public List<Sku> sku;
    }

    public static class Sku {
        public String id, name, image, price, mktprice, storage;
        public List<Map<String, String>> prop_list;
    }

    public static class CartLine {
        public String id, buyer_id = "1", goods_id, goods_name, sku_id, sku_image, amount, price, num;
    }

    public static class Member {
        public final List<CartLine> cart = new ArrayList<>();
        public final Set<String> favs = new LinkedHashSet<>();
    }

    static class Seed {
        List<String> hot;
        List<Goods> goods;
        Map<String, Map<String, List<Map<String, String>>>> members;
    }

    public final Map<String, Goods> goods = new LinkedHashMap<>();
    public final Map<String, Member> members = new LinkedHashMap<>();
    private final StandInServer server;
    private int lastId = 100;

    MallApi(StandInServer server) {
        this.server = server;
        Seed seed = StandInServer.seed("mall.json", Seed.class);
        seed.goods.forEach(g -> goods.put(g.id, g));
        seed.members.forEach((phone, lists) -> {
            Member m = member(phone);
            lists.get("favs").forEach(f -> m.favs.add(f.get("goods_id")));
        });
        server.route("mall/home/hot", r -> StandInServer.ok(seed.hot.stream().map(w -> Map.of("words", w))
                .collect(Collectors.toList())));
        server.route("mall/home/search", r -> StandInServer.ok(rows(g -> g.title.contains(r.params
                .getOrDefault("name", "")))));
        server.route("mall/category/goodslist", r -> {
            List<Map<String, String>> rows = rows(g -> g.category_id.equals(r.param("id")));
            int from = Math.min(rows.size(), 10 * (Integer.parseInt(r.params.getOrDefault("page", "1")) - 1));
            return StandInServer.ok(Map.of("goods", rows.subList(from, Math.min(rows.size(), from + 10))));
        });
        server.route("mall/brand/goodslist", r -> StandInServer.ok(Map.of("goods",
                rows(g -> g.brand_id.equals(r.param("id"))))));
        server.route("mall/goods/details", r -> {
            Goods g = goods.get(r.param("id"));
            if (g == null) {
                return StandInServer.fail("商品不存在");
            }
            JsonObject details = StandInServer.GSON.toJsonTree(g).getAsJsonObject();
            Users.User user = server.users.of(r);
            details.addProperty("is_fav", user != null && member(user.phone).favs.contains(g.id) ? 1 : 0);
            return StandInServer.ok(Map.of("goods", details));
        });
        signed("mall/car/create", (m, r) -> addToCart(m, r.params));
        signed("mall/fav/create", (m, r) -> {
            if (!goods.containsKey(r.param("fav_id"))) {
                return StandInServer.fail("商品不存在");
            }
            m.favs.add(r.param("fav_id"));
            return StandInServer.ok("收藏成功");
        });
        signed("mall/fav/cancel", (m, r) -> m.favs.remove(r.param("fav_id")) ? StandInServer.ok("取消收藏成功")
                : StandInServer.fail("未收藏"));
    }

    interface MemberRoute {
        Object handle(Member member, Request request) throws Exception;
    }

    /** A route for the signed-in member only. */
    private void signed(String path, MemberRoute route) {
        server.route(path, r -> {
            Users.User user = server.users.of(r);
            return user == null ? StandInServer.fail("请先登录") : route.handle(member(user.phone), r);
        });
    }

    public Member member(String phone) {
        return members.computeIfAbsent(phone, p -> new Member());
    }

    private String nextId() {
        return String.valueOf(++lastId);
    }

    private List<Map<String, String>> rows(java.util.function.Predicate<Goods> which) {
        return goods.values().stream().filter(which).map(g -> Map.of("id", g.id, "title", g.title, "amount", g.amount,
                "slogan", g.slogan, "goods_img", g.goods_image.get(0).get("path"))).collect(Collectors.toList());
    }

    private Sku sku(Goods g, String skuId) {
        return g == null ? null : g.sku.stream().filter(s -> s.id.equals(skuId)).findFirst().orElse(null);
    }

    /** Adds num of a goods SKU to the cart, on its line if the SKU is there already. */
    private Object addToCart(Member m, Map<String, String> p) {
        Goods g = goods.get(p.get("goods_id"));
        Sku s = sku(g, p.get("sku_id"));
        if (s == null) {
            return StandInServer.fail("商品不存在");
        }
        int num = Integer.parseInt(p.getOrDefault("num", "1"));
        for (CartLine l : m.cart) {
            if (l.sku_id.equals(s.id)) {
                l.num = String.valueOf(Integer.parseInt(l.num) + num);
                return StandInServer.ok("加入购物车成功");
            }
        }
        CartLine l = new CartLine();
        l.id = nextId();
        l.goods_id = g.id;
        l.goods_name = g.title;
        l.amount = g.amount;
        l.sku_id = s.id;
        l.sku_image = s.image;
        l.price = s.price;
        l.num = String.valueOf(num);
        m.cart.add(l);
        return StandInServer.ok("加入购物车成功");
    }
}
