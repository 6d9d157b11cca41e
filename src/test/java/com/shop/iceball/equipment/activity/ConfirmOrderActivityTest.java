/*
 * Reaches the confirmation screen by two routes, cart checkout and buy-now from one SKU, then pays
 * and checks the orders the server records for the signed-in member. open waits until the last
 * row, which holds the address, payment, total and pay button, is bound with the member's name;
 * payRow and text then read that row. The buy-now test also hands the address picker's result back
 * to the confirmation screen by hand.
 */
package com.shop.iceball.equipment.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.shop.iceball.R;
import com.shop.iceball.equipment.bean.DetailesBean.MessageBean.GoodsBean;
import com.shop.iceball.mine.address.GoodsAddressActivity;
import com.shop.iceball.shoppingcart.ShopSession;
import com.shop.iceball.shoppingcart.activity.ShoppingCartActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.MallApi;

import static com.shop.iceball.AppHarness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConfirmOrderActivityTest {
    /**
     * The server's member record returned by ShopSession.logIn. Tests change its cart and read its
     * orders directly.
     */
    private MallApi.Member member;
    private ConfirmOrderActivity confirm;

    @Before
    public void signIn() throws Exception {
        member = ShopSession.logIn();
    }

    /** The last row: address, payment, invoice, total and the pay button. */
    private View payRow() {
        RecyclerView list = confirm.findViewById(R.id.rv_confirm_order);
        // findViewHolderForAdapterPosition returns null while that position is not laid out, so
        // payRow can be null and open waits for it.
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1);
        return row == null ? null : row.itemView;
    }

    private String text(int id) {
        return ((TextView) payRow().findViewById(id)).getText().toString();
    }

    private void open(Intent intent) {
        confirm = start(ConfirmOrderActivity.class, intent);
        // Waits for the row and for the name 张伟 in it, so later reads see a bound row.
        await(() -> payRow() != null && text(R.id.tv_detail_user_name).equals("张伟"));
    }

    @Test
    public void cartCheckoutIsOrderedUnpaidByAlipayToTheDefaultAddress() {
        ShoppingCartActivity cart = start(ShoppingCartActivity.class, new Intent());
        RecyclerView lines = cart.findViewById(R.id.recyclerview);
        await(() -> lines.getAdapter() != null);
        click(cart, R.id.btn_check_out);
        open(awaitStarted(cart));
        assertEquals("北京市北京市海淀区中关村大街1号", text(R.id.tv_detail_address_info));
        assertEquals("￥1697.00", text(R.id.tv_detail_all_price));
        int before = member.orders.size();
        payRow().findViewById(R.id.tv_order_pay).performClick();
        // The payment fails on the client, yet the orders already exist.
        awaitToast("支付失败6001");
        // Checking out the cart creates two orders, read from the front of the list.
        assertEquals(before + 2, member.orders.size());
        for (MallApi.Order order : member.orders.subList(0, 2)) {
            assertEquals("0", order.status);
            assertEquals("alipay", order.payment_code);
            assertEquals("北京市北京市海淀区中关村大街1号", order.reciver_address);
        }
        // The first new order is 798.00 of the 1697.00 total.
        assertEquals("798.00", member.orders.get(0).order_amount);
    }

    @Test
    public void cartCheckoutTakesTheTickedLineAloneTotalledToTheCent() {
        MallApi.CartLine helmet = member.cart.get(1);
        helmet.price = "19.90";
        helmet.num = "3";
        ShoppingCartActivity cart = start(ShoppingCartActivity.class, new Intent());
        RecyclerView lines = cart.findViewById(R.id.recyclerview);
        await(() -> lines.findViewHolderForAdapterPosition(1) != null);
        lines.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.cb_gov).performClick();
        assertEquals("59.70", ((TextView) cart.findViewById(R.id.tv_shopcart_total)).getText().toString());
        click(cart, R.id.btn_check_out);
        open(awaitStarted(cart));
        // The confirmation shows the same two-decimal total, with a currency sign.
        assertEquals("￥59.70", text(R.id.tv_detail_all_price));
    }

    @Test
    public void buyNowWithAPickedAddressIsOrderedUnpaidByWechatAsTicked() {
        Bundle bundle = new Bundle();
        Gson gson = new Gson();
        // Round-trips the server's goods through JSON, so the app's GoodsBean gets the same fields
        // as if parsed from a reply.
        GoodsBean goods = gson.fromJson(gson.toJson(ShopSession.mall.goods.get("1")), GoodsBean.class);
        bundle.putSerializable("DetailesBean_intent", goods);
        // The fourth SKU of goods 1 is the one ordered; its name is checked on the order below.
        bundle.putSerializable("SkuBean", goods.getSku().get(3));
        open(new Intent().putExtra("tag", "buy_now").putExtra("DetailesBean_bundle", bundle));
        payRow().findViewById(R.id.weixin).performClick();
        payRow().findViewById(R.id.rl_address_info).performClick();
        // The address picker is started with tag "order_select", which makes tapping an address
        // return it rather than edit it.
        Intent pick = awaitStarted(confirm);
        assertEquals("order_select", pick.getStringExtra("tag"));
        GoodsAddressActivity addresses = start(GoodsAddressActivity.class, pick);
        RecyclerView list = addresses.findViewById(R.id.address_list);
        await(() -> list.getChildCount() == 2);
        list.getChildAt(1).performClick();
        // Tapping an address in this mode sets a result and finishes the picker.
        assertTrue(addresses.isFinishing());
        // The result is delivered to the confirmation screen by hand, matched to the intent it
        // started.
        shadowOf(confirm).receiveResult(pick, shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
        await(() -> payRow() != null && text(R.id.tv_detail_address_info).startsWith("上海市"));
        int before = member.orders.size();
        payRow().findViewById(R.id.tv_order_pay).performClick();
        // The order count is awaited because buy-now makes only one order.
        await(() -> member.orders.size() == before + 1);
        MallApi.Order order = member.orders.get(0);
        assertEquals("wechat", order.payment_code);
        assertEquals("0", order.status);
        assertEquals("黑色 M", order.sku_name);
        // The order keeps the picked address, not the default one.
        assertEquals("上海市上海市浦东新区世纪大道100号", order.reciver_address);
        awaitToast("false");
    }
}
