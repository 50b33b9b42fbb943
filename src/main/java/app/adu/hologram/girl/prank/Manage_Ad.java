package app.adu.hologram.girl.prank;

import android.content.Context;
import android.content.Intent;

/**
 * The app's one ad manager, handed the current screen's Context on each get. Screens tell it whether
 * they allow ads and whether the app is in the background; showAdvertisementNow() opens the ad page
 * with the default ad when both allow it and Splash's count says it is an ad's turn.
 */
public class Manage_Ad {
    private static Manage_Ad instance;
    private Context context;
    private boolean adsAllowed, background;

    public static Manage_Ad getAdInstanceManage_Ad(Context context) {
        if (instance == null)
            instance = new Manage_Ad();
        instance.context = context;
        return instance;
    }

    public void showAds(boolean allowed) {
        adsAllowed = allowed;
    }

    public void isBackground(boolean inBackground) {
        background = inBackground;
    }

    public void showAdvertisementNow() {
        if (adsAllowed && !background && Splash.isAdTurn(context))
            context.startActivity(new Intent(context, IntertitalWebViewActivity.class)
                    .putExtra("data", context.getString(R.string.default_ad)));
    }
}
