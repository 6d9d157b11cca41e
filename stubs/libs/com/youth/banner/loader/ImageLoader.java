// Stands in for Banner 1.4.9 (com.youth.banner.loader.ImageLoader): a small stand-in written for this project.
// Subclasses load each page's picture in displayImage.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader implements ImageLoaderInterface<ImageView> {

    @Override
    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
