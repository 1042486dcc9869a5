// Stand-in for the Appnext SDK, which no registry here serves.
package com.appnext.base;

import android.content.Context;
import android.util.Log;

public class Appnext {
    public static void init(Context context) {
        Log.d("Appnext", "init");
    }
}
