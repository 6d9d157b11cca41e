/*
 * Opens the member's own album screen with tag 1 and checks the member's name and nickname, their
 * post with its time, that another member's post is left out and that loading hides; tapping the
 * post must pass its photo ids in order.
 */
package com.shop.iceball.mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.shop.iceball.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import static com.shop.iceball.AppHarness.*;
import static com.shop.iceball.CircleSteps.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class MyAlbumActivityTest {

    @Test
    public void showsTheMemberAndOnlyTheirOwnPosts() {
        server();
        signIn();
        Activity album = start(MyAlbumActivity.class, new Intent().putExtra("tag", 1));
        View screen = album.getWindow().getDecorView();
        await(() -> texts(screen).containsAll(Arrays.asList("张伟", "(冰球小将)", "第一次比赛就进球了", "2024-03-03 11:05")));
        // This post, by another member, shows in the circle feed but must not show here.
        assertFalse(texts(screen).contains("雪豹队周末对抗赛"));
        assertEquals(View.GONE, album.findViewById(R.id.loading).getVisibility());
        holder(withText(screen, "第一次比赛就进球了"), R.id.album_rl).performClick();
        assertEquals(Arrays.asList("trophy", "celebrate"), awaitStarted(album).getStringArrayListExtra("member_id"));
    }
}
