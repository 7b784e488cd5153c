/*
 * Checks that MainActivity opens BemVindoActivity only on a first run with no card saved.
 * BemVindoActivity walks through three steps, showing one step layout at a time. Its last click
 * starts SplashActivity, finishes the screen and sets the flag that PreferenceApp.isShowBemVindo
 * reads. Each test starts from TestSupport.reset, so the DAO singletons and the database begin
 * empty.
 */
package mms.com.br.facecards;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import mms.com.br.facecards.dao.CartaoDAO;
import mms.com.br.facecards.object.Cartao;
import mms.com.br.facecards.preferencia.PreferenceApp;

@RunWith(RobolectricTestRunner.class)
public class BemVindoActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    /** Among all the activities started so far (which it clears), the intent for type, or null. */
    private static Intent started(Activity activity, Class<?> type) {
        // Drains the whole queue of started intents and keeps the last one whose class matches.
        // Intents started before or after the wanted one therefore don't hide it, but a later call
        // sees none of them.
        Intent found = null;
        for (Intent i = shadowOf(activity).getNextStartedActivity(); i != null; i = shadowOf(activity).getNextStartedActivity()) {
            if (i.getComponent().getClassName().equals(type.getName())) {
                found = i;
            }
        }
        return found;
    }

    @Test
    public void welcomeShowsThreeStepsOnceWhenThereIsNoCard() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent intent = started(main, BemVindoActivity.class);
        assertNotNull(intent);

        BemVindoActivity bemVindo = Robolectric.buildActivity(BemVindoActivity.class, intent).setup().get();
        ArrayList<View> found = new ArrayList<>();
        bemVindo.getWindow().getDecorView().findViewsWithText(found, "Próximo", View.FIND_VIEWS_WITH_TEXT);
        // Only the first view whose text contains the label is used, and that same button is
        // clicked at every step.
        View next = found.get(0);
        int[] steps = {R.id.layoutStep1, R.id.layoutStep2, R.id.layoutStep3};
        // Three clicks in all; only the click made on step 3 leaves the screen, so nothing may
        // start before it.
        for (int step = 0; step < 3; step++) {
            assertEquals("Passo " + (step + 1) + " de 3", bemVindo.getTitle().toString());
            for (int s = 0; s < 3; s++) {
                // Exactly one of the three step layouts is VISIBLE at each step, and the other two
                // are GONE rather than INVISIBLE.
                assertEquals(s == step ? View.VISIBLE : View.GONE, bemVindo.findViewById(steps[s]).getVisibility());
            }
            assertNull(shadowOf(bemVindo).getNextStartedActivity());
            next.performClick();
        }
        assertEquals(SplashActivity.class.getName(), shadowOf(bemVindo).getNextStartedActivity().getComponent().getClassName());
        assertTrue(bemVindo.isFinishing());
        assertTrue(new PreferenceApp(bemVindo).isShowBemVindo());

        // shown once; and never while a card exists
        assertNull(started(Robolectric.buildActivity(MainActivity.class).setup().get(), BemVindoActivity.class));
        // Clearing the preferences restores the first-run state, so only the saved card can keep
        // the welcome screen from opening this time.
        new PreferenceApp(bemVindo).clear();
        CartaoDAO.getInstance(RuntimeEnvironment.getApplication()).save(new Cartao());
        assertNull(started(Robolectric.buildActivity(MainActivity.class).setup().get(), BemVindoActivity.class));
    }
}
