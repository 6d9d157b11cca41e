// Stands in for Banner 1.4.9 (com.youth.banner.transformer.DefaultTransformer): a small stand-in written for
// this project. Pages slide as plain ViewPager pages: the transformer only undoes any earlier page effect.
package com.youth.banner.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

public class DefaultTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        page.setTranslationX(0f);
        page.setAlpha(1f);
        page.setScaleX(1f);
        page.setScaleY(1f);
        page.setRotation(0f);
    }
}
