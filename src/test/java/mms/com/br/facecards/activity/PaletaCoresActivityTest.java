/*
 * Checks PaletaCoresActivity, which shows a background palette and a text palette as two
 * RecyclerViews plus a preview. Tapping one swatch in each updates the preview at once. Leaving by
 * the home arrow finishes without RESULT_OK and leaves the stored card unchanged. The save menu
 * item stores both colours and switches the card's background mode from the photo value to the
 * colour value.
 */
package mms.com.br.facecards.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import mms.com.br.facecards.R;
import mms.com.br.facecards.TestSupport;
import mms.com.br.facecards.dao.CartaoDAO;
import mms.com.br.facecards.object.Cartao;

@RunWith(RobolectricTestRunner.class)
public class PaletaCoresActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    /**
     * Opens the screen for the card and taps one swatch in each palette; positions are adapter
     * positions counted from 0.
     */
    private static PaletaCoresActivity pick(Cartao cartao, int fundo, int letra) {
        PaletaCoresActivity activity = Robolectric.buildActivity(PaletaCoresActivity.class,
                new Intent().putExtra("cartao", cartao)).setup().get();
        // Clicks the row's inner colour layout, the same view whose background holds the swatch
        // colour checked below.
        swatch(activity, R.id.recyclerViewCorFundo, fundo).findViewById(R.id.linerLayoutCarRecyclerPaletaCores).performClick();
        swatch(activity, R.id.recyclerViewCorLetra, letra).findViewById(R.id.linerLayoutCarRecyclerPaletaCores).performClick();
        return activity;
    }

    private static View swatch(Activity activity, int lista, int position) {
        // Only rows laid out in the window have a view holder, so a swatch off screen would throw
        // NullPointerException here.
        return ((RecyclerView) activity.findViewById(lista)).findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp") // a phone's window shows both palettes whole
    public void savingStoresTheChosenColoursAndLeavingStoresNothing() {
        Cartao cartao = new Cartao();
        cartao.setNome("Ana");
        cartao.setBackgroundCorOrFoto("foto_background");
        CartaoDAO dao = CartaoDAO.getInstance(context);
        // The card starts in photo mode. After leaving, the stored background is still #ffffff and
        // the mode still foto_background, which shows nothing was written.
        dao.save(cartao);

        // background #1a73e8 (9th swatch), text #ffeb3b (10th swatch); home arrow leaves without saving
        PaletaCoresActivity sair = pick(cartao, 8, 9);
        // the white swatch (1st) shows inside a grey frame on the white page
        View branco = swatch(sair, R.id.recyclerViewCorFundo, 0);
        View cor = branco.findViewById(R.id.linerLayoutCarRecyclerPaletaCores);
        View moldura = (View) cor.getParent();
        // The white swatch's colour view is pure white, while its parent frame has another colour
        // and is wider, so a border shows around it.
        assertEquals(Color.WHITE, ((ColorDrawable) cor.getBackground()).getColor());
        assertNotEquals(Color.WHITE, ((ColorDrawable) moldura.getBackground()).getColor());
        assertTrue(moldura.getWidth() > cor.getWidth());
        // space around the frame: no grey stripes between colours, and rows don't touch
        assertTrue(branco.getWidth() > moldura.getWidth());
        assertTrue(branco.getHeight() > moldura.getHeight());
        TextView preview = sair.findViewById(R.id.textViewPaletaPreview);
        // The preview changes before any save: its background comes from the first palette and its
        // text colour from the second.
        assertEquals(Color.parseColor("#1a73e8"), ((ColorDrawable) preview.getBackground()).getColor());
        assertEquals(Color.parseColor("#ffeb3b"), preview.getCurrentTextColor());
        shadowOf(sair).clickMenuItem(android.R.id.home);
        assertTrue(sair.isFinishing());
        // Leaving by the home arrow sets no RESULT_OK.
        assertNotEquals(Activity.RESULT_OK, shadowOf(sair).getResultCode());
        assertEquals("#ffffff", dao.objetct(cartao.getId()).getCorBackground());
        assertEquals("foto_background", dao.objetct(cartao.getId()).getBackgroundCorOrFoto());

        // The same two picks again, this time followed by the save menu item.
        PaletaCoresActivity salvar = pick(cartao, 8, 9);
        shadowOf(salvar).clickMenuItem(R.id.action_activity_cadastro_endereco_save);
        assertTrue(salvar.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(salvar).getResultCode());
        Cartao salvo = dao.objetct(cartao.getId());
        assertEquals("#1a73e8", salvo.getCorBackground());
        assertEquals("#ffeb3b", salvo.getCorLetraIcon());
        // Saving also switches the mode field from foto_background to cor_background.
        assertEquals("cor_background", salvo.getBackgroundCorOrFoto());
    }
}
