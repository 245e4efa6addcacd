package com.selrilin.moyou.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.selrilin.moyou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** J1: the launcher shows the welcome screen, then the guide, then the login form with register on top. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launchLeadsThroughGuideToLoginAndRegister() {
        // setup() takes the activity through create, start and resume, so whatever it schedules
        // then is already queued.
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertNotNull(MotoApplication.getInstance());
        // Runs main-looper work due within one second, so the welcome screen must start the guide
        // within that delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Removes the intent from the shadow's queue; another call would see the next start.
        Intent guideIntent = shadowOf(welcome).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), guideIntent.getComponent().getClassName());
        assertTrue(welcome.isFinishing());

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, guideIntent).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_page);
        View exit = guide.findViewById(R.id.guide_exit);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(View.GONE, exit.getVisibility());
        // Index 2 is the last of the three pages.
        pager.setCurrentItem(2);
        // Runs posted page-change work before visibility is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, exit.getVisibility());
        exit.performClick();
        Intent loginIntent = shadowOf(guide).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), loginIntent.getComponent().getClassName());

        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class, loginIntent).setup();
        assertNotNull(login.get().findViewById(R.id.login_commit));
        // No click is made, so the login screen starts registration by itself during setup.
        Intent registerIntent = shadowOf(login.get()).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), registerIntent.getComponent().getClassName());
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, registerIntent).setup().get();
        assertNotNull(register.findViewById(R.id.register_commit));
    }
}
