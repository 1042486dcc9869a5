package org.cocos2dx.cpp;

/**
 * Ad and billing settings per package name. A package that the table does not hold gets "" and 0,
 * which the plugins take as "network off".
 */
public class Helper {
    // package, AdMob app, interstitial, rewarded video, Appnext placement, myTarget interstitial
    // slot, myTarget rewarded slot
    private static final String[][] SETTINGS = {
        {"org.garmenia.Alcatraz",
            // AdMob's published test IDs
            "ca-app-pub-3940256099942544~3347511713",
            "ca-app-pub-3940256099942544/1033173712",
            "ca-app-pub-3940256099942544/5224354917",
            // No Appnext or myTarget IDs are given: these are this build's placeholders
            "placeholder-appnext-placement", "100001", "100002"},
    };

    /**
     * Rows are matched on column 0. An unknown package gets "" for every column. For a known row,
     * column must be 1 to 6, or the index is out of bounds.
     */
    private static String get(String pakage, int column) {
        for (String[] row : SETTINGS) {
            if (row[0].equals(pakage)) {
                return row[column];
            }
        }
        return "";
    }

    public static String getAppID(String pakage) {
        return get(pakage, 1);
    }

    public static String getInterstitialID(String pakage) {
        return get(pakage, 2);
    }

    public static String getRewardedID(String pakage) {
        return get(pakage, 3);
    }

    public static String getAppnextID(String pakage) {
        return get(pakage, 4);
    }

    /** type 0 is the interstitial slot, 1 the rewarded slot. */
    public static int getMytargetID(String pakage, int type) {
        // Type 0 reads column 5 and type 1 reads column 6, so type 1 gives "100002" and then
        // 100002. An empty id gives 0. A non-numeric id makes parseInt throw.
        String id = get(pakage, 5 + type);
        return id.isEmpty() ? 0 : Integer.parseInt(id);
    }

    /** No licence key is made for this build. */
    public static String getPublicKey(String pakage) {
        // The package is ignored, and every package gets "".
        return "";
    }
}
