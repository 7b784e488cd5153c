/*
 * Runs CartaoFormActivity twice on the same card. Built without a card, it creates one when the
 * save FAB is clicked. Built with the saved card, it edits that card when the save menu item is
 * clicked. Both paths finish with RESULT_OK and return the card in the extra RESULT_OBJETO. The
 * checks show that editing updates the one stored row, and that its 16 items are created only
 * once.
 */
package mms.com.br.facecards.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import mms.com.br.facecards.R;
import mms.com.br.facecards.TestSupport;
import mms.com.br.facecards.dao.CartaoDAO;
import mms.com.br.facecards.dao.CartaoItemDAO;
import mms.com.br.facecards.object.Cartao;
import mms.com.br.facecards.preferencia.PreferenceApp;

@RunWith(RobolectricTestRunner.class)
public class CartaoFormActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    /**
     * Writes through each TextInputLayout's inner EditText, replacing whatever text is there.
     */
    private static void fill(Activity activity, String nome, String profissao, String sobre) {
        ((TextInputLayout) activity.findViewById(R.id.textInputLayoutCartaoFormNome)).getEditText().setText(nome);
        ((TextInputLayout) activity.findViewById(R.id.textInputLayoutCartaoFormProfissao)).getEditText().setText(profissao);
        ((TextInputLayout) activity.findViewById(R.id.textInputLayoutCartaoFormSobre)).getEditText().setText(sobre);
    }

    @Test
    public void createsACardWithTheFabThenEditsTheSameCardFromTheMenu() {
        CartaoFormActivity novo = Robolectric.buildActivity(CartaoFormActivity.class, new Intent()).setup().get();
        fill(novo, "Ana Lima", "Designer", "Sobre a Ana");
        // Checked below: the activity finishes, one card row exists with 16 items, and
        // PreferenceApp's current card is set to the new id.
        novo.findViewById(R.id.fabSaveCartao).performClick();

        ShadowActivity shadow = shadowOf(novo);
        assertTrue(novo.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The returned card carries the new id used to read the stored row back.
        Cartao criado = (Cartao) shadow.getResultIntent().getSerializableExtra("RESULT_OBJETO");
        CartaoDAO dao = CartaoDAO.getInstance(context);
        assertEquals(1, dao.getTotal());
        Cartao salvo = dao.objetct(criado.getId());
        assertEquals("Ana Lima", salvo.getNome());
        assertEquals("Designer", salvo.getProfissao());
        assertEquals("Sobre a Ana", salvo.getSobre());
        assertEquals(16, CartaoItemDAO.getInstance(context).list(salvo).size());
        assertEquals(salvo.getId(), new PreferenceApp(context).getCartaAtual());

        CartaoFormActivity editar = Robolectric.buildActivity(CartaoFormActivity.class,
                new Intent().putExtra("cartao", salvo)).setup().get();
        // The form opens with the stored name, so the edit starts from the saved values.
        assertEquals("Ana Lima", ((TextInputLayout) editar.findViewById(R.id.textInputLayoutCartaoFormNome)).getEditText().getText().toString());
        fill(editar, "Ana Souza", "Arquiteta", "Outro texto");
        // Saves through the menu item with id action_activity_cadastro_endereco_save, the same id
        // PaletaCoresActivityTest clicks to save.
        shadowOf(editar).clickMenuItem(R.id.action_activity_cadastro_endereco_save);
        assertTrue(editar.isFinishing());

        assertEquals(Activity.RESULT_OK, shadowOf(editar).getResultCode());
        assertEquals("Ana Souza", ((Cartao) shadowOf(editar).getResultIntent().getSerializableExtra("RESULT_OBJETO")).getNome());
        // Still one card and 16 items in all, so editing inserts neither a second card nor a
        // second set of items.
        assertEquals(1, dao.getTotal());
        Cartao editado = dao.objetct(salvo.getId());
        assertEquals("Ana Souza", editado.getNome());
        assertEquals("Arquiteta", editado.getProfissao());
        assertEquals("Outro texto", editado.getSobre());
        assertEquals(16, CartaoItemDAO.getInstance(context).getTotal());
    }
}
