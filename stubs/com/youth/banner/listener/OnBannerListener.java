// Stand-in for the banner library (com.youth.banner): click on a slide (0-based position).
package com.youth.banner.listener;

public interface OnBannerListener {

    void OnBannerClick(int position);
}
