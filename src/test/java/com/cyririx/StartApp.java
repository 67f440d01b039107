/*
 * Starts the activity the package manager names as launcher, with the media-store stub registered,
 * then prints its class and its view tree depth first: each view's class and, when it has one, its
 * id's entry name.
 */
package com.cyririx;

import android.app.Activity;
import android.content.*;
import android.view.*;
import com.cyririx.stubs.MediaStoreProvider;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** Starts the app as its host would and prints the activity showing and its views. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        System.out.println("Showing: " + activity.getClass().getName());
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // Ids not above 0, such as View.NO_ID, have no entry name to print.
        System.out.println(view.getClass().getName() + (view.getId() > 0 ? " " + view.getResources().getResourceEntryName(view.getId()) : ""));
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            print(((ViewGroup) view).getChildAt(i));
    }
}
