// Stand-in for a myTarget SDK internal: the sound icons, two placeholder images beside this file
// (green for on, grey for off) scaled to the asked size.
package com.my.target.core.resources;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class IconResources {
    public static Bitmap getVolumeOnIcon(int size) {
        return icon("volume_on.png", size);
    }

    public static Bitmap getVolumeOffIcon(int size) {
        return icon("volume_off.png", size);
    }

    private static Bitmap icon(String name, int size) {
        Bitmap image = BitmapFactory.decodeStream(IconResources.class.getResourceAsStream(name));
        return Bitmap.createScaledBitmap(image, size, size, true);
    }
}
