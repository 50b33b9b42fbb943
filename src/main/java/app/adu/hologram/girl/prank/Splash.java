package app.adu.hologram.girl.prank;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Counts the frame picker's visits in the app's SharedPreferences. Every second visit is an ad's
 * turn, so coming back from the camera screen shows an ad and coming back from the ad shows none.
 */
public class Splash {
    private static final String VISITS = "ad_visits";

    public void Adcounter(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit().putInt(VISITS, prefs.getInt(VISITS, 0) + 1).apply();
    }

    static boolean isAdTurn(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(VISITS, 0) % 2 == 0;
    }
}
