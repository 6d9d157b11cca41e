// Stands in for Fresco 1.13 (com.facebook.drawee.generic.GenericDraweeHierarchyBuilder): a small stand-in
// written for this project.
package com.facebook.drawee.generic;

import android.content.res.Resources;

public class GenericDraweeHierarchyBuilder {

    private final Resources resources;
    private float desiredAspectRatio;
    private int failureImageResId;
    private RoundingParams roundingParams;

    public GenericDraweeHierarchyBuilder(Resources resources) {
        this.resources = resources;
    }

    /** Kept as a setting: as in Fresco, a hierarchy built in code does not resize the view. */
    public GenericDraweeHierarchyBuilder setDesiredAspectRatio(float desiredAspectRatio) {
        this.desiredAspectRatio = desiredAspectRatio;
        return this;
    }

    public GenericDraweeHierarchyBuilder setFailureImage(int resourceId) {
        this.failureImageResId = resourceId;
        return this;
    }

    public GenericDraweeHierarchyBuilder setRoundingParams(RoundingParams roundingParams) {
        this.roundingParams = roundingParams;
        return this;
    }

    public GenericDraweeHierarchy build() {
        return new GenericDraweeHierarchy(resources, desiredAspectRatio, failureImageResId, roundingParams);
    }
}
