package mms.com.br.facecards.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import mms.com.br.facecards.R;
import mms.com.br.facecards.TestSupport;
import mms.com.br.facecards.dao.CartaoDAO;
import mms.com.br.facecards.object.Cartao;

@RunWith(RobolectricTestRunner.class)
public class CadastroEnderecoActivityTest {

    private EditText campo(CadastroEnderecoActivity activity, int id) {
        return ((TextInputLayout) activity.findViewById(id)).getEditText();
    }

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    @Test
    public void cepLookupFillsTheAddress() throws Exception {
        TestSupport.startServer();
        Cartao cartao = new Cartao();
        CartaoDAO.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).save(cartao);
        final CadastroEnderecoActivity activity = Robolectric.buildActivity(CadastroEnderecoActivity.class,
                new Intent().putExtra("cartao", cartao)).setup().get();

        EditText cep = campo(activity, R.id.textInputLayoutCartaoFormEndCep);
        cep.setText("");
        for (char c : "01310100".toCharArray()) {
            cep.append(String.valueOf(c));
        }
        assertEquals("01310-100", cep.getText().toString());
        View botao = activity.findViewById(R.id.buttonPesquisarCEP);
        assertEquals(View.VISIBLE, botao.getVisibility());
        botao.performClick();
        TestSupport.await(() -> campo(activity, R.id.textInputLayoutCartaoFormEndCidade).getText().length() > 0);
        assertEquals("Av. Paulista", campo(activity, R.id.textInputLayoutCartaoFormEndEndereco).getText().toString());
        assertEquals("São Paulo", campo(activity, R.id.textInputLayoutCartaoFormEndCidade).getText().toString());
        assertEquals("SP", campo(activity, R.id.textInputLayoutCartaoFormEndUf).getText().toString());
    }
}
