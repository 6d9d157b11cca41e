/*
 * Holds the app-wide cart in a singleton created on first use. The server reply's "message" value
 * is saved to preferences as JSON text, and a map keyed by numeric id is rebuilt from that text.
 * Screens read the cart by parsing the stored text again, while quantity edits go into the map,
 * which is then written over the stored text. requestCart sends a signed GET; on success it stores
 * the reply and then calls the single registered CartLoadedListener.
 */
package com.shop.iceball.shoppingcart.pay;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.SparseArray;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.shop.iceball.app.MyAppliction;
import com.shop.iceball.common.ApiUrls;
import com.shop.iceball.common.CommonUtils;
import com.shop.iceball.common.HttpRequests;
import com.shop.iceball.common.SharedPrefsHelper;
import com.shop.iceball.shoppingcart.bean.IceGoodsBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * 购物车管理类
 */
public class CartManager {
    private static CartManager instance;
    private Context context;
    /**
     * Lines keyed by numeric id; putting a line whose id is already present replaces it.
     */
    private SparseArray<IceGoodsBean.MessageBean> goodsById;
    private CartLoadedListener cartLoadedListener;

    private CartManager(Context context) {
        this.context = context;
        goodsById = new SparseArray<>(100);

    }

    public static CartManager getInstance() {
        if (instance == null)
            instance = new CartManager(MyAppliction.getContext());
        return instance;
    }
    /**
     * 保存服务器返回的数据到Prefs
     */
    private void saveFromJson(String json) {
        // 取出message内的数据
        Object message = null;
        // Only the "message" value is kept, stored as its JSON text. A reply without one leaves the
        // stored cart as it was.
        try {
            JSONObject object = new JSONObject(json);
            message = object.opt("message");
        } catch (Exception ignored) {

        }
        // Unparseable JSON and a reply without "message" both end here without writing anything.
        if (message == null) {
            return;
        }
        String jsonArray = message.toString();
        // 保存到Prefs
        CartPrefs.writePreference(context, "json_cart", jsonArray);
        // 更新到成员变量
        restoreMap();
    }

    /**
     * 读出Prefs数据到成员变量SparseArray中
     */
    private void restoreMap() {
        // The map is rebuilt from the stored response, so ids missing from it (deleted lines) go.
        // A non-numeric id throws.
        goodsById.clear();
        // Reads back the text just written, so the map matches what is stored.
        List<IceGoodsBean.MessageBean> cartList = getCartGoods();
        if (cartList != null && cartList.size() > 0) {
            for (int i = 0; i < cartList.size(); i++) {
                IceGoodsBean.MessageBean messageBean = cartList.get(i);
                goodsById.put(Integer.parseInt(messageBean.getId()), messageBean);
            }
        }
    }

    /**
     * 成员变量SparseArray转List类型
     */
    private List<IceGoodsBean.MessageBean> listFromMap() {

        // SparseArray keeps its keys sorted, so this list comes out in ascending id order, which
        // may differ from the server's order.
        List<IceGoodsBean.MessageBean> cartList = new ArrayList<>();
        if (goodsById != null && goodsById.size() > 0) {
            for (int i = 0; i < goodsById.size(); i++) {
                IceGoodsBean.MessageBean messageBean = goodsById.valueAt(i);
                cartList.add(messageBean);
            }
        }
        return cartList;
    }

    @NonNull
    private String buildAuthToken() {
        // A missing code, token or sid becomes an empty string, and the header is still built.
        String code = SharedPrefsHelper.getString(context, "code", "");
        String token = SharedPrefsHelper.getString(context, "token", "");
        String sid = SharedPrefsHelper.getString(context, "sid", "");
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        String noncestr = CommonUtils.randomString(8);
        String auth_session = "";
        // 参数排序后拼接，加上盐值后签名
        String[] group = new String[]{
                "auth_session" + code,
                "token" + token,
                "app_id" + "android_id",
                "sid" + sid,
                "timestamp" + timestamp,
                "noncestr" + noncestr,
        };
        Arrays.sort(group);
        String digest = group[0].concat(group[1]).concat(group[2]).concat(group[3])
                .concat(group[4]).concat(group[5]) + "SIGN_SALT_PLACEHOLDER";
        auth_session = CommonUtils.sign(digest);
        // Slash-separated parts: prefix, code, fixed app id, timestamp in seconds, 8-character
        // nonce, sid, then the signature.
        return "icep-auth-v1/" + code + "/android_id/" + timestamp + "/" + noncestr + "/"
                + sid + "/" + auth_session;
    }

    /**
     * Overwrites the stored text with the map's contents in Gson's format, replacing the text
     * saved by saveFromJson.
     */
    private void persist() {
        List<IceGoodsBean.MessageBean> list = listFromMap();
        // 使用gson序列化bean,保存到Preferences
        String json = new Gson().toJson(list);
        CartPrefs.writePreference(context, "json_cart", json);
    }

    public void setLoadListener(CartLoadedListener listener) {
        this.cartLoadedListener = listener;
    }

    /**
     * 物品放入购物车
     */
    public void putGoods(IceGoodsBean.MessageBean goods) {
        // Integer.parseInt makes a non-numeric id throw before anything is stored.
        goodsById.put(Integer.parseInt(goods.getId()), goods);
        persist();
    }

    /**
     * 获取购物车所有物品
     */
    public List<IceGoodsBean.MessageBean> getCartGoods() {

        return loadCartFromPrefs();
    }

    /**
     * 从服务器拉取购物车的数据
     * 保存为成员变量数据和Prefs本地保存
     */
    public void requestCart() {
        // Uses a new request object on each call. Errors are dropped, so the listener is not
        // called and the screen keeps its old list.
        final HttpRequests httpRequests = new HttpRequests();
        String auth_token = buildAuthToken();
        httpRequests.getWithAuth(ApiUrls.carSelectUrl, auth_token, "cart");
        httpRequests.setCallback(new HttpRequests.ResultCallback() {
            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onSuccess(String response) {
                // Stores the reply before notifying, so the listener's call to loadCartFromPrefs
                // sees the new cart.
                saveFromJson(response);
                if (cartLoadedListener != null) {
                    // cartLoadedListener => 在ShoppingCartActivity中实例化
                    cartLoadedListener.onCartLoaded();
                }
            }
        });
    }

    /**
     * 从Preferences中拷贝购物车信息
     */
    public ArrayList<IceGoodsBean.MessageBean> loadCartFromPrefs() {
        // Preferences 存的是json串
        String json = CartPrefs.readPreference(context, "json_cart");
        // Empty text, or text of 20 characters or fewer, yields null rather than an empty list, so
        // callers must check for null. Each call returns a new list of new beans.
        if (!TextUtils.isEmpty(json) && json.length() > 20) {
            return new Gson().fromJson(json,
                    new TypeToken<List<IceGoodsBean.MessageBean>>() {
                    }.getType());
        }
        return null;
    }

    public interface CartLoadedListener {
        void onCartLoaded();
    }
}
