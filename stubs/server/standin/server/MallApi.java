package standin.server;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * The shop (mall/…): goods, search, categories and brands from the seed data mall.json; each member's cart lines,
 * favourites, addresses and orders, kept by phone (seed members start with some). Checkout records an unpaid order
 * per goods line and answers what the Alipay or WeChat SDK is handed.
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

    public static class Address {
        public String id, name, phone, province, province_name, city, city_name, town, town_name, address;
        @com.google.gson.annotations.SerializedName("default")
        public String isDefault;
    }

    public static class Order {
        public String order_id, order_sn, goods_id, goods_name, sku_name, image, price, goods_amount, pay_price, num,
                status, payment_code, payment_time, order_amount, shipping_fee = "0.00", refund_amount = "0.00",
                reciver_address, reciver_phone, buyer_name, invoice_info;
    }

    public static class Member {
        public final List<CartLine> cart = new ArrayList<>();
        public final Set<String> favs = new LinkedHashSet<>();
        public final List<Address> addresses = new ArrayList<>();
        public final List<Order> orders = new ArrayList<>();
    }

    static class Seed {
        List<String> hot;
        List<Goods> goods;
        Map<String, Map<String, List<Map<String, String>>>> members;
    }

    public final Map<String, Goods> goods = new LinkedHashMap<>();
    public final Map<String, Member> members = new LinkedHashMap<>();
    private final Map<String, String> regions;
    private final StandInServer server;
    private int lastId = 100;

    MallApi(StandInServer server) {
        this.server = server;
        Seed seed = StandInServer.seed("mall.json", Seed.class);
        regions = StandInServer.seed("regions.json", new TypeToken<Map<String, String>>() { }.getType());
        seed.goods.forEach(g -> goods.put(g.id, g));
        seed.members.forEach((phone, lists) -> {
            Member m = member(phone);
            lists.get("addresses").forEach(a -> saveAddress(m, a));
            lists.get("cart").forEach(l -> addToCart(m, l));
            lists.get("favs").forEach(f -> m.favs.add(f.get("goods_id")));
            lists.get("orders").forEach(o -> order(m, o, m.addresses.get(0), "SN" + (lastId + 1)));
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
        signed("mall/car/select", (m, r) -> StandInServer.ok(m.cart));
        server.route("mall/car/delete", r -> {
            // posted without a session: the line's id is unique across the members' carts
            members.values().forEach(m -> m.cart.removeIf(l -> l.id.equals(r.param("id[]"))));
            return StandInServer.ok("删除成功");
        });
        signed("mall/fav/create", (m, r) -> {
            if (!goods.containsKey(r.param("fav_id"))) {
                return StandInServer.fail("商品不存在");
            }
            m.favs.add(r.param("fav_id"));
            return StandInServer.ok("收藏成功");
        });
        signed("mall/fav/cancel", (m, r) -> m.favs.remove(r.param("fav_id")) ? StandInServer.ok("取消收藏成功")
                : StandInServer.fail("未收藏"));
        signed("mall/fav/select", (m, r) -> StandInServer.ok(m.favs.stream().map(goods::get).map(g -> Map.of(
                "goods_id", g.id, "title", g.title, "amount", g.amount, "path", g.goods_image.get(0).get("path")))
                .collect(Collectors.toList())));
        signed("mall/addr/select", (m, r) -> StandInServer.ok(m.addresses));
        signed("mall/addr/create", (m, r) -> saveAddress(m, r.params));
        signed("mall/addr/change", (m, r) -> saveAddress(m, r.params));
        signed("mall/addr/delete", (m, r) -> m.addresses.removeIf(a -> a.id.equals(r.param("id")))
                ? StandInServer.ok("删除成功") : StandInServer.fail("地址不存在"));
        signed("mall/alipay/create", (m, r) -> checkout(m, r.params, "alipay"));
        signed("mall/wxpay/create", (m, r) -> checkout(m, r.params, "wechat"));
        signed("mall/alipay/alipaysynchro", (m, r) -> {
            boolean paid = false;
            for (Order o : m.orders) {
                if (o.status.equals("0") && r.params.getOrDefault("result", "").contains(o.order_sn)) {
                    o.status = "3";
                    o.payment_time = String.valueOf(System.currentTimeMillis() / 1000);
                    paid = true;
                }
            }
            return StandInServer.ok(paid);
        });
        signed("mall/order/list", (m, r) -> StandInServer.ok(m.orders));
        signed("mall/order/cancel", (m, r) -> {
            for (Order o : m.orders) {
                if (o.order_id.equals(r.param("id")) && o.status.equals("0")) {
                    o.status = r.param("status");
                    return StandInServer.ok("订单已取消");
                }
            }
            return StandInServer.fail("订单不能取消");
        });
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

    /** Creates (no id) or changes an address; a change keeps the region it is not given. */
    private Object saveAddress(Member m, Map<String, String> p) {
        Address a = p.containsKey("id") ? m.addresses.stream().filter(x -> x.id.equals(p.get("id"))).findFirst()
                .orElse(null) : new Address();
        if (a == null) {
            return StandInServer.fail("地址不存在");
        }
        for (String field : new String[] {"name", "phone", "address"}) {
            if (p.getOrDefault(field, "").trim().isEmpty()) {
                return StandInServer.fail("请填写收货人、手机号和详细地址");
            }
        }
        String[] region = p.getOrDefault("province", "").isEmpty() ? new String[] {a.province, a.city, a.town}
                : new String[] {p.get("province"), p.get("city"), p.get("town")};
        for (String id : region) {
            if (id == null || !regions.containsKey(id)) {
                return StandInServer.fail("请选择所在地区");
            }
        }
        a.province = region[0];
        a.city = region[1];
        a.town = region[2];
        a.province_name = regions.get(a.province);
        a.city_name = regions.get(a.city);
        a.town_name = regions.get(a.town);
        a.name = p.get("name");
        a.phone = p.get("phone");
        a.address = p.get("address");
        if ("1".equals(p.get("default"))) {
            m.addresses.forEach(x -> x.isDefault = "0");
        }
        a.isDefault = "1".equals(p.get("default")) ? "1" : "0";
        if (a.id == null) {
            a.id = nextId();
            m.addresses.add(a);
            return StandInServer.ok("添加成功");
        }
        return StandInServer.ok("修改成功");
    }

    /** One unpaid order per line of order_detail, sent to the given address; answers the pay SDK's input. */
    private Object checkout(Member m, Map<String, String> p, String payment) {
        Address a = m.addresses.stream().filter(x -> x.id.equals(p.get("addr_id"))).findFirst().orElse(null);
        if (a == null) {
            return StandInServer.fail("请选择收货地址");
        }
        List<Map<String, String>> lines = StandInServer.GSON.fromJson(p.get("order_detail"),
                new TypeToken<List<Map<String, String>>>() { }.getType());
        String sn = "SN" + (lastId + 1);
        double total = 0;
        for (Map<String, String> o : lines) {
            o.put("payment_code", payment);
            o.put("invoice_info", p.get("invoice_info"));
            Order order = order(m, o, a, sn);
            if (order == null) {
                return StandInServer.fail("商品不存在");
            }
            total += Double.parseDouble(order.order_amount);
        }
        String amount = String.format("%.2f", total);
        // The order string carries a fixed app_id and sign instead of one signed with a merchant
        // key, and it puts out_trade_no and total_amount at the top level, whereas Alipay's app
        // pay API expects them inside a biz_content JSON field and checks the signature.
        if (payment.equals("alipay")) {
            return StandInServer.ok("app_id=stand-in&method=alipay.trade.app.pay&out_trade_no=" + sn
                    + "&total_amount=" + amount + "&sign=stand-in");
        }
        // The sign field holds the total amount, appid and partnerid are fixed texts, and the
        // answer has no package field, whereas WeChat Pay's app payment expects package
        // "Sign=WXPay" and a sign computed over the other fields.
        return StandInServer.ok(Map.of("appid", "stand-in", "partnerid", "stand-in", "prepayid", sn, "noncestr", sn,
                "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", amount, "sign_type", "MD5"));
    }

    private Order order(Member m, Map<String, String> p, Address a, String sn) {
        Goods g = goods.get(p.get("goods_id"));
        Sku s = sku(g, p.get("sku_id"));
        if (s == null) {
            return null;
        }
        Order o = new Order();
        o.order_id = nextId();
        o.order_sn = sn;
        o.goods_id = g.id;
        o.goods_name = g.title;
        o.goods_amount = g.amount;
        o.sku_name = s.name;
        o.image = s.image;
        o.price = s.price;
        o.num = p.get("num");
        o.pay_price = o.order_amount = String.format("%.2f", Double.parseDouble(s.price) * Integer.parseInt(o.num));
        o.status = p.getOrDefault("status", "0");
        o.payment_code = p.get("payment_code");
        o.payment_time = p.getOrDefault("payment_time", "0");
        o.invoice_info = p.getOrDefault("invoice_info", "");
        o.reciver_address = a.province_name + a.city_name + a.town_name + a.address;
        o.reciver_phone = a.phone;
        o.buyer_name = a.name;
        m.orders.add(0, o);
        return o;
    }
}
