/*
 * Finds the launcher in the package manager's launch intent and takes it through the full
 * Robolectric lifecycle. It then walks the view tree under the content view and prints one
 * indented line for each view the app itself declared.
 */
package app.adu.hologram.girl.prank;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as Android would, with Robolectric standing in for the device: the launcher
 * activity that the manifest names, set up and shown, then prints what its first screen offers.
 * Not a test; the README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass throws if the manifest's launcher is not an Activity.
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(launcher, launch).setup().visible().get();
        System.out.println(context.getString(R.string.app_name) + ": " + launcher.getSimpleName());
        print(screen.findViewById(android.R.id.content));
    }

    /**
     * Only views with a positive id from the app's own resource package are printed, so framework
     * containers and views without ids are skipped while their children are still visited. Pagers
     * and adapter views report their adapter's count; any other clickable view is labelled a
     * button.
     */
    private static void print(View view) {
        if (view.getId() > 0 && view.getResources().getResourcePackageName(view.getId())
                .equals(view.getContext().getPackageName())) {
            String line = "  " + view.getResources().getResourceEntryName(view.getId()) + " ("
                    + view.getClass().getSimpleName() + ")";
            if (view instanceof ViewPager)
                line += ": " + ((ViewPager) view).getAdapter().getCount() + " frames";
            else if (view instanceof AdapterView)
                line += ": " + ((AdapterView<?>) view).getCount() + " frames";
            else if (view.isClickable())
                line += ": button";
            System.out.println(line);
        }
        // Recursion stops at pagers and adapter views, so their pages and items are summed up in
        // the count instead of listed.
        if (view instanceof ViewGroup && !(view instanceof ViewPager) && !(view instanceof AdapterView))
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i));
    }
}
