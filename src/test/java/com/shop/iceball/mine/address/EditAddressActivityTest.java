/*
 * Walks the edit path from the address list into the edit screen. The test enters edit mode, opens
 * the second address, changes its region and default flag, then hands the edit result back to the
 * list. The list must then show the default marker on the edited row, and the server's data must
 * match.
 */
package com.shop.iceball.mine.address;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.shop.iceball.R;
import com.shop.iceball.shoppingcart.ShopSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.MallApi;

import static com.shop.iceball.AppHarness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditAddressActivityTest {
    @Test
    public void editedAddressKeepsItsStreetTakesThePickedRegionAndBecomesTheDefault() throws Exception {
        MallApi.Member member = ShopSession.logIn();
        GoodsAddressActivity addresses = start(GoodsAddressActivity.class, new Intent());
        RecyclerView list = addresses.findViewById(R.id.address_list);
        // The list starts with the two seeded addresses; the rows are awaited because they bind
        // after loading.
        await(() -> list.getChildCount() == 2);
        // The title's right button switches the list into edit mode, which shows each row's edit
        // and delete controls.
        click(addresses, R.id.title_text_right_tv);
        await(() -> list.getChildAt(1).findViewById(R.id.address_edit_ll).getVisibility() == View.VISIBLE);
        list.getChildAt(1).findViewById(R.id.address_edit).performClick();
        // The edit button fires an intent carrying the address, and the edit screen is started
        // from that intent.
        Intent editing = awaitStarted(addresses);
        EditAddressActivity edit = start(EditAddressActivity.class, editing);
        assertEquals("世纪大道100号", ((TextView) edit.findViewById(R.id.ed_add_address_info)).getText().toString());
        // The indices 3, 1, 0 choose a new province, city and county, while the street typed
        // before stays unchanged.
        AddAddressActivityTest.pickRegion(edit, 3, 1, 0);
        click(edit, R.id.cb_add_default);
        click(edit, R.id.tv_add_save);
        awaitToast("修改成功");
        MallApi.Address changed = member.addresses.get(1);
        assertEquals("黑龙江省齐齐哈尔市龙沙区世纪大道100号",
                changed.province_name + changed.city_name + changed.town_name + changed.address);
        // Passes the edit screen's result code back to the list so it reloads.
        shadowOf(addresses).receiveResult(editing, shadowOf(edit).getResultCode(), null);
        // After the reload, the default marker moves from row 0 to the edited row 1.
        await(() -> list.getChildCount() == 2
                && list.getChildAt(1).findViewById(R.id.address_default).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.address_default).getVisibility());
        assertEquals("0", member.addresses.get(0).isDefault);
    }
}
