package mms.com.br.facecards.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.List;

import mms.com.br.facecards.R;
import mms.com.br.facecards.adapter.PaletaCoresRecyclerViewAdapter;
import mms.com.br.facecards.contract.CartaoContract;
import mms.com.br.facecards.dao.CartaoDAO;
import mms.com.br.facecards.object.Cartao;
import mms.com.br.facecards.utils.Util;

/**
 * Picks the card's background colour and its text and icon colour; only saving stores them.
 */
public class PaletaCoresActivity extends AppCompatActivity {

    private Cartao cartao;
    private TextView textViewPreview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paleta_cores);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Cores do cartão");

        cartao = (Cartao) getIntent().getSerializableExtra("cartao");
        textViewPreview = (TextView) findViewById(R.id.textViewPaletaPreview);
        String nome = Util.nullStr(cartao.getNome());
        textViewPreview.setText(nome.equals("") ? getString(R.string.default_nome) : nome);

        addPaleta(R.id.recyclerViewCorFundo, R.array.paleta_cor_fundo, true);
        addPaleta(R.id.recyclerViewCorLetra, R.array.paleta_cor_letra, false);
        atualizarPreview();
    }

    private void addPaleta(int idRecyclerView, int idCores, final boolean fundo) {
        final List<String> cores = Arrays.asList(getResources().getStringArray(idCores));
        PaletaCoresRecyclerViewAdapter adapter = new PaletaCoresRecyclerViewAdapter(this, cores);
        adapter.setmOnItemClickListenerLinerLayout(new PaletaCoresRecyclerViewAdapter.OnItemClickListenerLinerLayout() {
            @Override
            public void onItemClick(View view, int position) {
                if (fundo) {
                    // A colour chosen here replaces a photo background.
                    cartao.setCorBackground(cores.get(position));
                    cartao.setBackgroundCorOrFoto(CartaoContract.TipoBackground.cor);
                } else {
                    cartao.setCorLetraIcon(cores.get(position));
                }
                atualizarPreview();
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(idRecyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 6));
        recyclerView.setAdapter(adapter);
    }

    private void atualizarPreview() {
        textViewPreview.setBackgroundColor(Color.parseColor(cartao.getCorBackground()));
        textViewPreview.setTextColor(Color.parseColor(cartao.getCorLetraIcon()));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_activity_cadastro_endereco, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_activity_cadastro_endereco_save:
                CartaoDAO.getInstance(this).updade(cartao);
                setResult(Activity.RESULT_OK);
                finish();
                break;
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
