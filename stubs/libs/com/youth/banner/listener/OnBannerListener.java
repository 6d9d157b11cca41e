// Stands in for Banner 1.4.9 (com.youth.banner.listener.OnBannerListener): a small stand-in written for this project.
package com.youth.banner.listener;

public interface OnBannerListener {
    /** position is the 0-based index of the clicked page. */
    void OnBannerClick(int position);
}
