/*
 * Checks the menu list on MainActivity's dashboard tab, which has eight entries. Each entry but
 * one is clicked in turn, and the test checks the intent that the click starts: the target class,
 * a share action for one entry, and the extras some targets need. The remaining entry, position 1,
 * opens a dialog fragment instead of starting an activity.
 */
package mms.com.br.facecards.fragmentos;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import mms.com.br.facecards.MainActivity;
import mms.com.br.facecards.R;
import mms.com.br.facecards.TestSupport;
import mms.com.br.facecards.activity.CartaoFormActivity;
import mms.com.br.facecards.activity.MeusCartoesTabActivity;
import mms.com.br.facecards.billingnew.MainSubscribeActivity;
import mms.com.br.facecards.pages.ContatoActivity;
import mms.com.br.facecards.pages.SobreActivity;

@RunWith(RobolectricTestRunner.class)
public class MenuFragmetTest {

    /**
     * Runs before the test so it starts from the state TestSupport.reset() gives.
     */
    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    @Test
    public void eachEntryOpensItsScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_dashboard);
        // Runs the work posted by the tab change, so the dashboard's views exist before they are
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        while (shadowOf(main).getNextStartedActivity() != null) {
            // drops what MainActivity opened at start
        }
        ListView menu = main.findViewById(R.id.listViewMenu);
        // Position 1 is left out of the table below because clicking it shows a dialog fragment;
        // that case is checked after the loop.
        assertEquals(8, menu.getAdapter().getCount());

        // Each row holds a list position and the class its click should start; null marks the
        // entry that sends a share intent instead. Positions 3 and 4 open the same screen and
        // differ only in the ABA extra.
        Object[][] esperado = {
                {0, MainSubscribeActivity.class.getName()},
                {2, CartaoFormActivity.class.getName()},
                {3, MeusCartoesTabActivity.class.getName()},
                {4, MeusCartoesTabActivity.class.getName()},
                {5, null},
                {6, ContatoActivity.class.getName()},
                {7, SobreActivity.class.getName()},
        };
        for (Object[] linha : esperado) {
            int posicao = (Integer) linha[0];
            // A fresh row view is built for the click; the position is also passed as the row id.
            menu.performItemClick(menu.getAdapter().getView(posicao, null, menu), posicao, posicao);
            // Each call takes one intent off the queue, so each loop pass checks only what its own
            // click started.
            Intent intent = shadowOf(main).getNextStartedActivity();
            if (linha[1] == null) {
                assertEquals(Intent.ACTION_SEND, intent.getAction());
                assertTrue(intent.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=mms.com.br.facecards"));
            } else {
                assertEquals(linha[1], intent.getComponent().getClassName());
            }
            if (posicao == 0) {
                // The default is true, so this passes only if the extra is set and is explicitly
                // false.
                assertFalse(intent.getBooleanExtra("validar_assinatura", true));
            }
            if (posicao == 4) {
                // The default is 0, so the extra must be present with the value 1 for the second
                // tab.
                assertEquals(1, intent.getIntExtra("ABA", 0));
            }
        }

        menu.performItemClick(menu.getAdapter().getView(1, null, menu), 1, 1);
        // DialogFragment.show commits its transaction asynchronously, so the looper must run
        // before the tag can be found.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("fragment_alert"));
    }
}
