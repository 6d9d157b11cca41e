/*
 * Checks the address list for the seeded member: the detail text, which row carries the default
 * marker, and deleting an address in edit mode. Each test starts from a fresh session with two
 * addresses and waits until both rows are bound.
 */
package com.shop.iceball.mine.address;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.shop.iceball.R;
import com.shop.iceball.shoppingcart.ShopSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.server.MallApi;

import static com.shop.iceball.AppHarness.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class GoodsAddressActivityTest {
    private MallApi.Member member;
    private GoodsAddressActivity addresses;
    private RecyclerView list;

    @Before
    public void openAddresses() throws Exception {
        member = ShopSession.logIn();
        addresses = start(GoodsAddressActivity.class, new Intent());
        list = addresses.findViewById(R.id.address_list);
        // Rows bind after the addresses load, so the setup waits for both.
        await(() -> list.getChildCount() == 2);
    }

    @Test
    public void listsTheAddressesWithTheDefaultMarkedAndDeletesOneInEditMode() {
        View first = list.getChildAt(0);
        assertEquals("北京市北京市海淀区中关村大街1号", ((TextView) first.findViewById(R.id.address_detail)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.address_default).getVisibility());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.address_default).getVisibility());
        // Delete controls only appear after the title's right button turns on edit mode.
        click(addresses, R.id.title_text_right_tv);
        await(() -> list.getChildAt(1).findViewById(R.id.address_edit_ll).getVisibility() == View.VISIBLE);
        // Delete asks first, and only the dialog's confirm button removes the address on the
        // server.
        list.getChildAt(1).findViewById(R.id.address_delete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.confirm).performClick();
        await(() -> list.getChildCount() == 1);
        assertEquals(1, member.addresses.size());
        assertEquals("中关村大街1号", member.addresses.get(0).address);
        // The edit-mode button stays visible while at least one address is left.
        assertEquals(View.VISIBLE, addresses.findViewById(R.id.title_text_right_tv).getVisibility());
    }

}
