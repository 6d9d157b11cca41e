/*
 * Tests the order screen's tabs against the seeded member's orders on the server. `list` finds the
 * `RecyclerView` of a tab's fragment, and `shown` reads the order numbers of its visible rows.
 * `inState` gives the expected numbers for one status, so the waits compare the screen with the
 * server's data. `row` scrolls the All tab to the first order in a given status, and each status's
 * buttons are checked by the screen or dialog they open.
 */
package com.shop.iceball.mine.myorder.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.shop.iceball.R;
import com.shop.iceball.equipment.activity.DetailesActivity;
import com.shop.iceball.equipment.activity.SearchActivity;
import com.shop.iceball.mine.myorder.bean.OrderBean;
import com.shop.iceball.mine.myorder.orders.AllOrderFragment;
import com.shop.iceball.mine.myorder.orders.GoodReceiptFragment;
import com.shop.iceball.mine.myorder.orders.PaymentFragment;
import com.shop.iceball.mine.myorder.orders.ReceivedFragment;
import com.shop.iceball.shoppingcart.ShopSession;
import com.shop.iceball.shoppingcart.activity.ShoppingCartActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import standin.server.MallApi;

import static com.shop.iceball.AppHarness.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class MyOrderActivityTest {
    private MallApi.Member member;
    private MyOrderActivity orders;

    @Before
    public void openOrders() throws Exception {
        member = ShopSession.logIn();
        orders = start(MyOrderActivity.class, new Intent());
    }

    /**
     * Returns null until the tab's fragment exists and has created its view, so callers poll it
     * inside a wait.
     */
    private RecyclerView list(Class<? extends Fragment> tab) {
        for (Fragment page : orders.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(page) && page.getView() != null) {
                return page.getView().findViewById(R.id.rv_order_list);
            }
        }
        return null;
    }

    /** The order numbers a tab shows once its rows are laid out (the list's refresh header left out), or null. */
    private List<String> shown(Class<? extends Fragment> tab) {
        RecyclerView list = list(tab);
        // Null tells the wait to retry while the adapter is missing or layout is pending, because
        // rows read then could be stale.
        if (list == null || list.getAdapter() == null || list.isLayoutRequested()) {
            return null;
        }
        List<String> shown = new ArrayList<>();
        // Starts at 1 because adapter position 0 is the header; order i sits at position i + 1.
        for (int i = 1; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            if (row == null) {
                return null;
            }
            // Rows that are not visible are skipped, so a tab that hides rows still compares equal
            // to the orders in its state.
            if (row.itemView.getVisibility() == View.VISIBLE) {
                shown.add(((TextView) row.itemView.findViewById(R.id.indent_num)).getText().toString());
            }
        }
        return shown;
    }

    /**
     * Builds the expected row texts, in server order, from the "订单号：" prefix and the order number.
     */
    private List<String> inState(String status) {
        return member.orders.stream().filter(o -> o.status.equals(status)).map(o -> "订单号：" + o.order_sn)
                .collect(Collectors.toList());
    }

    /** The All tab's row of the first order in this state, scrolled into view. */
    private View row(String status) {
        RecyclerView list = list(AllOrderFragment.class);
        // Adds 1 to the first matching order's index in the member's list to get its row position;
        // `get` throws if no order has that status.
        int index = member.orders.indexOf(member.orders.stream().filter(o -> o.status.equals(status)).findFirst().get());
        // Rows off screen have no view holder, so the list scrolls to the row and waits for it to
        // bind.
        list.scrollToPosition(index + 1);
        await(() -> list.findViewHolderForAdapterPosition(index + 1) != null);
        return list.findViewHolderForAdapterPosition(index + 1).itemView;
    }

    @Test
    public void eachTabShowsTheOrdersInItsStateAndTheIconsOpenTheirScreens() {
        await(() -> list(AllOrderFragment.class) != null && list(AllOrderFragment.class).getAdapter() != null);
        // Seven adapter items are the header plus six orders.
        assertEquals(7, list(AllOrderFragment.class).getAdapter().getItemCount());
        // The payment tab holds status "0" orders; the received-goods tab and the received tab are
        // both checked against status "5" orders.
        await(() -> inState("0").equals(shown(PaymentFragment.class)));
        click(orders, R.id.wait_receive);
        await(() -> inState("5").equals(shown(GoodReceiptFragment.class)));
        // the rows bound again, as when the list scrolls, still show only those orders
        list(GoodReceiptFragment.class).getAdapter().notifyDataSetChanged();
        await(() -> inState("5").equals(shown(GoodReceiptFragment.class)));
        click(orders, R.id.tv_received);
        await(() -> inState("5").equals(shown(ReceivedFragment.class)));
        click(orders, R.id.tv_drawable_search);
        assertEquals(SearchActivity.class.getName(), awaitStarted(orders).getComponent().getClassName());
        click(orders, R.id.tv_drawable_cart);
        assertEquals(ShoppingCartActivity.class.getName(), awaitStarted(orders).getComponent().getClassName());
    }

    @Test
    public void cancellingAnUnpaidOrderMovesItOutOfAwaitingPayment() {
        await(() -> inState("0").equals(shown(PaymentFragment.class)));
        MallApi.Order unpaid = member.orders.stream().filter(o -> o.status.equals("0")).findFirst().get();
        RecyclerView list = list(PaymentFragment.class);
        // On an unpaid order this row button cancels it, after the confirm dialog.
        list.findViewHolderForAdapterPosition(member.orders.indexOf(unpaid) + 1).itemView
                .findViewById(R.id.indent_logistics).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        // The cancelled order's status becomes "1" and the payment tab is left with no visible
        // rows.
        await(() -> unpaid.status.equals("1") && shown(PaymentFragment.class) != null
                && shown(PaymentFragment.class).isEmpty());
    }

    @Test
    public void aPaidOrderOpensItsDetailAndItsLogistics() {
        // Waiting on the payment tab makes sure the orders have loaded before the All tab is
        // scrolled.
        await(() -> shown(PaymentFragment.class) != null);
        row("3").performClick();
        Intent detail = awaitStarted(orders);
        OrderBean.MessageBean bean = (OrderBean.MessageBean) detail.getSerializableExtra("bean");
        assertEquals("3", bean.getStatus());
        OrderDetailActivity shown = start(OrderDetailActivity.class, detail);
        // The detail screen shows the order time in local time in this format, so the test builds
        // the expected text the same way instead of hard-coding it.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd, HH:mm:ss").format(new Date(1500000000000L)),
                ((TextView) shown.findViewById(R.id.order_time)).getText().toString());
        assertEquals("微信支付", ((TextView) shown.findViewById(R.id.pay_style)).getText().toString());
        assertEquals("已付款", ((TextView) shown.findViewById(R.id.order_status)).getText().toString());
        assertEquals("北京市北京市海淀区中关村大街1号", ((TextView) shown.findViewById(R.id.goods_address)).getText().toString());
        // On a paid order the same row button opens the logistics screen.
        row("3").findViewById(R.id.indent_logistics).performClick();
        Intent logistics = awaitStarted(orders);
        assertEquals(LogisticsDetailActivity.class.getName(), logistics.getComponent().getClassName());
        start(LogisticsDetailActivity.class, logistics);
        // a received order's re-buy opens its goods
        MallApi.Order received = member.orders.stream().filter(o -> o.status.equals("5")).findFirst().get();
        // On a received order the button opens the goods detail screen with that order's goods id.
        row("5").findViewById(R.id.indent_logistics).performClick();
        Intent again = awaitStarted(orders);
        assertEquals(DetailesActivity.class.getName(), again.getComponent().getClassName());
        assertEquals(received.goods_id, again.getStringExtra("goods_id"));
    }
}
