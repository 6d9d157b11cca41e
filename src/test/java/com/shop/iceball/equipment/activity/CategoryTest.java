/*
 * Opens the goods list for one category and for one brand, each straight from its extra. It checks
 * the goods shown and that tapping one starts DetailesActivity with that goods id. The lists fill
 * asynchronously, so each test waits for the expected number of rows before reading them.
 */
package com.shop.iceball.equipment.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.TextView;

import com.shop.iceball.R;
import com.shop.iceball.shoppingcart.ShopSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.shop.iceball.AppHarness.*;
import static org.junit.Assert.assertEquals;

/** Category (goodStype_id) and BrandCategory (brand_id): nothing in the app starts them, so their Intent does. */
@RunWith(RobolectricTestRunner.class)
public class CategoryTest {
    @Before
    public void signIn() throws Exception {
        ShopSession.logIn();
    }

    private static String name(android.view.View card) {
        return ((TextView) card.findViewById(R.id.tv_name)).getText().toString();
    }

    @Test
    public void categoryListsItsGoodsAndOpensOne() {
        Category category = start(Category.class, new Intent().putExtra("goodStype_id", "1"));
        RecyclerView list = category.findViewById(R.id.category_rv);
        // Category 1 gives three rows once its adapter is set.
        await(() -> list.getAdapter() != null && list.getChildCount() == 3);
        assertEquals("冰球头盔", name(list.getChildAt(1)));
        assertEquals("459.00", ((TextView) list.getChildAt(1).findViewById(R.id.tv_price)).getText().toString());
        list.getChildAt(2).performClick();
        assertOpensDetails(category, "4");
    }

    @Test
    public void brandListsItsGoodsUnderItsBannerAndOpensOne() {
        BrandCategory brand = start(BrandCategory.class, new Intent().putExtra("brand_id", "2"));
        RecyclerView list = brand.findViewById(R.id.category_rv);
        // The brand list has two rows, and row 1 holds a GridView of the brand's goods.
        await(() -> list.getAdapter() != null && list.getChildCount() == 2);
        GridView grid = list.getChildAt(1).findViewById(R.id.gv_recommend);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("护腿板", name(grid.getChildAt(1)));
        // performItemClick calls the grid's item listener for position 0, as a tap would. That
        // item is goods 3.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertOpensDetails(brand, "3");
    }

    private static void assertOpensDetails(Activity from, String goodsId) {
        // Takes the activity the list started and checks both its class and the goods_id extra.
        Intent details = awaitStarted(from);
        assertEquals(DetailesActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(goodsId, details.getStringExtra("goods_id"));
    }
}
