/*
 * Opens the footprint tab of the main screen and checks the album header, the day rows with their
 * dates and the match marks. Tapping a day must open the photo list with that day's photo ids and
 * big URLs in order, and the title's right button must open the upload screen.
 */
package com.shop.iceball.footprint.album;

import android.content.Intent;
import android.view.View;

import com.shop.iceball.R;
import com.shop.iceball.app.activity.MainActivity;
import com.shop.iceball.garllery.PhotoListActivity;
import com.shop.iceball.publishiphoto.UploadPhotoActivity;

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
public class MyAlbumFragmentTest {

    @Test
    public void footprintTabShowsTheAlbumDaysAndMarksAndOpensADaysPhotosAndTheUpload() {
        server();
        MainActivity main = tab(R.id.rb_venue);
        View screen = main.getWindow().getDecorView();
        await(() -> texts(screen).containsAll(Arrays.asList("张伟", "北极星冰球俱乐部U10 一队",
                "第一场友谊赛", "03-09", "冰上基础训练", "03-02", "2024", "3 : 2", "飞鹰 U10", "03月23日 14:00 - 15:30")));
        assertEquals(View.GONE, main.findViewById(R.id.loading).getVisibility());

        // holder() goes from the matched text to its row's album_rl view, which takes the tap.
        holder(withText(screen, "冰上基础训练"), R.id.album_rl).performClick();
        Intent photos = awaitStarted(main);
        assertEquals(PhotoListActivity.class.getName(), photos.getComponent().getClassName());
        assertEquals(Arrays.asList("skate", "stick", "warmup"), photos.getStringArrayListExtra("member_id"));
        // Big URLs are the server's image base plus each photo name; index 1 is "stick".
        assertEquals("http://api.example/v1/img/stick.png", photos.getStringArrayListExtra("coolList_big").get(1));
        click(main, R.id.album_title_right);
        assertEquals(UploadPhotoActivity.class.getName(), awaitStarted(main).getComponent().getClassName());
    }
}
