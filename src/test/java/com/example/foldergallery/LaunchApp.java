/*
 * Finds the launcher activity through the package manager's launch intent rather than by name and
 * runs it through full setup. It then walks the window's view tree depth-first and prints every
 * TextView's text in brackets, Buttons included, since Button extends TextView.
 */
package com.example.foldergallery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start: runs the launcher activity in Robolectric and prints its texts. */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launch intent's component names the class. asSubclass makes buildActivity accept it
        // and throws if the class is not an Activity.
        Class<?> screen = Class.forName(launch.getComponent().getClassName());
        print(Robolectric.buildActivity(screen.asSubclass(Activity.class), launch).setup().get().getWindow().getDecorView());
    }

    private static void print(View view) {
        if (view instanceof TextView) {
            System.out.println("[" + ((TextView) view).getText() + "]");
        }
        // A view's own text prints before its children's. For a view that is not a ViewGroup the
        // loop ends at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }
}
