// Stand-in for a myTarget SDK internal: the host of a promo view's events.
package com.my.target;

public interface PromoEventHost {
    interface Listener {
    }
}
