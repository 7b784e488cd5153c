/*
 * Drives CadastroEnderecoActivity for a saved card. Typing a CEP into the masked field and
 * searching fills the address fields from the local server that TestSupport.startServer launches.
 * The state picker lists 27 entries. Saving writes the fields into the card and into its item with
 * action 9, then returns RESULT_OK. Other tests check that null address fields open and save as
 * empty text, and that an unknown CEP leaves the fields as they were.
 */
package mms.com.br.facecards.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import mms.com.br.facecards.R;
import mms.com.br.facecards.TestSupport;
import mms.com.br.facecards.dao.CartaoDAO;
import mms.com.br.facecards.dao.CartaoItemDAO;
import mms.com.br.facecards.object.Cartao;

@RunWith(RobolectricTestRunner.class)
public class CadastroEnderecoActivityTest {

    private CadastroEnderecoActivity activity;
    private Cartao cartao;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        TestSupport.startServer();
        cartao = new Cartao();
        cartao.setNome("Ana");
        // The card is saved before the activity gets it, so the later lookups by cartao.getId()
        // find a stored row.
        CartaoDAO.getInstance(RuntimeEnvironment.getApplication()).save(cartao);
        activity = Robolectric.buildActivity(CadastroEnderecoActivity.class, new Intent().putExtra("cartao", cartao)).setup().get();
    }

    private EditText campo(int id) {
        // Each form field is a TextInputLayout, so its text is read and written through the inner
        // EditText.
        return ((TextInputLayout) activity.findViewById(id)).getEditText();
    }

    /** Types the CEP key by key, as the mask sees it, and asks the stand-in for it. */
    private void pesquisar(String digitos) throws Exception {
        EditText cep = campo(R.id.textInputLayoutCartaoFormEndCep);
        // Appending one character at a time runs the field's text watcher once per key, as typing
        // would. For 01310100 the test then expects the masked text 01310-100.
        for (char c : digitos.toCharArray()) {
            cep.append(String.valueOf(c));
        }
        View botao = activity.findViewById(R.id.buttonPesquisarCEP);
        // The search button must already be visible once all digits are in.
        assertEquals(View.VISIBLE, botao.getVisibility());
        botao.performClick();
        // The search is done when the progress bar is GONE again; await idles the main looper
        // every 50 ms and fails after 20 s.
        TestSupport.await(() -> activity.findViewById(R.id.progressBar).getVisibility() == View.GONE);
    }

    @Test
    public void lookupStateListAndSaveUpdateTheCardAndItsAddressItem() throws Exception {
        pesquisar("01310100");
        assertEquals("01310-100", campo(R.id.textInputLayoutCartaoFormEndCep).getText().toString());
        assertEquals("Av. Paulista", campo(R.id.textInputLayoutCartaoFormEndEndereco).getText().toString());
        assertEquals("Bela Vista", campo(R.id.textInputLayoutCartaoFormEndBairro).getText().toString());
        assertEquals("São Paulo", campo(R.id.textInputLayoutCartaoFormEndCidade).getText().toString());
        assertEquals("SP", campo(R.id.textInputLayoutCartaoFormEndUf).getText().toString());

        activity.findViewById(R.id.imageViewCartaoFormEndUf).performClick();
        AlertDialog estados = ShadowAlertDialog.getLatestAlertDialog();
        // The list has 27 entries. Picking index 18 sets the UF field to RJ, replacing the SP that
        // the lookup filled in.
        assertEquals(27, estados.getListView().getAdapter().getCount());
        shadowOf(estados).clickOnItem(18);
        assertEquals("RJ", campo(R.id.textInputLayoutCartaoFormEndUf).getText().toString());

        campo(R.id.textInputLayoutCartaoFormEndNumero).setText("1000");
        activity.findViewById(R.id.fabSaveEndereco).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Cartao salvo = CartaoDAO.getInstance(activity).objetct(cartao.getId());
        assertEquals("Ana", salvo.getNome());
        assertEquals("Av. Paulista", salvo.getEndEndereco());
        assertEquals("RJ", salvo.getEndUf());
        // The item with action 9 stores the address as one line, street, number - district, city -
        // UF, CEP, built from the saved fields including the RJ just picked.
        assertEquals("Av. Paulista, 1000 - Bela Vista, São Paulo - RJ, 01310-100",
                CartaoItemDAO.getInstance(activity).objetctByAction(9, cartao.getId()).getLink());
        // The card still has exactly 16 items, so saving the address adds none.
        assertEquals(16, CartaoItemDAO.getInstance(activity).list(salvo).size());
    }

    @Test
    public void addressFieldsNeverSetOpenEmptyAndAreSavedEmpty() throws Exception {
        Cartao antigo = new Cartao();
        // Setting these fields to null checks how the form shows and saves address data the card
        // never had.
        antigo.setEndEndereco(null);
        antigo.setEndCidade(null);
        CartaoDAO.getInstance(RuntimeEnvironment.getApplication()).save(antigo);
        activity = Robolectric.buildActivity(CadastroEnderecoActivity.class, new Intent().putExtra("cartao", antigo)).setup().get();
        assertEquals("", campo(R.id.textInputLayoutCartaoFormEndEndereco).getText().toString());
        campo(R.id.textInputLayoutCartaoFormEndNumero).setText("12");
        activity.findViewById(R.id.fabSaveEndereco).performClick();
        assertEquals("", CartaoDAO.getInstance(activity).objetct(antigo.getId()).getEndCidade());
    }

    @Test
    public void unknownCepShowsNotFoundAndKeepsTheFields() throws Exception {
        // Typed before the search so the test can see this value survive the failed lookup.
        campo(R.id.textInputLayoutCartaoFormEndCidade).setText("Campinas");
        pesquisar("99999999");
        // The toast starts with the CEP in its masked form, 99999-999.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Não foi possível encontrar o CEP: 99999-999"));
        assertEquals("Campinas", campo(R.id.textInputLayoutCartaoFormEndCidade).getText().toString());
    }
}
