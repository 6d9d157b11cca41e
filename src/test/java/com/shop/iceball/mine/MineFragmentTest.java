package com.shop.iceball.mine;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.shop.iceball.R;
import com.shop.iceball.app.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URL;

import javax.imageio.ImageIO;

import static com.shop.iceball.AppHarness.*;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {
    @Before
    public void startServer() {
        server();
    }

    /** Logs in and opens the main screen as the login starts it, then its mine tab. */
    public static Activity mineTab(String phone) {
        Activity main = start(MainActivity.class, logIn(phone));
        ((RadioGroup) main.findViewById(R.id.rg_main)).check(R.id.rb_mine);
        await(() -> main.findViewById(R.id.tv_name) != null
                && ((TextView) main.findViewById(R.id.tv_name)).length() > 0);
        return main;
    }

    /** The picture Glide has put in the view, or null. */
    private static Bitmap loaded(ImageView view) {
        Drawable shown = view.getDrawable();
        if (shown instanceof TransitionDrawable) {
            shown = ((TransitionDrawable) shown).getDrawable(1);
        }
        return shown != null && shown.getCurrent() instanceof GlideBitmapDrawable
                ? ((GlideBitmapDrawable) shown.getCurrent()).getBitmap() : null;
    }

    /**
     * True once the view shows, loaded by Glide, a picture of the size of the one at the URL (the
     * tests' graphics keep the sizes of pictures, not their pixels).
     */
    public static boolean shows(ImageView view, String url) {
        Bitmap bitmap = loaded(view);
        if (bitmap == null) {
            return false;
        }
        BufferedImage picture;
        try {
            picture = ImageIO.read(new URL(url));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return bitmap.getWidth() == picture.getWidth() && bitmap.getHeight() == picture.getHeight();
    }

    @Test
    public void mineTabShowsTheLoggedInUsersNameAvatarAndCover() {
        Activity main = mineTab("13800138000");
        assertEquals("冰球小将", ((TextView) main.findViewById(R.id.tv_name)).getText().toString());
        ImageView head = (ImageView) main.findViewById(R.id.img_head);
        ImageView cover = (ImageView) main.findViewById(R.id.bg_iv);
        await(() -> shows(head, "http://api.example/v1/img/avatar1.png"));
        // the cover is cropped to the view's size: its size tells nothing
        await(() -> loaded(cover) != null);
    }
}
