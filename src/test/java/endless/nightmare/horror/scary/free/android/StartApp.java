/*
 * Makes no assertions. It echoes every log line to standard output and then prints the window's
 * view tree, one line per view with class, id name, a hidden mark and size, with children indented
 * two spaces per level. It resets no static state, unlike ShellTestBase, so it starts from
 * whatever earlier tests in the JVM left.
 */
package endless.nightmare.horror.scary.free.android;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app as Android would (the README's start command): INTERNET granted as at install,
 * MainActivity launched, the main looper run; prints the app's log and the views on screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        ShadowLog.stream = System.out;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().start().resume().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        print(activity.getWindow().getDecorView(), "");
    }

    /**
     * Depth first. A view with NO_ID (-1) prints no id, and "(hidden)" covers both INVISIBLE and
     * GONE. Sizes are 0x0 unless layout has run.
     */
    private static void print(View view, String indent) {
        System.out.println(indent + view.getClass().getName()
                + (view.getId() > 0 ? " id=" + view.getResources().getResourceEntryName(view.getId()) : "")
                + (view.getVisibility() == View.VISIBLE ? "" : " (hidden)")
                + " " + view.getWidth() + "x" + view.getHeight());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
