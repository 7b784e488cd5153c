/*
 * Checks that the about screen shows its version line as "Versão 1.0" and carries the title
 * "Sobre".
 */
package mms.com.br.facecards.pages;

import static org.junit.Assert.*;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import mms.com.br.facecards.R;

@RunWith(RobolectricTestRunner.class)
public class SobreActivityTest {

    @Test
    public void showsTheManifestVersion() {
        SobreActivity activity = Robolectric.buildActivity(SobreActivity.class).setup().get();
        assertEquals("Versão 1.0", ((TextView) activity.findViewById(R.id.textViewSobreVersao)).getText().toString());
        assertEquals("Sobre", activity.getTitle().toString());
    }
}
