/*
 * Covers adding a delivery address after signing in with the seeded member, who starts with two
 * addresses. `pickRegion` drives the region picker dialog by turning its three wheels and pressing
 * done, and the edit-address test reuses it. Results are checked on the filled form, on the result
 * code and on the member's address list the server keeps.
 */
package com.shop.iceball.mine.address;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.shop.iceball.R;
import com.shop.iceball.shoppingcart.ShopSession;
import com.yang.picker.CityPickerDialog;
import com.yang.picker.ResourceIds;
import com.yang.picker.wheel.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import standin.server.MallApi;

import static com.shop.iceball.AppHarness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddAddressActivityTest {
    private MallApi.Member member;
    private AddAddressActivity add;

    /**
     * A new session and a new form for each test keep the seeded address list at two entries.
     */
    @Before
    public void openForm() throws Exception {
        member = ShopSession.logIn();
        add = start(AddAddressActivity.class, new Intent());
    }

    /** Opens the region picker (once the screen has read its region data), turns its wheels and picks. */
    static void pickRegion(Activity screen, int province, int city, int county) {
        // The click repeats inside the wait because the picker only opens once region data is
        // read; clicks made earlier open nothing.
        await(() -> {
            click(screen, R.id.ll_add_address);
            return ShadowDialog.getLatestDialog() instanceof CityPickerDialog;
        });
        Dialog picker = ShadowDialog.getLatestDialog();
        int[] wheels = {ResourceIds.ViewIds.provinceWheel, ResourceIds.ViewIds.citiesWheel, ResourceIds.ViewIds.countiesWheel};
        int[] items = {province, city, county};
        // Province, city and county are turned in that order, each by its index within the current
        // wheel.
        for (int i = 0; i < 3; i++) {
            ((WheelView) picker.findViewById(wheels[i])).setCurrentItem(items[i], false);
            // Lets posted main-looper work run between wheels, so a wheel is turned after the one
            // before it has taken effect.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
        }
        // Pressing done writes the chosen region into the form's region text.
        picker.findViewById(ResourceIds.ViewIds.done).performClick();
    }

    @Test
    public void addsTheAddressWithThePickedRegionAsTheNewDefault() {
        type(add, R.id.ed_add_name, "王芳");
        type(add, R.id.ed_add_phone, "13700137000");
        type(add, R.id.ed_add_address_info, "科技园路8号");
        // The indices 2, 1, 1 pick the region whose joined names the next line expects.
        pickRegion(add, 2, 1, 1);
        assertEquals("广东省深圳市福田区", ((TextView) add.findViewById(R.id.tv_add_address)).getText().toString());
        click(add, R.id.cb_add_default);
        click(add, R.id.tv_add_save);
        awaitToast("添加成功");
        // A successful save finishes with result code 1.
        assertEquals(1, shadowOf(add).getResultCode());
        // The new address is appended after the two seeded ones at index 2, and ticking default
        // clears the old default at index 0.
        MallApi.Address added = member.addresses.get(2);
        assertEquals("深圳市", added.city_name);
        assertEquals("福田区", added.town_name);
        assertEquals("科技园路8号", added.address);
        assertEquals("1", added.isDefault);
        assertEquals("0", member.addresses.get(0).isDefault);
    }

    @Test
    public void anAddressWithoutItsRecipientIsRefused() {
        type(add, R.id.ed_add_phone, "13700137000");
        type(add, R.id.ed_add_address_info, "科技园路8号");
        pickRegion(add, 2, 1, 1);
        click(add, R.id.tv_add_save);
        awaitToast("请填写收货人、手机号和详细地址");
        // With the recipient left empty, the save is refused and the list still holds only the two
        // seeded addresses.
        assertEquals(2, member.addresses.size());
    }
}
