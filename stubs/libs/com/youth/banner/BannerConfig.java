// Stands in for Banner 1.4.9 (com.youth.banner.BannerConfig): a small stand-in written for this project.
// The values are the library's.
package com.youth.banner;

public class BannerConfig {
    public static final int NOT_INDICATOR = 0;
    public static final int CIRCLE_INDICATOR = 1;
    public static final int NUM_INDICATOR = 2;
    public static final int NUM_INDICATOR_TITLE = 3;
    public static final int CIRCLE_INDICATOR_TITLE = 4;
    public static final int CIRCLE_INDICATOR_TITLE_INSIDE = 5;

    public static final int INDICATOR_SIZE = 8;
    public static final int PADDING_SIZE = 5;
    public static final int TIME = 2000;
    public static final boolean IS_AUTO_PLAY = true;
}
