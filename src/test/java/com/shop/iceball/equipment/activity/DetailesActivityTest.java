/*
 * Opens goods details for the signed-in member and checks the goods shown, the SKU choice, the
 * cart, favourites, buy-now and the more menu. chooseSku opens the SKU dialog and taps one value
 * per attribute row, so the dialog's name, price and no-stock view follow the combination tapped.
 * Cart and favourite changes are read from the member record on the server.
 */
package com.shop.iceball.equipment.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.shop.iceball.R;
import com.shop.iceball.equipment.bean.DetailesBean;
import com.shop.iceball.shoppingcart.ShopSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.server.MallApi;

import static com.shop.iceball.AppHarness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DetailesActivityTest {
    private MallApi.Member member;
    private DetailesActivity details;

    @Before
    public void signIn() throws Exception {
        member = ShopSession.logIn();
    }

    private void open(String goodsId) {
        details = start(DetailesActivity.class, new Intent().putExtra("goods_id", goodsId));
        // The name view fills once the details reply arrives, and every test waits for it before
        // touching the page.
        await(() -> ((TextView) details.findViewById(R.id.tv_good_info_name)).length() > 0);
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Opens the SKU dialog and taps, in each given attribute row, the value at the given index. */
    private Dialog chooseSku(int... valueInRow) {
        click(details, R.id.tv_good_info_style);
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView rows = dialog.findViewById(R.id.rv_popwindow);
        // Goods 1 has two attribute rows, and the taps wait until both are shown.
        await(() -> rows.getChildCount() == 2);
        for (int row = 0; row < valueInRow.length; row++) {
            // valueInRow[row] is an index into that row's flow layout. Rows beyond the given
            // values stay untouched, so chooseSku(1) picks only in the first row.
            ViewGroup tags = rows.getChildAt(row).findViewById(R.id.flow_layout);
            tags.getChildAt(valueInRow[row]).performClick();
        }
        return dialog;
    }

    @Test
    public void detailsShowTheSeedGoods() {
        open("1");
        assertEquals("碳纤维轻量杆身", ((TextView) details.findViewById(R.id.tv_good_info_desc)).getText().toString());
        assertEquals("1299.00", ((TextView) details.findViewById(R.id.tv_good_info_price)).getText().toString());
        // Goods 1 starts as one of the member's favourites.
        assertTrue(((android.widget.CheckBox) details.findViewById(R.id.tv_good_info_collection)).isChecked());
    }

    @Test
    public void theSkuChosenRowByRowIsTheOneAddedToTheCart() {
        open("1");
        Dialog dialog = chooseSku(1, 1);
        // The second value in both rows is SKU 104, at 1269.00.
        assertEquals("黑色 M", text(dialog, R.id.dia_name));
        assertEquals("1269.00", text(dialog, R.id.dia_price));
        dialog.findViewById(R.id.add_cart).performClick();
        awaitToast("加入购物车成功");
        // The new line is read from the end of the member's cart.
        MallApi.CartLine line = member.cart.get(member.cart.size() - 1);
        assertEquals("104", line.sku_id);
        assertEquals("1269.00", line.price);
    }

    @Test
    public void aChoiceThatNoSkuOffersIsNeitherAddedNorBought() {
        // Removes the third SKU by index (List.remove(int)) before the page loads, so the value
        // tapped below matches no remaining SKU.
        ShopSession.mall.goods.get("1").sku.remove(2);
        open("1");
        Dialog dialog = chooseSku(1);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.no_goods).getVisibility());
        int lines = member.cart.size();
        dialog.findViewById(R.id.add_cart).performClick();
        // Both buttons are tapped, and neither may add a line or start a page.
        dialog.findViewById(R.id.buy_now).performClick();
        assertEquals("该规格暂时无货", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(details).getNextStartedActivity());
        // awaitReplies runs before the count, so a cart request, had one been sent, would be
        // counted.
        awaitReplies();
        assertEquals(lines, member.cart.size());
    }

    @Test
    public void favouriteIsStoredAndCancelled() {
        open("2");
        // The first click on goods 2 adds it to the favourites and the second removes it.
        click(details, R.id.tv_good_info_collection);
        awaitToast("收藏成功");
        assertTrue(member.favs.contains("2"));
        click(details, R.id.tv_good_info_collection);
        awaitToast("取消收藏");
        assertFalse(member.favs.contains("2"));
    }

    @Test
    public void buyNowOpensTheConfirmationWithTheChosenSku() {
        open("1");
        // The first value in row 0 and the second in row 1 give SKU 102, passed to the
        // confirmation in the bundle.
        chooseSku(0, 1).findViewById(R.id.buy_now).performClick();
        Intent confirm = awaitStarted(details);
        assertEquals(ConfirmOrderActivity.class.getName(), confirm.getComponent().getClassName());
        assertEquals("buy_now", confirm.getStringExtra("tag"));
        DetailesBean.MessageBean.GoodsBean.SkuBean sku = (DetailesBean.MessageBean.GoodsBean.SkuBean)
                confirm.getBundleExtra("DetailesBean_bundle").getSerializable("SkuBean");
        assertEquals("102", sku.getId());
    }

    @Test
    public void moreMenusHomeItemBroadcastsGoToEquipment() {
        List<Intent> received = new ArrayList<>();
        // Registered on the application context before the page opens, listening for the
        // goToEquipment action only.
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter("goToEquipment"));
        open("1");
        click(details, R.id.title_icon_right_tv1);
        // The home item sits in the popup the more button opened, reached through the latest popup
        // window.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.ll_main_layout1).performClick();
        await(() -> received.size() == 1);
        // a device delivers an intent that names a component to that component only
        assertNull(received.get(0).getComponent());
        // After broadcasting, the details page finishes.
        assertTrue(details.isFinishing());
    }
}
