// Stand-in for a myTarget SDK internal: the sound button of a promo view, showing the icon it is given.
package com.my.target;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageButton;

public class SoundButton extends ImageButton {
    public SoundButton(Context context) {
        super(context);
    }

    /** The second argument is not used by this stand-in. */
    public void setIcon(Bitmap icon, boolean animated) {
        setImageBitmap(icon);
    }
}
