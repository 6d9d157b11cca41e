/*
 * Drives the player-binding screens end to end against a fresh StandInServer per test, then checks
 * both what the screens show and what the server recorded. The helpers open the bind-first page
 * and return the intent it starts, wait for list rows before reading their views, and compare the
 * class of the next started activity. Results are read straight from the server's maps: users,
 * players, the SMS inbox and temporary records. Client-side checks read the latest toast at once,
 * while server replies are awaited.
 */
package com.shop.iceball.app;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.shop.iceball.R;
import com.shop.iceball.app.activity.BindCompleteActivity;
import com.shop.iceball.app.activity.BindFirstActivity;
import com.shop.iceball.app.activity.BindSecondActivity;
import com.shop.iceball.app.activity.BindSecondNoActivity;
import com.shop.iceball.app.activity.MainActivity;
import com.shop.iceball.common.CommonUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import standin.server.BindApi;
import standin.server.PortalApi;
import standin.server.StandInServer;
import standin.server.Users;

import static com.shop.iceball.AppHarness.*;
import static org.junit.Assert.assertEquals;

/** Binding a member to a player: BindFirst, BindSecond (records), BindSecondNo (search, SMS, temporary record). */
@RunWith(RobolectricTestRunner.class)
public class BindActivityTest {
    /**
     * Replaced before every test, so each test works only on the server that server() returned for
     * it.
     */
    private StandInServer server;

    @Before
    public void resetServer() {
        server = server();
    }

    /** From the bind-first page, as the app opens it after login, to the page it leads to. */
    private Intent openBinding() {
        // Starts with an empty intent, as if just after login. Where bind_tv1 leads depends on the
        // logged-in member: one with a matching record goes to BindSecondActivity and one without
        // goes to BindSecondNoActivity, as the first two tests check.
        BindFirstActivity first = start(BindFirstActivity.class, new Intent());
        click(first, R.id.bind_tv1);
        return awaitStarted(first);
    }

    /** The view with this id in the list's row at this index, once the row is shown. */
    private static View row(ViewGroup list, int index, int id) {
        // Rows appear only after the list's data arrives, so reading index 1 waits until there are
        // at least two children. findViewById can still return null if that row's layout lacks the
        // id.
        await(() -> list.getChildCount() > index);
        return list.getChildAt(index).findViewById(id);
    }

    private static void assertOpens(Activity from, Class<?> to) {
        // Compares class names, because the started intent carries a ComponentName, not a Class.
        assertEquals(to.getName(), awaitStarted(from).getComponent().getClassName());
    }

    @Test
    public void bindsARecordOnTheMembersPhone() {
        // A member whose phone, 13700137000, is also player 2's phone (the same number the next
        // test's code is sent to), so the bind-second list shows exactly that one record.
        Users.User member = new Users.User();
        member.phone = "13700137000";
        // Stored encrypted, because the server's users keep passwd in that form, as the other
        // tests compare it.
        member.passwd = CommonUtils.encrypt("123456");
        server.users.byPhone.put(member.phone, member);
        logIn(member.phone);
        BindSecondActivity second = start(BindSecondActivity.class, openBinding());
        ListView list = second.findViewById(R.id.have_bind_lv);
        assertEquals("李明", ((TextView) row(list, 0, R.id.bind_name_tv)).getText().toString());
        assertEquals(1, list.getCount());
        // The way out to the search page is checked before binding, so its start is not confused
        // with the start of BindCompleteActivity that follows the bind.
        click(second, R.id.bind_other);
        assertOpens(second, BindSecondNoActivity.class);
        row(list, 0, R.id.bind_btn).performClick();
        awaitToast("绑定成功");
        assertOpens(second, BindCompleteActivity.class);
        // member is the very object put into byPhone, so these checks see the bind only because
        // the server updates the stored user in place.
        assertEquals(1, member.is_bind);
        assertEquals("2", member.player_id);
        assertEquals(member.phone, server.players.byId.get("2").member_phone);
        // A fresh BindCompleteActivity is enough to check where its button leads: MainActivity,
        // with type "Login".
        BindCompleteActivity complete = start(BindCompleteActivity.class, new Intent());
        click(complete, R.id.bind_complete);
        Intent main = awaitStarted(complete);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("Login", main.getStringExtra("type"));
    }

    @Test
    public void bindsAFoundPlayerWithTheCodeSentToThePlayersPhone() {
        logIn("13900139000");
        Intent intent = openBinding();
        assertEquals(BindSecondNoActivity.class.getName(), intent.getComponent().getClassName());
        BindSecondNoActivity search = start(BindSecondNoActivity.class, intent);
        type(search, R.id.ed_input_name, "李明");
        ViewGroup list = search.findViewById(R.id.my_list);
        // Tapping the found player's bind button inserts the code form as row 1, directly under
        // the tapped row.
        row(list, 0, R.id.bind_btn).performClick();
        // The phone shown is the player's, with the middle four digits masked: 13700137000 becomes
        // 137****7000.
        assertEquals("137****7000", ((TextView) row(list, 1, R.id.bind_phone_tv)).getText().toString());
        row(list, 1, R.id.bind_send_code_tv).performClick();
        awaitToast("验证成功!");
        // The code goes to the player's phone, not to the logged-in member's 13900139000, so the
        // player's number is the inbox key read here.
        String code = server.api(PortalApi.class).inbox.get("13700137000");
        TextView codeEdit = (TextView) row(list, 1, R.id.bind_code_ed);
        // Only the first digit changes, so the code is wrong but keeps its length: 123456 becomes
        // 923456, and 987654 becomes 087654.
        codeEdit.setText((code.charAt(0) == '9' ? "0" : "9") + code.substring(1));
        row(list, 1, R.id.bind_comment_tv).performClick();
        awaitToast("验证码错误");
        codeEdit.setText(code);
        row(list, 1, R.id.bind_comment_tv).performClick();
        assertOpens(search, BindCompleteActivity.class);
        Users.User member = server.users.byPhone.get("13900139000");
        assertEquals(1, member.is_bind);
        assertEquals("2", member.player_id);
        assertEquals("13900139000", server.players.byId.get("2").member_phone);
    }

    @Test
    public void leavesATemporaryRecordWithClubAndTeamWhenNoPlayerIsFound() {
        logIn("13900139000");
        BindSecondNoActivity search = start(BindSecondNoActivity.class, new Intent());
        type(search, R.id.ed_input_name, "赵六");
        Spinner clubs = search.findViewById(R.id.bind_search_club_sp);
        Spinner teams = search.findViewById(R.id.bind_search_team_sp);
        // A search with no match shows the no-data form. Its club spinner fills from the server
        // with two entries.
        await(() -> search.findViewById(R.id.view_no_dada).getVisibility() == View.VISIBLE && clubs.getCount() == 2);
        clubs.setSelection(1);
        // Choosing the second club reloads the team spinner and selects that club's first team.
        // The test waits for this before choosing a team, so setSelection(1) acts on the new list.
        await(() -> "U12 一队".equals(teams.getSelectedItem()));
        teams.setSelection(1);
        // team_id is visible only in the private bindParams map, read here by reflection. 22 is
        // the second team of club 2.
        await(() -> "22".equals(ReflectionHelpers.<Map<?, ?>>getField(search, "bindParams").get("team_id")));
        click(search, R.id.bind_search_comment_tv);
        // Read at once without waiting, because the empty-name check shows its toast during the
        // click itself.
        assertEquals("名字不能为空!", ShadowToast.getTextOfLatestToast());
        type(search, R.id.bind_search_name_ed, "赵六");
        type(search, R.id.bind_search_info_ed, "U12 二队 7号");
        click(search, R.id.bind_search_comment_tv);
        // The record is read only after the page finishes, so the submit has been handled.
        await(search::isFinishing);
        BindApi.TempRecord record = server.api(BindApi.class).tempRecords.get("13900139000").get(0);
        assertEquals("赵六", record.player_name);
        assertEquals("2", record.club_id);
        assertEquals("22", record.team_id);
        assertEquals("U12 二队 7号", record.memo);
        // A temporary record does not bind the member, who stays at is_bind 0.
        assertEquals(0, server.users.byPhone.get("13900139000").is_bind);
    }

    @Test
    public void sendsTheClubAndFirstTeamThatTheFormFirstShows() {
        logIn("13900139000");
        BindSecondNoActivity search = start(BindSecondNoActivity.class, new Intent());
        type(search, R.id.ed_input_name, "周冰冰");
        Spinner teams = search.findViewById(R.id.bind_search_team_sp);
        // Neither spinner is touched, so the record must carry what the form shows first: club 1
        // and its team 11.
        await(() -> "U10 一队".equals(teams.getSelectedItem()));
        type(search, R.id.bind_search_name_ed, "周冰冰");
        click(search, R.id.bind_search_comment_tv);
        await(search::isFinishing);
        BindApi.TempRecord record = server.api(BindApi.class).tempRecords.get("13900139000").get(0);
        assertEquals("1", record.club_id);
        assertEquals("11", record.team_id);
    }

    @Test
    public void showsTheCodeFormForAPlayerWithAPhoneAfterOneWithout() {
        logIn("13900139000");
        BindSecondNoActivity search = start(BindSecondNoActivity.class, new Intent());
        // The search "李" matches several players. Row 1 is 李小龙, whose code form hides the phone
        // view, as checked below.
        type(search, R.id.ed_input_name, "李");
        ViewGroup list = search.findViewById(R.id.my_list);
        assertEquals("李小龙", ((TextView) row(list, 1, R.id.bind_name_tv)).getText().toString());
        row(list, 1, R.id.bind_btn).performClick();
        // The form for row 1 appears as row 2, with its phone view GONE.
        assertEquals(View.GONE, row(list, 2, R.id.bind_phone_tv).getVisibility());
        // Tapping row 0 moves the form up to row 1. 李小龙's own row has no bind_phone_tv, so the
        // wait below ends once row 1 is the form.
        row(list, 0, R.id.bind_btn).performClick();
        await(() -> list.getChildAt(1).findViewById(R.id.bind_phone_tv) != null);
        TextView phone = (TextView) row(list, 1, R.id.bind_phone_tv);
        assertEquals("137****7000", phone.getText().toString());
        assertEquals("预留手机", ((TextView) row(list, 1, R.id.bind_title_tv)).getText().toString());
        // Every part of the form must be visible again, so the GONE set for the player without a
        // phone does not carry over to the next form.
        for (int id : new int[]{R.id.bind_phone_tv, R.id.bind_code_ed, R.id.bind_send_code_tv, R.id.bind_comment_tv}) {
            assertEquals(View.VISIBLE, row(list, 1, id).getVisibility());
        }
    }
}
