package mms.com.br.facecards.pages;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;

import mms.com.br.facecards.R;
import mms.com.br.facecards.utils.Util;

/**
 * Sends the user's message to the project's e-mail server.
 */
public class ContatoActivity extends AppCompatActivity {

    private Context context = this;
    private TextInputLayout textInputLayoutMensagem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contato);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.menu_entrar_em_contato);

        textInputLayoutMensagem = (TextInputLayout) findViewById(R.id.textInputLayoutContatoMensagem);
        Util.addClearCampo(context, textInputLayoutMensagem, null);

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fabEnviarContato);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enviar();
            }
        });
    }

    /**
     * Like the rating reason, an empty message is not sent.
     */
    public void enviar() {
        String mensagem = textInputLayoutMensagem.getEditText().getText().toString();
        if (Util.nullStr(mensagem).equals("")) {
            Toast.makeText(context, "Escreva a sua mensagem.", Toast.LENGTH_SHORT).show();
            return;
        }
        String assunto = getString(R.string.app_name) + " - " + getString(R.string.menu_entrar_em_contato);
        Util.enviarEmailServidor(context, assunto, mensagem);
        Toast.makeText(context, getString(R.string.contato_mensagem_agradecimento), Toast.LENGTH_LONG).show();
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
