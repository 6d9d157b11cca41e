/*
 * Tests the shopping cart screen for the seeded member, whose cart holds two lines, both selected.
 * Helpers read rows by cart index, with adapter positions shifted by one, along with each row's
 * tick and the shown total. The tests cover the initial list, quantity and delete changes,
 * checkout and the select-all box. Row 0 costs 899.00 each and row 1 is 2 at 399.00, which gives a
 * starting total of 1697.00.
 */
package com.shop.iceball.shoppingcart.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.shop.iceball.R;
import com.shop.iceball.equipment.activity.ConfirmOrderActivity;
import com.shop.iceball.shoppingcart.ShopSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import standin.server.MallApi;

import static com.shop.iceball.AppHarness.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ShoppingCartActivityTest {
    private MallApi.Member member;
    private ShoppingCartActivity cart;
    private RecyclerView list;

    @Before
    public void openCart() throws Exception {
        member = ShopSession.logIn();
        cart = start(ShoppingCartActivity.class, new Intent());
        list = cart.findViewById(R.id.recyclerview);
        // Waits for both lines and for row 1 to be laid out, because the tests read row views
        // directly.
        await(() -> rows() == 2 && row(1) != null);
    }

    /** A cart row as laid out now (the list's refresh header takes position 0), or null. */
    private View row(int index) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(index + 1);
        return holder == null ? null : holder.itemView;
    }

    private int rows() {
        // Leaves out the header item; with no adapter yet the count is 0.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount() - 1;
    }

    private boolean ticked(int index) {
        return ((CheckBox) row(index).findViewById(R.id.cb_gov)).isChecked();
    }

    private String total() {
        return ((TextView) cart.findViewById(R.id.tv_shopcart_total)).getText().toString();
    }

    @Test
    public void listsTheStandInsLinesAllSelectedWithTheirTotal() {
        assertEquals("冰鞋 Pro", ((TextView) row(0).findViewById(R.id.tv_desc_gov)).getText().toString());
        assertEquals("￥399.00", ((TextView) row(1).findViewById(R.id.tv_price_gov)).getText().toString());
        // Worked total: 899.00 + 2 × 399.00 = 1697.00.
        assertEquals("1697.00", total());
        assertTrue(((CheckBox) cart.findViewById(R.id.checkbox_all)).isChecked());
    }

    @Test
    public void quantityAndDeleteChangeTheTotalAndCheckoutTakesWhatIsLeft() {
        row(0).findViewById(R.id.btn_add).performClick();
        // One more of row 0 adds 899.00: 1697.00 + 899.00 = 2596.00.
        assertEquals("2596.00", total());
        row(1).findViewById(R.id.close_good).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.confirm).performClick();
        // the cart is loaded again: the quantity set here was never sent, so the stand-in's 1 is back
        await(() -> total().equals("899.00") && row(0) != null);
        // One line is left in both the list and the server's cart.
        assertEquals(1, rows());
        assertEquals(1, member.cart.size());
        row(0).findViewById(R.id.btn_add).performClick();
        // The reloaded line at quantity 1 plus one more gives 2 × 899.00 = 1798.00.
        assertEquals("1798.00", total());
        click(cart, R.id.btn_check_out);
        Intent confirm = awaitStarted(cart);
        assertEquals(ConfirmOrderActivity.class.getName(), confirm.getComponent().getClassName());
        assertEquals("buy_car", confirm.getStringExtra("tag"));
        // The remaining lines go to the confirm-order screen as a serializable list inside a
        // bundle extra.
        ArrayList<?> lines = (ArrayList<?>) confirm.getBundleExtra("IceGoodsBean_bundle").getSerializable("IceGoodsBean_intent");
        assertEquals(1, lines.size());
    }

    @Test
    public void selectAllUnticksEveryRowAndOneRowTicksAlone() {
        // Clicking select-all while every line is ticked unticks them all and the total drops to
        // 0.00.
        click(cart, R.id.checkbox_all);
        await(() -> row(0) != null && row(1) != null);
        assertFalse(ticked(0));
        assertFalse(ticked(1));
        assertEquals("0.00", total());
        row(1).findViewById(R.id.cb_gov).performClick();
        await(() -> row(1) != null && ticked(1));
        // Ticking row 1 alone counts only its 2 × 399.00, and select-all stays unticked because
        // row 0 is not ticked.
        assertEquals("798.00", total());
        assertFalse(((CheckBox) cart.findViewById(R.id.checkbox_all)).isChecked());
    }
}
