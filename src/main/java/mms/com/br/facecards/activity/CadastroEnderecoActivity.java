/*
 * Edits the postal address of a card (Cartao) received through the launching Intent, fills the
 * street, district, city and state fields from a CEP lookup over HTTP, and writes the result back
 * through the DAOs. onCreate binds the seven text fields, loads any existing card into them with
 * loadForm, and wires the CEP button, whose visibility follows the CEP text and connectivity. A
 * click starts SynchPesquisarCEP, which calls sendGet off the UI thread and parses the JSON reply
 * into the fields. Saving, from the floating button or the menu, runs saveOrUpdate and then
 * returns the card to the caller as the activity result.
 */
package mms.com.br.facecards.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import mms.com.br.facecards.R;
import mms.com.br.facecards.contract.CartaoItemContract;
import mms.com.br.facecards.dao.CartaoDAO;
import mms.com.br.facecards.dao.CartaoItemDAO;
import mms.com.br.facecards.object.Cartao;
import mms.com.br.facecards.object.CartaoItem;
import mms.com.br.facecards.utils.MaskEditUtil;
import mms.com.br.facecards.utils.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class CadastroEnderecoActivity extends AppCompatActivity {

    /**
     * Shared DAO instance, obtained with the application context in onCreate.
     */
    private CartaoDAO cartaoDAO;
    /**
     * The card being edited; null when the Intent carried none, in which case saveOrUpdate creates
     * and saves a new one.
     */
    private Cartao cartao;
    /**
     * Refers to the activity itself, so the anonymous listeners and the AsyncTask can use it for
     * Toasts, Util calls and the DAOs.
     */
    private Context context = this;

    private Button buttonLimparCampos;

    private Button buttonSalvar;

    TextInputLayout textInputLayoutEndCep;
    TextInputLayout textInputLayoutEndEndereco;
    TextInputLayout textInputLayoutEndNumero;
    TextInputLayout textInputLayoutEndComplemento;
    TextInputLayout textInputLayoutEndBairro;
    TextInputLayout textInputLayoutEndCidade;
    TextInputLayout textInputLayoutEndUf;


    ProgressBar progressBar;

    /**
     * Assigned in buscarCEP; the CEP text watcher dereferences it, so it must be set before the
     * CEP text next changes.
     */
    Button buttonPesquisarCEP;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cadastro_endereco);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Endereço");

        textInputLayoutEndCep = (TextInputLayout) findViewById(R.id.textInputLayoutCartaoFormEndCep);
        textInputLayoutEndEndereco = (TextInputLayout) findViewById(R.id.textInputLayoutCartaoFormEndEndereco);
        textInputLayoutEndNumero = (TextInputLayout) findViewById(R.id.textInputLayoutCartaoFormEndNumero);
        textInputLayoutEndComplemento = (TextInputLayout) findViewById(R.id.textInputLayoutCartaoFormEndComplemento);
        textInputLayoutEndBairro = (TextInputLayout) findViewById(R.id.textInputLayoutCartaoFormEndBairro);
        textInputLayoutEndCidade = (TextInputLayout) findViewById(R.id.textInputLayoutCartaoFormEndCidade);
        textInputLayoutEndUf = (TextInputLayout) findViewById(R.id.textInputLayoutCartaoFormEndUf);


        // The mask watcher is attached before loadForm sets the stored CEP, so that text also
        // passes through it.
        textInputLayoutEndCep.getEditText().addTextChangedListener(new MaskEditUtil("#####-###"));

        addImageSugeste();
        cartaoDAO = CartaoDAO.getInstance(getApplicationContext());

        // Card passed in by the caller under the "cartao" key; when absent, cartao stays null and
        // the form starts empty.
        cartao = (Cartao) getIntent().getSerializableExtra("cartao");
        // Runs before buscarCEP adds its watcher, so loading a stored CEP does not fire the
        // visibility logic; the checks at the end of buscarCEP set the initial state instead.
        loadForm();
        Util.addClearCampo(context, textInputLayoutEndCep, null);
        Util.addClearCampo(context, textInputLayoutEndEndereco, null);
        Util.addClearCampo(context, textInputLayoutEndNumero, null);
        Util.addClearCampo(context, textInputLayoutEndComplemento, null);
        Util.addClearCampo(context, textInputLayoutEndBairro, null);
        Util.addClearCampo(context, textInputLayoutEndCidade, null);
        Util.addClearCampo(context, textInputLayoutEndUf, null);


        buscarCEP();


        final FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fabSaveEndereco);


        // Saves and returns the card; the menu's save action runs the same pair.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveOrUpdate();
                finishReturnActivity();
            }
        });
    }

    /**
     * Ties the lookup button to the CEP field: it is shown only while the text is a complete CEP
     * such as "01310-100" and the device is online, and hidden for partial input like "01310-1" or
     * an unhyphenated "01310100".
     */
    public void buscarCEP() {

        textInputLayoutEndCep.getEditText().addTextChangedListener(new TextWatcher() {


            @Override
            public void afterTextChanged(Editable s) {

                if ((s.toString().matches("\\d{5}-\\d{3}")) && (Util.isOnline(context))) {
                    buttonPesquisarCEP.setVisibility(View.VISIBLE);

                } else {
                    buttonPesquisarCEP.setVisibility(View.GONE);
                }
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }
        });


        // The spinner starts hidden; SynchPesquisarCEP shows it only while a lookup runs.
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);

        buttonPesquisarCEP = (Button) findViewById(R.id.buttonPesquisarCEP);

        // Initial state, because the watcher reacts only to later edits: an empty field or no
        // connectivity hides the button.
        if (textInputLayoutEndCep.getEditText().getText().toString().equals("")) {
            buttonPesquisarCEP.setVisibility(View.GONE);
        }

        if (!Util.isOnline(context)) {
            buttonPesquisarCEP.setVisibility(View.GONE);
        }

        Util.setBacktroundButton(context, buttonPesquisarCEP, android.R.color.white);

        buttonPesquisarCEP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String s = textInputLayoutEndCep.getEditText().getText().toString();


                // The checks are repeated on click because connectivity may have changed since the
                // last edit; each failure shows its own Toast, and only a well-formed CEP while
                // online starts the lookup.
                if (s.equals(""))
                    Toast.makeText(context, "Necessário informar CEP para pesquisar o endereço.", Toast.LENGTH_SHORT).show();
                else if (!(s.matches("\\d{5}-\\d{3}")))
                    Toast.makeText(context, "CEP inválido. Exemplo.: 00000-000", Toast.LENGTH_SHORT).show();
                else if (!(Util.isOnline(context)))
                    Toast.makeText(context, "Necessário conexão com a internet para pesquisar o endereço.", Toast.LENGTH_SHORT).show();

                else {
                    // A new task is created on each click, since an AsyncTask instance can be
                    // executed only once.
                    new SynchPesquisarCEP().execute();
                }
            }
        });
    }


    /**
     * Makes the icon beside the state field open a chooser of state abbreviations, with a ripple
     * on touch.
     */
    public void addImageSugeste() {
        ImageView imageViewCartaoFormEndUf = (ImageView) findViewById(R.id.imageViewCartaoFormEndUf);
        setTouchRipple(imageViewCartaoFormEndUf);

        imageViewCartaoFormEndUf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(CadastroEnderecoActivity.this);
                // The dialog lists the same array resource that is read below, so which indexes
                // the chosen entry; it is written into the state field, which then takes focus.
                builder.setItems(R.array.end_uf_arrays, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        String[] array = getResources().getStringArray(R.array.end_uf_arrays);
                        textInputLayoutEndUf.getEditText().setText(array[which]);
                        textInputLayoutEndUf.getEditText().requestFocus();
                    }
                });
                builder.show();
            }
        });
    }


    /**
     * A field that was never set (null) is shown empty.
     */
    public void loadForm() {
        // With no card, the fields keep their layout defaults.
        if (cartao != null) {
            textInputLayoutEndCep.getEditText().setText(Util.nullStr(cartao.getEndCep()));

            textInputLayoutEndEndereco.getEditText().setText(Util.nullStr(cartao.getEndEndereco()));

            textInputLayoutEndNumero.getEditText().setText(Util.nullStr(cartao.getEndNumero()));

            textInputLayoutEndComplemento.getEditText().setText(Util.nullStr(cartao.getEndComplemento()));

            textInputLayoutEndBairro.getEditText().setText(Util.nullStr(cartao.getEndBairro()));

            textInputLayoutEndCidade.getEditText().setText(Util.nullStr(cartao.getEndCidade()));

            textInputLayoutEndUf.getEditText().setText(Util.nullStr(cartao.getEndUf()));

        }

    }


    public void saveOrUpdate() {

        // A new card has the fields copied in and is inserted; an existing one is updated in place
        // on the same object. Both branches copy the same seven fields, so a new address field
        // must be added to both.
        if (cartao == null) {
            cartao = new Cartao();
            cartao.setEndCep(textInputLayoutEndCep.getEditText().getText().toString());
            cartao.setEndEndereco(textInputLayoutEndEndereco.getEditText().getText().toString());
            cartao.setEndNumero(textInputLayoutEndNumero.getEditText().getText().toString());
            cartao.setEndComplemento(textInputLayoutEndComplemento.getEditText().getText().toString());
            cartao.setEndBairro(textInputLayoutEndBairro.getEditText().getText().toString());
            cartao.setEndCidade(textInputLayoutEndCidade.getEditText().getText().toString());
            cartao.setEndUf(textInputLayoutEndUf.getEditText().getText().toString());
            cartaoDAO.save(cartao);
            Log.i("teste", "save");
        } else {


            cartao.setEndCep(textInputLayoutEndCep.getEditText().getText().toString());
            cartao.setEndEndereco(textInputLayoutEndEndereco.getEditText().getText().toString());
            cartao.setEndNumero(textInputLayoutEndNumero.getEditText().getText().toString());
            cartao.setEndComplemento(textInputLayoutEndComplemento.getEditText().getText().toString());
            cartao.setEndBairro(textInputLayoutEndBairro.getEditText().getText().toString());
            cartao.setEndCidade(textInputLayoutEndCidade.getEditText().getText().toString());
            cartao.setEndUf(textInputLayoutEndUf.getEditText().getText().toString());

            cartaoDAO.updade(cartao);
            Log.i("teste", "update");
        }
        // Runs after the card is persisted and before the address item is read back.
        CardListActivity.popuparCartaoItem(context, cartao);

        // The card's address item; its link is rebuilt from the formatted address. Null is not
        // handled here, so that item must already exist.
        CartaoItem cartaoItem = CartaoItemDAO.getInstance(context).objetctByAction(CartaoItemContract.ID_ACTION.ENDERECO, cartao.getId());
        cartaoItem.setLink(Util.getFormatEndereco(cartao));
        CartaoItemDAO.getInstance(context).updade(cartaoItem);

    }

    /**
     * Removes the card through the DAO and closes without setting a result, unlike
     * finishReturnActivity.
     */
    public void delete() {
        cartaoDAO.delete(cartao);
        finish();

    }


    /**
     * Hands the card, which may have just been created, back under "RESULT_OBJETO" with RESULT_OK,
     * so the caller sees the saved values.
     */
    public void finishReturnActivity() {

        Intent result = new Intent();
        result.putExtra("RESULT_OBJETO", cartao);
        setResult(Activity.RESULT_OK, result);
        finish();
    }

    /**
     * Every call to finish, including Up, save and delete, hides the soft keyboard and plays the
     * exit/enter animation pair.
     */
    @Override
    public void finish() {
        super.finish();
        hideKeyboard(CadastroEnderecoActivity.this);
        overridePendingTransition(R.anim.exit, R.anim.enter);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Kept so menuHideOption and menuShowOption can change items later; menu is null until
        // this runs.
        this.menu = menu;

        getMenuInflater().inflate(R.menu.menu_activity_cadastro_endereco, menu);


        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        // Save persists the card and closes with a result; the Up arrow closes without saving or
        // setting a result.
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


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Only id 1 yields a date picker; any other id gets null.
        if (id == 1) {

            return new DatePickerDialog(this, dpickerListener, 2016, 8, 10);
        }
        return null;
    }

    private DatePickerDialog.OnDateSetListener dpickerListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

        }
    };


    private Menu menu;

    /**
     * Valid only after onCreateOptionsMenu has stored menu; before that, menu is null.
     */
    private void menuHideOption(int idMenuItem) {
        menu.findItem(idMenuItem).setVisible(false);
    }

    private void menuShowOption(int idMenuItem) {
        menu.findItem(idMenuItem).setVisible(true);
    }

    private void setTouchRipple(ImageView imageView) {
        // On API 21 and later the icon gets the theme's borderless ripple; older versions leave
        // its background unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            TypedArray outValue = obtainStyledAttributes(new int[]{android.R.attr.selectableItemBackgroundBorderless});
            Drawable selectableItemBackgroundBorderless = outValue.getDrawable(0);
            // The TypedArray is recycled once the drawable has been read from it.
            outValue.recycle();
            imageView.setBackground(selectableItemBackgroundBorderless);
        }
    }


    // HTTP GET request
    private String sendGet(String url) throws Exception {

        // Blocking network call, so it must run off the UI thread, as it does from doInBackground.
        URL obj = new URL(url);
        HttpURLConnection con = (HttpURLConnection) obj.openConnection();

        // optional default is GET
        con.setRequestMethod("GET");

        //add request header
        con.setRequestProperty("User-Agent", USER_AGENT);

        try {
            // getResponseCode performs the request; for an error status getInputStream throws
            // IOException, which propagates to the caller.
            int responseCode = con.getResponseCode();
            System.out.println("\nSending 'GET' request to URL : " + url);
            System.out.println("Response Code : " + responseCode);

            BufferedReader in = new BufferedReader(
                    new InputStreamReader(con.getInputStream()));
            String inputLine;
            StringBuffer response = new StringBuffer();

            // Lines are joined without separators, which does not affect parsing a JSON body.
            while ((inputLine = in.readLine()) != null) {
                response.append(inputLine);
            }
            in.close();

            System.out.println(response.toString());
            Log.i("zica1", "resutlado: " + response.toString());
            return response.toString();
        } finally {
            // Releases the connection, and the reader with it, whether or not the read succeeded.
            con.disconnect();
        }

    }

    /**
     * Sent as the User-Agent header of each lookup request.
     */
    private final String USER_AGENT = "Mozilla/5.0";

    /**
     * Runs one CEP lookup: onPreExecute shows the spinner on the UI thread, doInBackground fetches
     * the JSON, and onPostExecute hides the spinner and either fills the fields or reports
     * failure.
     */
    protected class SynchPesquisarCEP extends AsyncTask<Intent, Integer, Void> {

        /**
         * Raw response body; it stays null if sendGet threw, and onPostExecute treats null as a
         * failed request.
         */
        String resultado = null;

        public SynchPesquisarCEP() {
        }

        @Override
        protected Void doInBackground(Intent... params) {

            // The CEP is read when the task runs and placed in the request path as typed, hyphen
            // included, for example "01310-100".
            String cep = textInputLayoutEndCep.getEditText().getText().toString();

            try {

                resultado = sendGet("https://viacep.com.br/ws/" + cep + "/json/");
            } catch (Exception e) {

                // The failure is swallowed here; the user learns of it only through the Toast in
                // onPostExecute.
                e.printStackTrace();
                Log.i("zica1", "erro:: " + e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressBar.setVisibility(View.GONE);
            // A failed request leaves resultado null and only tells the user the lookup failed.
            if (resultado == null) {
                Toast.makeText(context, "Não foi possível pesquisar o CEP. Tente novamente.", Toast.LENGTH_LONG).show();
            } else {

                try {
                    // getString throws JSONException when a key is missing, so a reply lacking any
                    // of the four keys, or a body that is not a JSON object, ends in the not-found
                    // Toast with all fields untouched, since every read happens before any
                    // setText.
                    JSONObject jObject = new JSONObject(resultado);
                    String logradouro = jObject.getString("logradouro");
                    String bairro = jObject.getString("bairro");
                    String cidade = jObject.getString("localidade");
                    String estado = jObject.getString("uf");

                    // The abbreviations replace every occurrence, so "Avenida Paulista" becomes
                    // "Av. Paulista" and "Jardim América" becomes "Jd. América"; only the street
                    // and district are shortened.
                    if (!Util.nullStr(logradouro).equals(""))
                        logradouro = logradouro.replace("Avenida ", "Av. ");

                    if (!Util.nullStr(bairro).equals(""))
                        bairro = bairro.replace("Jardim ", "Jd. ");
                    textInputLayoutEndEndereco.getEditText().setText(logradouro);
                    textInputLayoutEndBairro.getEditText().setText(bairro);
                    textInputLayoutEndCidade.getEditText().setText(cidade);
                    textInputLayoutEndUf.getEditText().setText(estado);


                    // Number and complement are not in the reply, so focus moves to the number
                    // field for the user to fill in next.
                    textInputLayoutEndNumero.getEditText().requestFocus();
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, "Não foi possível encontrar o CEP: " + textInputLayoutEndCep.getEditText().getText().toString() + ".\nSe não souber o CEP, preencha os campos abaixo.", Toast.LENGTH_LONG).show();
                }

            }
        }
    }

    /**
     * Uses the focused view's window token; with no focus, a new View that is not attached to any
     * window is used instead. Any exception is ignored, so closing goes on even if hiding the
     * keyboard fails.
     */
    public static void hideKeyboard(Activity activity) {

        try {
            InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            View v = activity.getCurrentFocus();
            if (v == null) {
                v = new View(activity);
            }
            inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        } catch (Exception e) {

        }
    }


}
