/*
 * Opens the billing screen with no extras and checks that it is visible under the title "Remover
 * anúncios" and that its "Agora não" button closes it.
 */
package mms.com.br.facecards.billing;

import static org.junit.Assert.*;

import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import mms.com.br.facecards.R;
import mms.com.br.facecards.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class MainBillingActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    @Test
    public void opensAndClosesWithAgoraNao() {
        MainBillingActivity screen = Robolectric.buildActivity(MainBillingActivity.class).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.linearLayoutShowTela).getVisibility());
        assertEquals("Remover anúncios", screen.getTitle().toString());
        ArrayList<View> found = new ArrayList<>();
        // Collects the views under screen_main whose text matches "Agora não". The first match is
        // clicked, so if there is no match the test fails with an index error.
        screen.findViewById(R.id.screen_main).findViewsWithText(found, "Agora não", View.FIND_VIEWS_WITH_TEXT);
        assertFalse(screen.isFinishing());
        found.get(0).performClick();
        assertTrue(screen.isFinishing());
    }
}
