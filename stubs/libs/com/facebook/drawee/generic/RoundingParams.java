// Stands in for Fresco 1.13 (com.facebook.drawee.generic.RoundingParams): a small stand-in written for this project.
package com.facebook.drawee.generic;

import java.util.Arrays;

public class RoundingParams {

    private final float[] cornersRadii = new float[8];

    public static RoundingParams fromCornersRadius(float radius) {
        RoundingParams params = new RoundingParams();
        Arrays.fill(params.cornersRadii, radius);
        return params;
    }

    /** Eight values: x and y radius of the top-left, top-right, bottom-right and bottom-left corners. */
    public float[] getCornersRadii() {
        return cornersRadii;
    }
}
