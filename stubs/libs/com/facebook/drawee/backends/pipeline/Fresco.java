// Stands in for Fresco 1.13 (com.facebook.drawee.backends.pipeline.Fresco): a small stand-in written for this
// project. The real library needs native code that the Robolectric host cannot load; here images are shown
// through Glide 3 by SimpleDraweeView, so initialize keeps nothing.
package com.facebook.drawee.backends.pipeline;

import android.content.Context;

public class Fresco {

    public static void initialize(Context context) {
    }

    public static PipelineDraweeControllerBuilder newDraweeControllerBuilder() {
        return new PipelineDraweeControllerBuilder();
    }
}
