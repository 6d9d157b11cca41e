/*
 * Tests the favourites grid for the seeded member, who has two favourites. It checks the shown
 * titles and prices and that tapping an item or the cart icon starts the right screen. It also
 * checks that a long-press followed by confirm removes a favourite. The offline case checks that
 * when the server cannot be reached, the favourites and the grid stay as they were.
 */
package com.shop.iceball.mine.mycollection;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.shop.iceball.R;
import com.shop.iceball.equipment.activity.DetailesActivity;
import com.shop.iceball.shoppingcart.ShopSession;
import com.shop.iceball.shoppingcart.activity.ShoppingCartActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import standin.server.MallApi;

import static com.shop.iceball.AppHarness.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class MyCollectionActivityTest {
    private MallApi.Member member;
    private MyCollectionActivity favourites;
    private GridView grid;

    @Before
    public void openFavourites() throws Exception {
        member = ShopSession.logIn();
        favourites = start(MyCollectionActivity.class, new Intent());
        grid = favourites.findViewById(R.id.good_collection);
        // The grid fills after the favourites load, so the setup waits for its two cells.
        await(() -> grid.getChildCount() == 2);
    }

    private String title(int index) {
        return ((TextView) grid.getChildAt(index).findViewById(R.id.tv_good_title)).getText().toString();
    }

    @Test
    public void listsTheFavouritesAndOpensTheirGoodsAndTheCart() {
        assertEquals("冰球杆 X1", title(0));
        assertEquals("¥ 459.00", ((TextView) grid.getChildAt(1).findViewById(R.id.good_price)).getText().toString());
        // A tap on position 1 starts the goods detail screen with that goods id as a string extra.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent details = awaitStarted(favourites);
        assertEquals(DetailesActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("3", details.getStringExtra("goods_id"));
        click(favourites, R.id.collect_drawable_cart);
        assertEquals(ShoppingCartActivity.class.getName(), awaitStarted(favourites).getComponent().getClassName());
    }

    @Test
    public void longPressCancelsAFavourite() {
        // The long-press listener is called directly with the first cell, which opens the confirm
        // dialog.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        await(() -> grid.getChildCount() == 1 && title(0).equals("冰球头盔"));
        // Only goods id "3" is left in the member's favourites after the first is cancelled.
        assertEquals(Arrays.asList("3"), Arrays.asList(member.favs.toArray()));
    }

    @Test
    public void unreachableServerKeepsTheFavouritesAndUnblocksTheList() {
        // Every request inside this block fails; `awaitReplies` waits for the failed cancel before
        // the screen is opened again.
        offline(() -> {
            grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
            ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
            awaitReplies();
            MyCollectionActivity again = start(MyCollectionActivity.class, new Intent());
            // The progress view going away shows that the second load has ended even though it
            // failed.
            await(() -> again.findViewById(R.id.progress).getVisibility() == View.GONE);
        });
        // Both favourites are still there, in the grid and on the server.
        assertEquals(2, grid.getChildCount());
        assertEquals(2, member.favs.size());
    }
}
