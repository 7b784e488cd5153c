/*
 * Lists the demo business-card templates in a two-column grid and lets the user preview one as a
 * PDF or copy it into a card of their own. When the view is created, updateList asks
 * getCreateModelos for the stored demo rows. If there are none, or a stored logo file is gone, the
 * demo rows are removed and SynchCarregarImagem seeds ten demo cards in the background; its
 * onPostExecute calls updateList again to read the rows it saved. Seeding goes through
 * getCrateCard, which writes bundled drawables to the app's external files directory with
 * copyFileToDownloads, saves the card and then its contact items. Taps on grid items open an
 * action dialog, start PDF generation through SynchGerarPDF, or clone the card with
 * selecioarCartao and close the host activity.
 */
package mms.com.br.facecards.fragmentos;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import mms.com.br.facecards.R;
import mms.com.br.facecards.activity.CartaoFormActivity;
import mms.com.br.facecards.adapter.AlertWithIconAdapter;
import mms.com.br.facecards.adapter.MeusCartaoDemosRecyclerViewAdapter;
import mms.com.br.facecards.contract.CartaoItemContract;
import mms.com.br.facecards.dao.CartaoDAO;
import mms.com.br.facecards.dao.CartaoItemDAO;
import mms.com.br.facecards.object.Cartao;
import mms.com.br.facecards.object.CartaoItem;
import mms.com.br.facecards.pdf.CartaoModelo1;
import mms.com.br.facecards.preferencia.PreferenceApp;
import mms.com.br.facecards.services.CreateImageService;
import mms.com.br.facecards.utils.Util;

/**
 * The host context must implement OnFragmentInteractionListener, because onAttach throws a
 * RuntimeException otherwise.
 */
public class CartoesLisDemostFragment extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Filled from the fragment arguments in onCreate, and only when arguments were set.
     */
    private String mParam1;
    private String mParam2;
    private RecyclerView recyclerView;
    private StaggeredGridLayoutManager staggeredGridLayoutManager;
    private MeusCartaoDemosRecyclerViewAdapter adapter;
    /**
     * Backs the current adapter; every click listener looks up its card by adapter position in
     * this list, so it must be the same list that was passed to the adapter.
     */
    private List<Cartao> cartaoList;
    /**
     * Shared by onPreExecute and onPostExecute of SynchGerarPDF and holds only the most recently
     * shown dialog.
     */
    private ProgressDialog progressDialogPDF;
    private ProgressBar progressBarCarregandoLista;
    /**
     * Its text is chosen once in onCreateView; afterwards only its visibility changes.
     */
    private TextView textViewVazio;
    private OnFragmentInteractionListener mListener;
    /**
     * The application context, kept from onAttach for the background work, which may outlive the
     * activity.
     */
    private Context contextApp;
    private CartaoDAO cartaoDAO;
    /**
     * Request code for launching CartaoFormActivity; onActivityResult only hands the result to
     * super.
     */
    private static final int REQUEST_CODE_UPDATELIST = 100;

    /**
     * Stores both strings in the arguments Bundle, so they survive fragment recreation and
     * onCreate can read them back.
     */
    public static CartoesLisDemostFragment newInstance(String param1, String param2) {
        CartoesLisDemostFragment fragment = new CartoesLisDemostFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public CartoesLisDemostFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // Without this call, onCreateOptionsMenu and onOptionsItemSelected are never invoked for
        // this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_meus_cartoes_demos, container, false);

        cartaoDAO = CartaoDAO.getInstance(getActivity());

        textViewVazio = (TextView) view.findViewById(R.id.textViewVazio);

        // The empty-state text stays blank when the card table holds no rows at all, and shows the
        // not-found message otherwise.
        if (cartaoDAO.getTotal() == 0) {
            textViewVazio.setText("");
        } else {
            textViewVazio.setText("Pesquisa não encontrada.");
        }

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view_fragment_meus_cartoes);
        progressBarCarregandoLista = (ProgressBar) view.findViewById(R.id.progressBarCarregandoLista);
        // Stays hidden until SynchCarregarImagem shows it while seeding.
        progressBarCarregandoLista.setVisibility(View.GONE);

        // The first load; it may start the seeding task, which reloads the list when it finishes.
        updateList(null);

        return view;
    }

    /**
     * Returns the stored demo cards (TIPO_CARTAO_DEMO = 'S'), or an empty list when seeding was
     * started. For example, with 10 demos stored and one logo path pointing to a deleted file,
     * isRefresh turns true, every demo row is deleted, the task starts and an empty list comes
     * back; the grid fills once the task finishes.
     */
    public List<Cartao> getCreateModelos() {
        CartaoDAO bd = CartaoDAO.getInstance(getActivity());

        List<Cartao> cartaosList = new ArrayList<Cartao>();
        int totalDemo = bd.getTotalDemo();
        Log.i("maronecard", "total demo: " + totalDemo);

        if (totalDemo > 0) {
            Cartao cartao = new Cartao();
            // Starts CreateImageService with a blank Cartao and the GERAR_DEMO extra, but only
            // when that service is not already running.
            execServiceImage(cartao);

            cartaosList = CartaoDAO.getInstance(getActivity()).where(" TIPO_CARTAO_DEMO =  'S'");
            Log.i("marone1234", "cartao.getLogo 000-------------: ");

            boolean isRefresh = false;
            for (Cartao c : cartaosList) {
                Log.i("marone1234", "cartao.getLogo(): " + c.getLogo());
                // An empty logo path does not count as missing; only a non-empty path whose file
                // no longer exists triggers a refresh.
                if (!Util.nullStr(c.getLogo()).equals("") && !new File(c.getLogo()).exists()) {
                    isRefresh = true;
                }
            }
            Log.i("marone1234", "isRefresh: " + isRefresh);

            if(isRefresh){
                // Demo rows are removed before reseeding, so the saves in getCrateCard do not add
                // a second set of demo cards.
                bd.deleteAllDemo();

                SynchCarregarImagem synchCarregarImagem = new SynchCarregarImagem();
                synchCarregarImagem.execute();

                // The grid shows its empty state until the task's onPostExecute calls updateList
                // with the new rows.
                cartaosList = new ArrayList<>();
            }

        } else {
            // No demo rows are stored yet, so they are seeded.
            SynchCarregarImagem synchCarregarImagem = new SynchCarregarImagem();
            synchCarregarImagem.execute();
        }

        return cartaosList;
    }

    /**
     * Seeds the demo cards off the main thread. It reads resources through the application
     * context, so it finishes even when the fragment is left; only an attached fragment reloads
     * its list afterwards.
     */
    protected class SynchCarregarImagem extends AsyncTask<Intent, Integer, Void> {

        public SynchCarregarImagem() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The spinner replaces both the list and the empty text while seeding runs.
            progressBarCarregandoLista.setVisibility(View.VISIBLE);

            textViewVazio.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            textViewVazio.setVisibility(View.GONE);
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (!isAdded()) {
                return;
            }
            progressBarCarregandoLista.setVisibility(View.GONE);
            textViewVazio.setVisibility(View.GONE);

            recyclerView.setVisibility(View.VISIBLE);

            // After seeding, getTotalDemo is above zero, so this reload returns the saved rows; it
            // starts the task again only if some saved logo path still has no file.
            updateList(null);
        }

        @Override
        protected Void doInBackground(Intent... intent) {

            // The demo texts come from string resources, so the seeded cards follow the device
            // language at the moment of seeding.
            String profissaoQuimica = contextApp.getString(R.string.demo_profissao_profissao_quimica);
            String sobreQuimica = contextApp.getString(R.string.demo_profissao_profissao_quimica_sobre);
            String Profissional = contextApp.getResources().getString(R.string.demo_grupo_profissional);

            String Pessoal = contextApp.getResources().getString(R.string.demo_grupo_pessoal);

            String Aniversario = contextApp.getResources().getString(R.string.demo_grupo_aniversario);
            String Confeiteira = contextApp.getResources().getString(R.string.demo_grupo_confeiteira);
            String ConviteShow = contextApp.getResources().getString(R.string.demo_grupo_convite_para_show);

            // Each call writes the images, saves the card and saves its items. The first argument
            // is both the file-name prefix and the value stored in endUf, and the last is stored
            // in endBairro. A 0 for capa or imagemBackground means the card gets no such image.
            Cartao cartao0 = getCrateCard("000", Profissional, "jane Doe", contextApp.getResources().getString(R.string.demo_profissao_marketing_digital), contextApp.getResources().getString(R.string.demo_profissao_marketing_detalhe), R.drawable.demo_foto0, "true", 0, "#3e3e3e", "#3e3e3e", "foto_background", R.drawable.demo_fundo0, 170, "preview_0");
            Cartao cartao1 = getCrateCard("001", Profissional, "jane Doe", profissaoQuimica, sobreQuimica, R.drawable.demo_log_je, "true", 0, "#b0b0b0", "#000000", "cor_background", 0, 255, "preview_1");
            Cartao cartao2 = getCrateCard("002", Profissional, "jane Doe", profissaoQuimica, sobreQuimica, R.drawable.demo_log_je, "true", R.drawable.demo_capa0, "#000000", "#ffffff", "cor_background", 0, 255, "preview_2");
            Cartao cartao3 = getCrateCard("003", Profissional, "jane Doe", profissaoQuimica, sobreQuimica, R.drawable.demo_log_je, "true", 0, "#5d2627", "#5d2627", "foto_background", R.drawable.demo_fundo1, 255, "preview_3");
            Cartao cartao4 = getCrateCard("004", Pessoal, "jane Doe", contextApp.getResources().getString(R.string.demo_sobre_mim), contextApp.getResources().getString(R.string.demo_sobre_detalhe), R.drawable.demo_foto_4, "false", R.drawable.demo_capa4, "#ffffff", "#000000", "cor_background", 0, 255, "preview_4");
            Cartao cartao5 = getCrateCard("005", Aniversario, "jane Doe", contextApp.getResources().getString(R.string.demo_profissao_festa_hallo), contextApp.getResources().getString(R.string.demo_profissao_festa_fallo_sobre), R.drawable.demo_foto5, "false", R.drawable.demo_capa5, "#000000", "#e56717", "cor_background", 0, 255, "preview_5");
            Cartao cartao6 = getCrateCard("006", Confeiteira, "jane Doe", Profissional, contextApp.getResources().getString(R.string.demo_profissao_bolo_sobre), R.drawable.demo_foto6, "true", 0, "#cf13c8", "#cf13c8", "foto_background", R.drawable.demo_background_6, 150, "preview_6");
            Cartao cartao7 = getCrateCard("007", Aniversario, "jane Doe", contextApp.getString(R.string.demo_profissao_aniversario), contextApp.getString(R.string.demo_profissao_aniversario_sobre), R.drawable.demo_foto_7, "false", R.drawable.demo_capa7, "#c3e9fe", "#1a73e8", "cor_background", 0, 150, "preview_7");
            Cartao cartao8 = getCrateCard("008", Aniversario, "jane Doe", contextApp.getString(R.string.demo_profissao_aniversario), contextApp.getString(R.string.demo_profissao_aniversario_sobre_femino), R.drawable.demo_foto_8, "false", R.drawable.demo_capa7, "#f3d1ff", "#8e24aa", "cor_background", 0, 150, "preview_8");
            Cartao cartao9 = getCrateCard("009", ConviteShow, contextApp.getString(R.string.demo_profissao_banda), contextApp.getString(R.string.demo_profissao_banda_prof), contextApp.getString(R.string.demo_profissao_banda_sobre), R.drawable.demo_foto_9, "true", 0, "#000000", "#000000", "foto_background", R.drawable.demo_fundo9, 230, "preview_9");

            List<Cartao> unidadesList = new ArrayList<Cartao>();

            unidadesList.add(cartao0);
            unidadesList.add(cartao1);
            unidadesList.add(cartao2);
            unidadesList.add(cartao3);
            unidadesList.add(cartao4);
            unidadesList.add(cartao5);
            unidadesList.add(cartao6);
            unidadesList.add(cartao7);
            unidadesList.add(cartao8);
            unidadesList.add(cartao9);

            return null;
        }
    }

    /**
     * Builds and saves one demo card. Image failures are swallowed and leave that path as an empty
     * string. For example, endUf "002" with a non-zero capa produces the files 002foto.png and
     * 002capa.jpg in the app directory.
     */
    private Cartao getCrateCard(String endUf, String endComplemento, String nome, String profissao, String sobre, int logo, String logoIsCirculo, int capa, String corBackground, String corLetraIcon, String backgroundCorOrFoto, int imagemBackground, int backgroundOpacidade, String endBairro) {
        String foto = "";

        try {
            // The logo drawable is always written, since logo is never checked for 0 here.
            foto = copyFileToDownloads(endUf + "foto.png", BitmapFactory.decodeResource(contextApp.getResources(), logo));
        } catch (Exception e) {
        }

        String imgCapa = "";
        try {
            // A capa of 0 yields an empty path without touching the disk.
            imgCapa = capa != 0 ? copyFileToDownloads(endUf + "capa.jpg", BitmapFactory.decodeResource(contextApp.getResources(), capa)) : "";
        } catch (Exception e) {
        }

        String image_background = "";
        if (imagemBackground != 0) {
            try {
                image_background = copyFileToDownloads(endUf + "backfoto.jpg", BitmapFactory.decodeResource(contextApp.getResources(), imagemBackground));
            } catch (Exception e) {
                Log.i("teste001", "image_background: " + e.getMessage());
            }
        }
        // At this point image_background is empty when imagemBackground was 0 or the copy threw.
        Log.i("teste001", "image_background: " + image_background);

        Cartao cartao = new Cartao();

        cartao.setNome(nome);
        cartao.setProfissao(profissao);
        cartao.setSobre(sobre);
        cartao.setLogo(foto);
        cartao.setLogoIsCirculo(logoIsCirculo);
        cartao.setCapa(imgCapa);
        cartao.setPathImg("");
        cartao.setEndComplemento(endComplemento);
        cartao.setEndBairro(endBairro);
        cartao.setEndUf(endUf);
        cartao.setBackgroundCorOrFoto(backgroundCorOrFoto);

        // The background photo and its opacity are set only when a file path was obtained;
        // otherwise those fields keep the Cartao defaults.
        if (!image_background.equals("")) {
            cartao.setFotoBackground(image_background);
            cartao.setFotoBackgroundOpacity(backgroundOpacidade);
        }

        cartao.setCorBackground(corBackground);
        cartao.setCorLetraIcon(corLetraIcon);
        // The "S" marker is what the where filter in getCreateModelos selects on.
        cartao.setTipoCartaoDemo("S");

        // The items are built after the save from cartao.getId(), so they carry whatever id the
        // save leaves on this object.
        CartaoDAO.getInstance(contextApp).save(cartao);

        getCreateItemCard(cartao, "Av Paulista, São Paulo", "contato@exemplo.example", "11 2222-2222", "11 99999-9999", "https://play.google.com/store/apps/details?id=mms.com.br.facecards", "https://www.youtube.com/watch?v=5HQ6vyFufg8&t=5s", "facebood_id");

        return cartao;
    }

    /**
     * Creates the fourteen contact items for a card and passes the numeric constructor arguments
     * through unchanged.
     */
    private void getCreateItemCard(Cartao cartao, String endereco, String email, String tel, String celular, String site, String youtube, String facebook) {


        List<CartaoItem> itens = new ArrayList<CartaoItem>();

        // The address and the other values come from the caller; the celular value feeds both
        // the mobile and the WhatsApp items below.
        CartaoItem itemEndereco = new CartaoItem(0, cartao.getId(), CartaoItemContract.ID_ACTION.ENDERECO, contextApp.getString(R.string.label_link_endereco), endereco, "true", "ic_map_marker_black_48dp", 0, 1, CartaoItemContract.ID_TIPO_INTENT.MAPS);
        CartaoItem itemTelefone = new CartaoItem(0, cartao.getId(), CartaoItemContract.ID_ACTION.TELEFONE, contextApp.getString(R.string.label_link_telefone), tel, "true", "ic_phone_classic_black_48dp", 0, 2, CartaoItemContract.ID_TIPO_INTENT.CALL);
        CartaoItem itemCelular = new CartaoItem(0, cartao.getId(), CartaoItemContract.ID_ACTION.CELULAR, contextApp.getString(R.string.label_link_celular), celular, "true", "ic_cellphone_iphone_black_48dp", 0, 3, CartaoItemContract.ID_TIPO_INTENT.CALL);
        CartaoItem itemWhatsapp = new CartaoItem(0, cartao.getId(), CartaoItemContract.ID_ACTION.WHATSAPP, contextApp.getString(R.string.label_link_whatsapp), celular, "true", "ic_whatsapp_black_48dp", 0, 4, CartaoItemContract.ID_TIPO_INTENT.WHATSAPP);
        CartaoItem itemEmail = new CartaoItem(0, cartao.getId(), CartaoItemContract.ID_ACTION.EMAIL, contextApp.getString(R.string.label_link_email), email, "true", "ic_gmail_black_48dp", 0, 5, CartaoItemContract.ID_TIPO_INTENT.EMAIL);
        CartaoItem itemSite = new CartaoItem(0, cartao.getId(), CartaoItemContract.ID_ACTION.SITE, contextApp.getString(R.string.label_link_site), site, "true", "ic_web_black_48dp", 0, 6, CartaoItemContract.ID_TIPO_INTENT.SITE);
        CartaoItem itemBlogger = new CartaoItem(0, cartao.getId(), CartaoItemContract.ID_ACTION.BLOGGER, contextApp.getString(R.string.label_link_blogger), "", "true", "ic_blogger_black_48dp", 0, 7, CartaoItemContract.ID_TIPO_INTENT.SITE);
        CartaoItem itemFacebook = new CartaoItem(0, cartao.getId(), CartaoItemContract.ID_ACTION.FACEBOOK, contextApp.getString(R.string.label_link_facebook), facebook, "true", "ic_facebook_box_black_48dp", 0, 8, CartaoItemContract.ID_TIPO_INTENT.SITE);
        CartaoItem itemInstagran = new CartaoItem(0, cartao.getId(), CartaoItemContract.ID_ACTION.INSTAGRAN, contextApp.getString(R.string.label_link_instagran), "", "true", "ic_instagram_black_48dp", 0, 9, CartaoItemContract.ID_TIPO_INTENT.SITE);
        CartaoItem itemLinkedin = new CartaoItem(0, cartao.getId(), CartaoItemContract.ID_ACTION.LINKEDIN, contextApp.getString(R.string.label_link_linkedin), "", "true", "ic_linkedin_box_black_48dp", 0, 10, CartaoItemContract.ID_TIPO_INTENT.SITE);
        CartaoItem itemYoutube = new CartaoItem(0, cartao.getId(), CartaoItemContract.ID_ACTION.YOUTUBE, contextApp.getString(R.string.label_link_youtube), youtube, "false", "ic_youtube_black_48dp", 0, 11, CartaoItemContract.ID_TIPO_INTENT.SITE);
        CartaoItem itemTwitter = new CartaoItem(0, cartao.getId(), CartaoItemContract.ID_ACTION.TWITTER, contextApp.getString(R.string.label_link_twitter), "", "false", "ic_twitter_circle_black_48dp", 0, 12, CartaoItemContract.ID_TIPO_INTENT.SITE);
        CartaoItem itemFlickr = new CartaoItem(0, cartao.getId(), CartaoItemContract.ID_ACTION.FLICKR, contextApp.getString(R.string.label_flickr), "", "false", "ic_flickr_black_48dp", 0, 13, CartaoItemContract.ID_TIPO_INTENT.SITE);
        CartaoItem itemPinterest = new CartaoItem(0, cartao.getId(), CartaoItemContract.ID_ACTION.PINTEREST, contextApp.getString(R.string.label_pinterest), "", "false", "ic_pinterest_black_48dp", 0, 14, CartaoItemContract.ID_TIPO_INTENT.SITE);


        itens.add(itemEndereco);
        itens.add(itemFacebook);
        itens.add(itemInstagran);
        itens.add(itemLinkedin);
        itens.add(itemYoutube);
        itens.add(itemTwitter);
        itens.add(itemSite);
        itens.add(itemBlogger);
        itens.add(itemWhatsapp);
        itens.add(itemTelefone);
        itens.add(itemCelular);
        itens.add(itemEmail);
        itens.add(itemFlickr);
        itens.add(itemPinterest);

        // An item is skipped when the card already has one with the same action id, so repeated
        // calls for one card do not duplicate items.
        for (CartaoItem cartaoItem : itens) {
            if (CartaoItemDAO.getInstance(contextApp).objetctByAction(cartaoItem.getIdAction(), cartao.getId()) == null) {
                CartaoItemDAO.getInstance(contextApp).save(cartaoItem);
            }
        }
    }

    /**
     * Returns the destination path in the app directory. An existing file with that name is reused
     * without being rewritten, so a cached image never picks up a changed drawable. A null bitmap
     * or a failed write returns "", and a partly written file is removed. Images are always
     * written as JPEG at quality 70, whatever the extension.
     */
    private String copyFileToDownloads(String nameFile, Bitmap bitmap) {
        FileOutputStream fileOutName;
        String destinationFileName = getDiretorioApp(contextApp) + nameFile;

        if (new File(destinationFileName).exists()) {
            return destinationFileName;
        }

        if (null != bitmap) {
            fileOutName = null;
            try {
                fileOutName = new FileOutputStream(destinationFileName);
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fileOutName)) {
                    throw new IOException("Não foi possível gravar " + destinationFileName);
                }
            } catch (Exception e1) {
                e1.printStackTrace();
                new File(destinationFileName).delete();
            } finally {
                // The stream is closed in finally, so it is also released when compress throws.
                if (fileOutName != null) {
                    try {
                        fileOutName.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return new File(destinationFileName).exists() ? destinationFileName : "";
    }

    /**
     * Returns the external files directory plus the lower-cased package name and a trailing slash,
     * so file names can be appended directly. mkdir creates only that last level.
     */
    private String getDiretorioApp(Context context) {

        String packageName = context.getPackageName().toLowerCase();

        String strDiretorioApp = context.getExternalFilesDir(null).getAbsolutePath() + "/" + packageName;
        File dir = new File(strDiretorioApp);
        if (!dir.exists()) {
            dir.mkdir();
        }

        strDiretorioApp = strDiretorioApp + "/";

        return strDiretorioApp;
    }

    /**
     * Reloads the demo list and builds a new layout manager and adapter on every call, so the
     * listeners always read the cartaoList that was just loaded.
     */
    public void updateList(String search) {
        cartaoList = getCreateModelos();

        // An empty result, for example while seeding is running, shows the empty-state text.
        if (cartaoList.size() == 0) {
            textViewVazio.setVisibility(View.VISIBLE);
        } else {
            textViewVazio.setVisibility(View.GONE);
        }

        // Two staggered columns that scroll vertically.
        staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        adapter = new MeusCartaoDemosRecyclerViewAdapter(getActivity(), cartaoList);

        // A tap on the item body opens the action dialog for that card.
        adapter.setmOnItemClickListenerLinerLayout(new MeusCartaoDemosRecyclerViewAdapter.OnItemClickListenerLinerLayout() {
            @Override
            public void onItemClick(View view, int position) {
                Cartao cartao = cartaoList.get(position);
                addFuncMaisOpcao(cartao);
            }
        });

        // This listener starts a PDF preview of the tapped card.
        adapter.setmOnItemClickListenerMaisOpcao(new MeusCartaoDemosRecyclerViewAdapter.OnItemClickListenerLinerLayout() {
            @Override
            public void onItemClick(View view, int position) {
                Cartao cartao = cartaoList.get(position);
                SynchGerarPDF synchGerarPDF = new SynchGerarPDF(SynchGerarPDF.tipo_action_preview, cartao);
                synchGerarPDF.execute();
            }
        });

        // Copies the demo into a user card, asks the image service to run and closes the host
        // activity.
        adapter.setmOnItemClickListenerButtonMaisOpcao(new MeusCartaoDemosRecyclerViewAdapter.OnItemClickListenerLinerLayout() {
            @Override
            public void onItemClick(View view, int position) {
                Cartao cartao = cartaoList.get(position);
                selecioarCartao(cartao);
                execServiceImage(cartao);
                getActivity().finish();
            }
        });

        // Same preview path as the listener above, wired to the preview button.
        adapter.setmOnItemClickListenerButtonPreview(new MeusCartaoDemosRecyclerViewAdapter.OnItemClickListenerLinerLayout() {
            @Override
            public void onItemClick(View view, int position) {
                Cartao cartao = cartaoList.get(position);
                SynchGerarPDF synchGerarPDF = new SynchGerarPDF(SynchGerarPDF.tipo_action_preview, cartao);
                synchGerarPDF.execute();
            }
        });

        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first drops any items already in the menu before this fragment's menu is
        // inflated.
        menu.clear();

        inflater.inflate(R.menu.menu_activity_list_meus_cartao, menu);

        MenuItem menuAdd = menu.findItem(R.id.action_activity_cartao_seach);
        // The search item is hidden, but its listener is still attached below.
        menuAdd.setVisible(false);

        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menuAdd);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                Log.i("pesquisar", "SearchOnQueryTextSubmit: " + query);
                updateList(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                Log.i("pesquisar", "SearchOnQueryTextChanged: " + newText);

                // A blank or whitespace-only query resets the list in the same way as the initial
                // load.
                if (newText.trim().equals("")) {
                    updateList(null);
                } else {
                    updateList(newText);
                }

                return false;
            }
        });

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button closes the activity, and the add action opens the card form; both still
        // fall through to super.
        switch (item.getItemId()) {
            case android.R.id.home:
                getActivity().finish();
                break;
            case R.id.action_activity_cartao_add:
                Intent intent = new Intent(getActivity(), CartaoFormActivity.class);
                startActivityForResult(intent, REQUEST_CODE_UPDATELIST);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Forwards the Uri to the host only while it is attached, since onDetach clears mListener.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteractionMeusCartoesDemoFragment(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        contextApp = context.getApplicationContext();
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference means the fragment holds no detached activity.
        mListener = null;
        // A PDF still being built must not leave its dialog on the window of a finished activity.
        if (progressDialogPDF != null && progressDialogPDF.isShowing()) {
            progressDialogPDF.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteractionMeusCartoesDemoFragment(Uri uri);
    }

    /**
     * Produces a card's PDF at most once per missing file, then either opens it (preview) or
     * shares it (export), unless the fragment was left meanwhile. tipo_action defaults to preview,
     * but the constructor always overwrites it.
     */
    protected class SynchGerarPDF extends AsyncTask<Intent, Integer, Void> {
        private Cartao cartao;
        public static final int tipo_action_preview = 1;
        public static final int tipo_action_export = 2;

        private int tipo_action = tipo_action_preview;

        public SynchGerarPDF(int tipo, Cartao cartao) {
            this.tipo_action = tipo;
            this.cartao = cartao;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // An indeterminate dialog that the user can cancel; onPostExecute closes it.
            progressDialogPDF = ProgressDialog.show(getActivity(), getString(R.string.aguarde),
                    getString(R.string.msg_gerando_cartao_digital), true, true);
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // A left fragment already closed the dialog in onDetach and has no activity to open.
            if (!isAdded()) {
                return;
            }

            progressDialogPDF.cancel();

            // Any tipo value other than the two constants only closes the dialog.
            if (tipo_action == tipo_action_preview) {
                Util.openPdf(getActivity(), cartao.getPathPdf());
            } else if (tipo_action == tipo_action_export) {
                sendCompartilhar(cartao.getPathPdf(), cartao);
            }

        }

        @Override
        protected Void doInBackground(Intent... intent) {

            // A PDF is generated only when no path is stored or the stored file is gone.
            // onPostExecute then uses whatever path the Cartao holds after criarCartao.
            if (Util.nullStr(cartao.getPathPdf()).equals("") || !new File(cartao.getPathPdf()).exists()) {
                CartaoModelo1 cartaoModelo = new CartaoModelo1(cartao, contextApp, false);
                cartaoModelo.criarCartao();
            }

            return null;
        }
    }

    /**
     * Clones the demo under a placeholder name from resources and marks it "N", so the demo filter
     * no longer selects it. It also blanks the three address fields that held the demo prefix,
     * group and preview key. It then updates the row, stores its id as the current card, sets
     * RESULT_OK and finishes the activity.
     */
    public void selecioarCartao(Cartao cartao) {

        Cartao clonarCartao = Cartao.clonar(getContext(), cartao,  getString(R.string.seu_nome));

        clonarCartao.setTipoCartaoDemo("N");
        clonarCartao.setEndComplemento("");
        clonarCartao.setEndBairro("");
        clonarCartao.setEndUf("");

        // cpopia cartao
        CartaoDAO.getInstance(getActivity()).updade(clonarCartao);

        //preferencia cartao atual
        PreferenceApp preferenceApp = new PreferenceApp(getActivity());
        // The current-card preference takes the clone's id, not the demo's id.
        preferenceApp.setCartaAtual(clonarCartao.getId());
        preferenceApp.save();

        //agera a lista
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }


    /**
     * serviço cria image
    */
    public void execServiceImage(Cartao cartao) {
        // Starts nothing when CreateImageService is already running, so a second request during a
        // run is dropped along with its card.
        if (!Util.isMyServiceRunning(getActivity(), CreateImageService.class)) {
            Intent startServiceIntent = new Intent(getActivity(), CreateImageService.class);
            startServiceIntent.putExtra("cartao", cartao);
            startServiceIntent.putExtra("GERAR_DEMO", "S");

            getActivity().startService(startServiceIntent);
        }

    }

    /**
     * Shows a two-entry action dialog for a demo card. The label, icon and color lists are
     * parallel and indexed by position.
     */
    public void addFuncMaisOpcao(Cartao cartao) {
        final List<String> stringMore = new ArrayList<>();
        stringMore.add("Criar usando demonstração");
        stringMore.add("Visualizar demonstração");

        final List<Integer> iconMore = new ArrayList<>();
        iconMore.add(R.drawable.ic_content_duplicate_grey600_18dp);
        iconMore.add(R.drawable.ic_feature_search_outline_grey600_18dp);

        List<Integer> color = new ArrayList<Integer>();
        color.add(Color.parseColor("#007bff"));
        color.add(Color.parseColor("#007bff"));

        AlertWithIconAdapter adapter = new AlertWithIconAdapter(getActivity(), stringMore, iconMore, color);

        new AlertDialog.Builder(getActivity()).setTitle("Ações este template").setAdapter(adapter, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialoginterface, int i) {
                String item = stringMore.get(i);

                // The choice is matched by label text, so these literals must stay identical to
                // the entries added to stringMore.
                if (item.equals("Criar usando demonstração")) {
                    selecioarCartao(cartao);
                    execServiceImage(cartao);
                    getActivity().finish();

                } else
                if (item.equals("Visualizar demonstração")) {
                    SynchGerarPDF synchGerarPDF = new SynchGerarPDF(SynchGerarPDF.tipo_action_preview, cartao);
                    synchGerarPDF.execute();
                }
            }
        }).show();
    }



    /**
     * Shares the PDF through the system chooser. A null card only shows a toast; the result for
     * request code 0 is not handled beyond super.
     */
    private void sendCompartilhar(String filePath, Cartao cartao) {

        if (cartao == null) {
            Toast.makeText(getActivity(), getString(R.string.meu_cartao_fragmet_necessario_criar_cartao), Toast.LENGTH_SHORT).show();
            return;
        }

        // The attachment is a plain file Uri built from the given path.
        Uri uri = Uri.fromFile(new File(filePath));

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.email_assunto));
        shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.email_corpo));
        shareIntent.setType("application/pdf");
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivityForResult(Intent.createChooser(shareIntent, getString(R.string.compartilhando_usando_app)), 0);
    }
}
