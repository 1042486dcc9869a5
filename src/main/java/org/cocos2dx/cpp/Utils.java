package org.cocos2dx.cpp;

import android.content.Context;
import android.content.SharedPreferences;

import org.cocos2dx.lib.Cocos2dxActivity;

/** Values shared with the game, kept in the file that cocos2d-x's UserDefault reads on Android. */
public class Utils {
    /**
     * The file name must stay "Cocos2dxPrefsFile", or the game and the plugins read different
     * stores.
     */
    private static SharedPreferences preferences() {
        return Cocos2dxActivity.getContext().getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE);
    }

    public static int getInt(String key, int defaultValue) {
        return preferences().getInt(key, defaultValue);
    }

    public static void setInt(String key, int value) {
        // apply writes to disk later, but getInt sees the new value at once.
        preferences().edit().putInt(key, value).apply();
    }
}
