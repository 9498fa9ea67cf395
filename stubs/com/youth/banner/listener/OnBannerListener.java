// Stand-in for Banner's OnBannerListener: told the index (into the list given to setImages) of the tapped page.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
