// Stands in for Banner 1.4.9 (com.youth.banner.loader.ImageLoaderInterface): a small stand-in written for this project.
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

import java.io.Serializable;

public interface ImageLoaderInterface<T extends View> extends Serializable {

    void displayImage(Context context, Object path, T imageView);

    T createImageView(Context context);
}
