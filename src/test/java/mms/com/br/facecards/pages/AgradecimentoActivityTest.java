/*
 * Checks the thanks screen shown when MainActivity is left with back. Every start of that screen
 * adds one to PreferenceApp's exit count. It shows the rating dialog when the count before that
 * start is a multiple of three, and stops both the prompt and the counting once the user has
 * rated.
 */
package mms.com.br.facecards.pages;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import mms.com.br.facecards.MainActivity;
import mms.com.br.facecards.R;
import mms.com.br.facecards.TestSupport;
import mms.com.br.facecards.preferencia.PreferenceApp;

@RunWith(RobolectricTestRunner.class)
public class AgradecimentoActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    /**
     * Builds a thanks screen from the intent and reports whether the rating dialog fragment was
     * added. The looper is run first because the fragment commit is asynchronous.
     */
    private static boolean prompted(Intent intent) {
        AgradecimentoActivity thanks = Robolectric.buildActivity(AgradecimentoActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return thanks.getSupportFragmentManager().findFragmentByTag("fragment_alert") != null;
    }

    @Test
    public void backFromMainAsksForRatingOnFirstExitAndEveryThirdUntilRated() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Clears whatever MainActivity started while being set up, so the next intent read is the
        // one back produced.
        shadowOf(main).clearNextStartedActivities();
        main.onBackPressed();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(AgradecimentoActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(main.isFinishing());

        // With counts 0 to 6 before each start, the prompt appears at 0, 3 and 6. After each start
        // the stored count is one higher.
        for (int exit = 0; exit <= 6; exit++) {
            assertEquals("exit " + exit, exit % 3 == 0, prompted(intent));
            assertEquals(exit + 1, new PreferenceApp(main).getCountExitApp());
        }

        PreferenceApp preferences = new PreferenceApp(main);
        preferences.setAvaliouDialog(true);
        // A count of 9 would prompt if the user had not rated. Here the dialog stays away, the
        // rating layout is hidden and the count is left at 9.
        preferences.setCountExitApp(9);
        preferences.save();
        AgradecimentoActivity rated = Robolectric.buildActivity(AgradecimentoActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(rated.getSupportFragmentManager().findFragmentByTag("fragment_alert"));
        assertEquals(View.GONE, rated.findViewById(R.id.linearAvaliarBRasil).getVisibility());
        assertEquals(9, new PreferenceApp(main).getCountExitApp());
    }
}
