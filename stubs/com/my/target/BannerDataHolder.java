// Stand-in for a myTarget SDK internal: a banner's media, of which only the duration in seconds is read.
package com.my.target;

public class BannerDataHolder<T> {
    private final float duration;

    public BannerDataHolder(float duration) {
        this.duration = duration;
    }

    public float getDuration() {
        return duration;
    }
}
