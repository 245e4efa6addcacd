package com.selrilin.moyou;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selrilin.moyou.http.HttpClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import stubserver.StubServer;

/**
 * Starts the app in its host from its launcher (the README's start command): against the server named
 * by -Dmoyou.server, or a stand-in server of its own, it opens the launcher screen, follows each screen
 * the app opens, swipes the first-run guide to its end and taps its button, and prints every screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() {
        // An explicit -Dmoyou.server wins. Otherwise a local StubServer is started, and the
        // property is set before the first activity is built.
        if (System.getProperty(HttpClient.SERVER_PROPERTY) == null) {
            System.setProperty(HttpClient.SERVER_PROPERTY, StubServer.start(0).baseUrl());
        }
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The loop ends when a screen starts no further activity.
        while (intent != null) {
            // setup() runs create, start, resume and makes the activity visible before it is
            // printed.
            Activity activity = Robolectric.buildActivity(classOf(intent), intent).setup().get();
            // This advances two seconds of main-thread time so that delayed tasks posted by the
            // screen run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            System.out.println("== " + activity.getClass().getSimpleName());
            print(activity.getWindow().getDecorView());
            ViewPager pager = findPager(activity.getWindow().getDecorView());
            // Reading the next started activity also removes it from the shadow's queue.
            Intent next = shadowOf(activity).getNextStartedActivity();
            // Only a screen that started nothing and shows a pager is handled as the guide, and it
            // must then have R.id.guide_exit as a TextView.
            if (next == null && pager != null) {
                // The last page index is count - 1, so four pages gives index 3.
                pager.setCurrentItem(pager.getAdapter().getCount() - 1);
                // Idling lets the page change and the exit button settle before the tap.
                shadowOf(Looper.getMainLooper()).idle();
                View button = activity.findViewById(R.id.guide_exit);
                System.out.println("   (swiped to the last page, tapped " + ((TextView) button).getText() + ")");
                button.performClick();
                next = shadowOf(activity).getNextStartedActivity();
            }
            intent = next;
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            // The intent must name its component class, as launcher and explicit intents do.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static ViewPager findPager(View view) {
        // The search is depth-first and returns the first pager it finds.
        if (view instanceof ViewPager) {
            return (ViewPager) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ViewPager pager = findPager(((ViewGroup) view).getChildAt(i));
                if (pager != null) {
                    return pager;
                }
            }
        }
        return null;
    }

    private static void print(View view) {
        // A view that is INVISIBLE or GONE is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // A TextView with empty text prints its hint instead.
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                // Views without a resource id print "-".
                String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "-";
                System.out.println("   [" + id + "] " + shown);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
