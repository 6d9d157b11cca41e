// Stands in for Fresco 1.13 (com.facebook.drawee.controller.AbstractDraweeController): a small stand-in written
// for this project. It only carries the image Uri; SimpleDraweeView loads it through Glide 3.
package com.facebook.drawee.controller;

import android.net.Uri;

import com.facebook.drawee.interfaces.DraweeController;

public abstract class AbstractDraweeController implements DraweeController {

    private final Uri uri;

    protected AbstractDraweeController(Uri uri) {
        this.uri = uri;
    }

    /** Stand-in only (not in Fresco's API): the image this controller shows. */
    public Uri getUri() {
        return uri;
    }
}
