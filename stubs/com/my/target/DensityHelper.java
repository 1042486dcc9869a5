// Stand-in for a myTarget SDK internal: dp to pixels from the display density.
package com.my.target;

import android.content.Context;
import android.content.res.Resources;

public class DensityHelper {
    private final float density;

    private DensityHelper(float density) {
        this.density = density;
    }

    public static DensityHelper getInstance(Context context) {
        return new DensityHelper(context.getResources().getDisplayMetrics().density);
    }

    public int toPx(int dp) {
        return Math.round(dp * density);
    }

    /** The size of an icon when none is asked for: 28 dp at the system's density. */
    public static int getDefaultIconSize() {
        return new DensityHelper(Resources.getSystem().getDisplayMetrics().density).toPx(28);
    }
}
