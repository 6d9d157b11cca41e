/*
 * Drives the search screen under Robolectric: each test logs in, seeds one stored history word,
 * starts the screen and waits for the hot-word list, then types or taps a keyword and checks the
 * result grid, the stored history and the details screen the grid opens. One RecyclerView serves
 * both phases: it first holds HotSearchAdapter, and a search swaps in BrandRecommendAdapter2.
 * results() waits for that swap before it reads the grid.
 */
package com.shop.iceball.equipment.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.TextView;

import com.shop.iceball.R;
import com.shop.iceball.common.SharedPrefsHelper;
import com.shop.iceball.equipment.adapter.BrandRecommendAdapter2;
import com.shop.iceball.equipment.adapter.HotSearchAdapter;
import com.shop.iceball.equipment.view.FlowLayout;
import com.shop.iceball.shoppingcart.ShopSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.shop.iceball.AppHarness.*;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    private SearchActivity search;
    /**
     * The screen's one list; its adapter type shows which phase the screen is in.
     */
    private RecyclerView list;

    @Before
    public void openSearch() throws Exception {
        ShopSession.logIn();
        // Seeded before the activity starts so its history row shows it; the stored format ends
        // each word with a comma, and searches append to it ("头盔," becomes "头盔,冰球,").
        SharedPrefsHelper.putString(RuntimeEnvironment.getApplication(), "search_history", "头盔,");
        search = start(SearchActivity.class, new Intent());
        list = search.findViewById(R.id.rv_search_list);
        // More than three rows must be laid out, since the history row read later is child index
        // 3.
        await(() -> list.getAdapter() instanceof HotSearchAdapter && list.getChildCount() > 3);
    }

    private GridView results() {
        await(() -> list.getAdapter() instanceof BrandRecommendAdapter2 && list.getChildCount() > 0);
        // The result grid sits inside the first child of the list once the results adapter is in
        // place.
        return list.getChildAt(0).findViewById(R.id.gv_recommend);
    }

    @Test
    public void typedSearchShowsTheMatchingGoodsOpensOneAndIsRecorded() {
        type(search, R.id.ed_search, "冰球");
        click(search, R.id.tv_drawable_game);
        GridView grid = results();
        // Two of the server's goods match the keyword; the first is checked by name.
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("冰球杆 X1", ((TextView) grid.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("头盔,冰球,", SharedPrefsHelper.getString(search, "search_history", ""));
        // Position 1 is the second goods, whose id the details intent carries as the string "3".
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent details = awaitStarted(search);
        assertEquals(DetailesActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("3", details.getStringExtra("goods_id"));
    }

    @Test
    public void aKeywordWithAHashIsSearchedWhole() {
        // The "#2" stays part of the keyword, so nothing matches, while the plain word "冰鞋"
        // matches one goods in the next test.
        type(search, R.id.ed_search, "冰鞋#2");
        click(search, R.id.tv_drawable_game);
        assertEquals(0, results().getAdapter().getCount());
    }

    @Test
    public void hotWordAndHistoryRowsSearchTheirWord() {
        assertEquals("头盔", ((TextView) list.getChildAt(3).findViewById(R.id.tv_history_item)).getText().toString());
        FlowLayout hot = list.getChildAt(1).findViewById(R.id.flowlayout);
        // Child 1 holds the flow layout of three hot words; tapping the second fills the edit box
        // and searches it.
        assertEquals(3, hot.getChildCount());
        hot.getChildAt(1).performClick();
        assertEquals("冰鞋", search.getKeywordEdit().getText().toString());
        assertEquals(1, results().getAdapter().getCount());
        // A hot-word search is appended to history after the seeded word, as a typed one is.
        assertEquals("头盔,冰鞋,", SharedPrefsHelper.getString(search, "search_history", ""));
    }
}
