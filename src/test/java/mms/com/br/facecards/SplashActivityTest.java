/*
 * Checks the two ways SplashActivity, opened with a launcher intent, moves on to MainActivity. In
 * the first, the ad chain goes on after both interstitials fail. In the second, a subscription
 * saved through AssinaturaPreference sends it straight on. The first test also checks the
 * full-screen flags and that a back press after leaving starts nothing more.
 */
package mms.com.br.facecards;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

import mms.com.br.facecards.billing.AssinaturaPreference;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Built once and shared by both tests; it carries the same action and category the launcher
     * sends.
     */
    private static final Intent LAUNCHER = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    @Test
    public void launcherHidesBarsAndGoesOnToMainWhenBothInterstitialsFail() {
        // hold the 8 s fallback task, so only the ad chain (alto fails -> welcome ad -> fails) can start MainActivity
        List<Runnable> held = new ArrayList<>();
        // From here on every AsyncTask is queued in held and never run, so the fallback task
        // cannot be what starts MainActivity.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, LAUNCHER).setup().get();
        assertTrue(splash.getSupportActionBar() == null || !splash.getSupportActionBar().isShowing());
        assertEquals(View.GONE, splash.findViewById(R.id.fullscreen_content_controls).getVisibility());
        // Setup queued exactly one task, the held fallback.
        assertEquals(1, held.size());
        int flags = splash.findViewById(R.id.fullscreen_content).getSystemUiVisibility();
        // Both flags must be set on the content view; either one alone fails the check.
        assertTrue((flags & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0 && (flags & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // back (or the 8 s fallback) after that does not open MainActivity a second time
        splash.onBackPressed();
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void subscriberGoesStraightOn() {
        AssinaturaPreference assinatura = new AssinaturaPreference(RuntimeEnvironment.getApplication());
        // Saved before the activity is built, so setup already finds the subscription when it
        // runs.
        assinatura.setAssinatura(true);
        assinatura.save();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, LAUNCHER).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
