// Stand-in for a myTarget SDK model: a promo banner, with its video when it has one.
package com.my.target.core.models.banners;

import com.my.target.BannerDataHolder;
import com.my.target.common.models.VideoData;

public class PromoBanner {
    private final BannerDataHolder<VideoData> videoBanner;

    public PromoBanner(BannerDataHolder<VideoData> videoBanner) {
        this.videoBanner = videoBanner;
    }

    public BannerDataHolder<VideoData> getVideoBanner() {
        return videoBanner;
    }
}
