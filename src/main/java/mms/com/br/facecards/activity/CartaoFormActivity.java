package mms.com.br.facecards.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;

import mms.com.br.facecards.R;
import mms.com.br.facecards.dao.CartaoDAO;
import mms.com.br.facecards.object.Cartao;
import mms.com.br.facecards.preferencia.PreferenceApp;
import mms.com.br.facecards.utils.Util;

/**
 * Form for a card's own data (name, profession and about text); creates or updates the card and
 * returns it to the caller as "RESULT_OBJETO".
 */
public class CartaoFormActivity extends AppCompatActivity {

    private CartaoDAO cartaoDAO;
    private Cartao cartao;
    private Context context = this;

    TextInputLayout textInputLayoutNome;
    TextInputLayout textInputLayoutProfissao;
    TextInputLayout textInputLayoutSobre;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cartao_form);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Dados do cartão");

        textInputLayoutNome = (TextInputLayout) findViewById(R.id.textInputLayoutCartaoFormNome);
        textInputLayoutProfissao = (TextInputLayout) findViewById(R.id.textInputLayoutCartaoFormProfissao);
        textInputLayoutSobre = (TextInputLayout) findViewById(R.id.textInputLayoutCartaoFormSobre);

        cartaoDAO = CartaoDAO.getInstance(getApplicationContext());

        // A null extra means a new card; saveOrUpdate then inserts instead of updating.
        cartao = (Cartao) getIntent().getSerializableExtra("cartao");
        loadForm();
        Util.addClearCampo(context, textInputLayoutNome, null);
        Util.addClearCampo(context, textInputLayoutProfissao, null);
        Util.addClearCampo(context, textInputLayoutSobre, null);

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fabSaveCartao);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveOrUpdate();
                finishReturnActivity();
            }
        });
    }

    public void loadForm() {
        if (cartao != null) {
            textInputLayoutNome.getEditText().setText(Util.nullStr(cartao.getNome()));
            textInputLayoutProfissao.getEditText().setText(Util.nullStr(cartao.getProfissao()));
            textInputLayoutSobre.getEditText().setText(Util.nullStr(cartao.getSobre()));
        }
    }

    /**
     * A new card gets its link items and becomes the current card, so the home screen shows it.
     */
    public void saveOrUpdate() {
        boolean novo = cartao == null;
        if (novo) {
            cartao = new Cartao();
        }
        cartao.setNome(textInputLayoutNome.getEditText().getText().toString());
        cartao.setProfissao(textInputLayoutProfissao.getEditText().getText().toString());
        cartao.setSobre(textInputLayoutSobre.getEditText().getText().toString());

        if (novo) {
            cartaoDAO.save(cartao);
            CardListActivity.popuparCartaoItem(context, cartao);

            PreferenceApp preferenceApp = new PreferenceApp(context);
            preferenceApp.setCartaAtual(cartao.getId());
            preferenceApp.save();
        } else {
            cartaoDAO.updade(cartao);
        }
    }

    public void finishReturnActivity() {
        Intent result = new Intent();
        result.putExtra("RESULT_OBJETO", cartao);
        setResult(Activity.RESULT_OK, result);
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        CadastroEnderecoActivity.hideKeyboard(CartaoFormActivity.this);
        overridePendingTransition(R.anim.exit, R.anim.enter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_activity_cadastro_endereco, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow closes without saving.
        switch (item.getItemId()) {
            case R.id.action_activity_cadastro_endereco_save:
                saveOrUpdate();
                finishReturnActivity();
                break;
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
