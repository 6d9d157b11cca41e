/*
 * Opens the footprint album screen with tag 1 for the signed-in member and checks that the owner,
 * a training day, a match score and an open-ended match time show, that the loading view is
 * hidden, and that the pager has moved to index 1.
 */
package com.shop.iceball.footprint.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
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
public class FootPrintActivityTest {

    @Test
    public void showsTheAlbumAndTheOwnersMarksOnThePageItsTagNames() {
        server();
        signIn();
        Activity album = start(FootPrintActivity.class, new Intent().putExtra("tag", 1));
        // the third match has no end time yet
        await(() -> texts(album.getWindow().getDecorView()).containsAll(Arrays.asList("张伟", "冰上基础训练", "3 : 2", "03月30日 10:00 - ")));
        assertEquals(View.GONE, album.findViewById(R.id.loading).getVisibility());
        // With tag 1 the pager shows its second page, index 1.
        assertEquals(1, ((ViewPager) album.findViewById(R.id.player_vp)).getCurrentItem());
    }
}
