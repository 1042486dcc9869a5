// Stand-in for the Appnext SDK: an ad callback.
package com.appnext.core.callbacks;

public interface OnAdClosed {
    void onAdClosed();
}
