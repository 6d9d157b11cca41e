// Stands in for Fresco 1.13 (com.facebook.drawee.generic.GenericDraweeHierarchy): a small stand-in written for
// this project. It keeps the settings; SimpleDraweeView applies the failure image and the rounding when it loads.
package com.facebook.drawee.generic;

import android.content.res.Resources;

public class GenericDraweeHierarchy {

    private final Resources resources;
    private final float desiredAspectRatio;
    private final int failureImageResId;
    private final RoundingParams roundingParams;

    GenericDraweeHierarchy(Resources resources, float desiredAspectRatio, int failureImageResId,
                           RoundingParams roundingParams) {
        this.resources = resources;
        this.desiredAspectRatio = desiredAspectRatio;
        this.failureImageResId = failureImageResId;
        this.roundingParams = roundingParams;
    }

    public RoundingParams getRoundingParams() {
        return roundingParams;
    }

    /** Stand-in only (not in Fresco's API): the failure image's resource id, 0 for none. */
    public int getFailureImageResId() {
        return failureImageResId;
    }
}
