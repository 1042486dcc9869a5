// Stand-in for the AdColony mediation adapter of AdMob: the extras it reads from a request.
package com.jirbo.adcolony;

import android.os.Bundle;

public class AdColonyBundleBuilder {
    public static Bundle build() {
        return new Bundle();
    }
}
