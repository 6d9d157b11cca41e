/*
 * Opens the message screen with type 0 and with type 1 and checks the title each type selects and
 * that three rows show; for the notices it also reads the title, summary and date of the second
 * row.
 */
package com.shop.iceball.mine.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.shop.iceball.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.shop.iceball.AppHarness.*;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

    @Test
    public void listsTheSeedNotices() {
        server();
        // Type 0 selects the official notices, type 1 the system messages.
        MessageActivity notices = start(MessageActivity.class, new Intent().putExtra("type", 0));
        assertEquals("官方公告", ((TextView) notices.findViewById(R.id.title_text_tv)).getText().toString());
        RecyclerView list = notices.findViewById(R.id.msg_rl);
        // Three rows show for each type.
        await(() -> list.getChildCount() == 3);
        assertEquals("冰场维护通知", ((TextView) list.getChildAt(1).findViewById(R.id.sys_title)).getText().toString());
        assertEquals("本周三冰场维护，训练暂停一天。", ((TextView) list.getChildAt(1).findViewById(R.id.sys_sml_title)).getText().toString());
        assertEquals("2017-11-27", ((TextView) list.getChildAt(1).findViewById(R.id.sys_date)).getText().toString());
    }

    @Test
    public void systemMessagesAreListedToo() {
        server();
        MessageActivity messages = start(MessageActivity.class, new Intent().putExtra("type", 1));
        assertEquals("系统消息", ((TextView) messages.findViewById(R.id.title_text_tv)).getText().toString());
        RecyclerView list = messages.findViewById(R.id.msg_rl);
        await(() -> list.getChildCount() == 3);
    }
}
