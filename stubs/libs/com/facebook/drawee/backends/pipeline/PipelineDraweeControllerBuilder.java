// Stands in for Fresco 1.13 (com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder): a small
// stand-in written for this project. It builds a controller that carries the image Uri to SimpleDraweeView.
package com.facebook.drawee.backends.pipeline;

import android.net.Uri;

import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.interfaces.DraweeController;

public class PipelineDraweeControllerBuilder {

    private Uri uri;

    PipelineDraweeControllerBuilder() {
    }

    /** Accepted for the API's sake: the stand-in's controllers hold nothing worth reusing. */
    public PipelineDraweeControllerBuilder setOldController(DraweeController oldController) {
        return this;
    }

    public PipelineDraweeControllerBuilder setUri(Uri uri) {
        this.uri = uri;
        return this;
    }

    public AbstractDraweeController build() {
        return new AbstractDraweeController(uri) {
        };
    }
}
