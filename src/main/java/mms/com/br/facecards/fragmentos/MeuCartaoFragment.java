/*
 * Shows and edits the current business card on one screen. It loads a Cartao from CartaoDAO, using
 * the id saved in PreferenceApp or else the first stored card. It fills the name, title, about
 * text, cover and logo views from that card and builds a staggered grid of its active CartaoItem
 * entries with the card's colours or background photo. Taps start other activities for a result,
 * and onActivityResult writes new or removed image paths back through CartaoDAO, then reloads the
 * card and rebuilds form and grid. SynchGerarPDF renders the card to a PDF off the main thread and
 * then opens or shares it, while the hosting activity receives event strings such as
 * "show_anuncio" and "avaliar" through OnFragmentInteractionListener.
 */
package mms.com.br.facecards.fragmentos;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.github.clans.fab.FloatingActionMenu;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import mms.com.br.facecards.R;
import mms.com.br.facecards.activity.CardListActivity;
import mms.com.br.facecards.activity.CartaoFormActivity;
import mms.com.br.facecards.activity.MeusCartoesTabActivity;
import mms.com.br.facecards.activity.PaletaCoresActivity;
import mms.com.br.facecards.adapter.AlertWithIconAdapter;
import mms.com.br.facecards.adapter.CardIconGridRecyclerViewAdapter;
import mms.com.br.facecards.admob.AdMobKey;
import mms.com.br.facecards.billing.AssinaturaPreference;
import mms.com.br.facecards.dao.CartaoDAO;
import mms.com.br.facecards.dao.CartaoItemDAO;
import mms.com.br.facecards.object.Cartao;
import mms.com.br.facecards.object.CartaoItem;
import mms.com.br.facecards.pdf.CartaoModelo1;
import mms.com.br.facecards.picturecropnew.SampleActivity;
import mms.com.br.facecards.preferencia.PreferenceApp;
import mms.com.br.facecards.services.CreateImageService;
import mms.com.br.facecards.utils.CircleTransform;
import mms.com.br.facecards.utils.Util;

/**
 * The host must implement OnFragmentInteractionListener; onAttach throws otherwise, and most click
 * handlers call mListener without a null check, so they rely on the fragment being attached.
 */
public class MeuCartaoFragment extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    /**
     * onActivityResult compares this value with the result code, not the request code, so any
     * returning activity that sets result 55 triggers a reload before the request codes are
     * checked.
     */
    private final int REQ_LIST_CARD_ITEM = 55;
    /**
     * Request codes for activities this fragment starts itself; onActivityResult uses them to
     * decide whether to reload and whether the result code matters.
     */
    private final int REQ_EDIT_DADOS_CARTAO = 1;
    private final int REQ_EDIT_DADOS_PESSOAIS_CARTAO = 2;
    private final int REQ_COR_BACKGROUND = 3;
    private final int REQ_CODE_CARTAO_ITEM = 4;
    /**
     * Request codes for the image flows, shared by the cover, logo and background pickers;
     * FotoOpcoesDialog passes the _REMOVER codes straight to onActivityResult instead of sending
     * them to an activity.
     */
    public static final int REQ_CODE_CARTAO_CAPA_NEW = 6504;
    public static final int REQ_CODE_CARTAO_LOGO_NEW = 7968;
    public static final int REQ_CODE_CARTAO_CAPA_NEW_REMOVER = 6004;
    public static final int REQ_CODE_CARTAO_LOGO_NEW_REMOVER = 7948;
    public static final int REQ_CODE_CARTAO_BACKGROUND_NEW = 5855;
    public static final int REQ_CODE_CARTAO_BACKGROUND_NEW_REMOVER = 8525;
    public static final int REQ_CODE_PERMISSAO_ARQUIVO = 518;
    /**
     * The activity, not the fragment, starts MeusCartoesTabActivity with this code, so its result
     * reaches the host's onActivityResult rather than this fragment's.
     */
    public static final int REQ_LISTAR_CARTOES = 592;
    private boolean fl_progressDialogPDF = false;
    private OnFragmentInteractionListener mListener;

    private View view;
    private LinearLayout linearlayouuFormCampos;
    private LinearLayout linearLayoutGerenciarLink;
    private Button buttonFotoCirculo;
    private ProgressDialog progressDialogPDF;
    /**
     * The application context, kept from onAttach for the PDF task, which may outlive the
     * activity.
     */
    private Context contextApp;
    com.github.clans.fab.FloatingActionButton floatingActionButton1;
    com.github.clans.fab.FloatingActionButton floatingActionButton2;

    private RecyclerView recyclerView;
    private StaggeredGridLayoutManager staggeredGridLayoutManager;
    private CardIconGridRecyclerViewAdapter adapter;
    private FloatingActionButton fab;
    private ImageView imageViewCapaFoto;
    private ImageView imageViewCartaoFormLogo;
    private TextView textViewCartaoFormSobre;
    private TextView textViewCartaoFormProfissao;
    private TextView textViewCartaoFormNome;
    private TextView textViewAtivarDesativar;
    private Button buttonVisualizarCartao;
    private Button buttonCompartilharCartao;
    /**
     * Current image paths, kept so the old file can be deleted when a new crop replaces it;
     * addFoto seeds the logo and cover paths from the card, and an empty string stands for no
     * image.
     */
    private String pathImageLogo = "";
    private String pathImageCapa = "";
    private String pathImageBackground = "";
    private Button buttonAlterFundo;
    private CardView CardadViewPermissao;
    FloatingActionMenu materialDesignFAM;
    private Button buttonFotoBackground;
    private AdView adView;
    private FrameLayout adContainerView;

    /**
     * Both strings go into the argument bundle so they survive re-creation of the fragment;
     * onCreate reads them back into mParam1 and mParam2.
     */
    public static MeuCartaoFragment newInstance(String param1, String param2) {
        MeuCartaoFragment fragment = new MeuCartaoFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public MeuCartaoFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

        // Without this call the framework would not invoke onCreateOptionsMenu or
        // onOptionsItemSelected for this fragment.
        setHasOptionsMenu(true);
    }


    private Cartao cartao;
    private CartaoDAO cartaoDAO;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Order matters: getCartao must set cartao before loadForm and loadGrid read it, and
        // loadForm looks up imageViewCapaFoto and textViewAtivarDesativar, which addFoto and
        // loadGrid use afterwards.
        view = inflater.inflate(R.layout.fragment_meu_cartao, container, false);
        getCartao();
        loadForm();
        loadGrid();
        addFoto();
        addButtonFAB();
        addMessagePermission();
        // loadForm has already run addButtonChangeCirculo; this second call sets the same listener
        // again and refreshes the icon.
        addButtonChangeCirculo();
        addButtonAvaliacao();
        addButtonModelos();

        showAnuncio();
        return view;
    }


    /**
     * Builds an adaptive banner at runtime inside ad_view_container when
     * AdMobKey.exibirAnuncioBanner is set; with the flag off the container is left empty.
     */
    public void showAnuncio() {
        if (AdMobKey.exibirAnuncioBanner) {
            adContainerView = view.findViewById(R.id.ad_view_container);
           adView = new AdView(getActivity());
           adView.setAdUnitId(getString(R.string.banner_adaptive));
           adContainerView.addView(adView);
            String testDevice = "B3EEABB8EE11C2BE770B684D95219ECB";
            AdRequest adRequest = new AdRequest.Builder().addTestDevice(testDevice).build();

            // The Google Mobile Ads SDK needs the ad size and unit id set before the first loadAd,
            // so both are applied before the request goes out.
            AdSize adSize = getAdSize();
            adView.setAdSize(adSize);

            adView.loadAd(adRequest);

            // Once an ad arrives the view is made visible; a failed load only calls the superclass
            // and leaves visibility as it was.
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    adView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                }
            });
        }
    }

    /**
     * The anchored adaptive size takes a width in density-independent units, so the screen width
     * in pixels is divided by the display density.
     */
    private AdSize getAdSize() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // The cast truncates: 1080 px at density 3.0 gives 360, and 1080 px at density 2.625 gives
        // 411.43, which becomes 411.
        int adWidth = (int) (widthPixels / density);


        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(getActivity(), adWidth);
    }

    /**
     * Opens MeusCartoesTabActivity with extra ABA set to 1 to pick the tab it starts on, through
     * the activity so the result goes to the host, and tells the host to show an ad.
     */
    public void addButtonModelos(){
        Button buttonModelos = view.findViewById(R.id.buttonModelos);
        buttonModelos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent it = new Intent(getActivity(),MeusCartoesTabActivity.class);
                it.putExtra("ABA", 1);
                getActivity().startActivityForResult(it, REQ_LISTAR_CARTOES);
                mListener.onFragmentInteractionMeuCartaoFragment("show_anuncio", 1);
            }
        });
    }

    /**
     * The rating button is hidden when PreferenceApp reports the rating dialog as handled, and the
     * subscription check runs last so a subscriber does not see it either way. A tap forwards
     * "avaliar" with id 2 to the host and hides the button for this view only.
     */
    public void addButtonAvaliacao() {
        final Button buttonAvaliarApp = view.findViewById(R.id.buttonAvaliarApp);
        buttonAvaliarApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onFragmentInteractionMeuCartaoFragment("avaliar", 2);
                buttonAvaliarApp.setVisibility(View.GONE);
            }
        });
        PreferenceApp preferenceApp = new PreferenceApp(getActivity());

        buttonAvaliarApp.setVisibility(preferenceApp.isAvaliouDialog()?View.GONE:View.VISIBLE);
        if (new AssinaturaPreference(getActivity()).isAssinatura()){
            buttonAvaliarApp.setVisibility(View.GONE);
        }
    }

    public void addButtonChangeCirculo() {
        buttonFotoCirculo = view.findViewById(R.id.buttonFotoCirculo);
        buttonFotoCirculo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the stored string flag: exactly "true" becomes "false", and any other
                // value, "false" or otherwise, becomes "true"; the change is saved through
                // cartaoDAO before the icon is refreshed.
                String valor = "";
                if (cartao.getLogoIsCirculo().equals("true")) {
                    valor = "false";
                } else {
                    valor = "true";
                }
                cartao.setLogoIsCirculo(valor);
                cartaoDAO.updade(cartao);
                setIconButtonCiruclo();
            }
        });
        setIconButtonCiruclo();
    }


    /**
     * The shape toggle is shown only when there is a card with a non-empty logo path. The icon
     * shows the current shape (round account icon or square box). Both branches re-read the card
     * from the database before redrawing the logo, so the picture follows the stored flag.
     */
    public void setIconButtonCiruclo() {
        if (cartao != null && !cartao.getLogo().equals("")) {
            buttonFotoCirculo.setVisibility(View.VISIBLE);
            if (cartao.getLogoIsCirculo().equals("true")) {
                buttonFotoCirculo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_account_circle_grey600_24dp, 0, 0, 0);
                getCartao();
                loadIconLogo();
            } else {
                buttonFotoCirculo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_account_box_grey600_24dp, 0, 0, 0);
                getCartao();
                loadIconLogo();
            }
        } else {
            buttonFotoCirculo.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps the permission notice card hidden on this screen.
     */
    private void addMessagePermission() {
        CardadViewPermissao = view.findViewById(R.id.CardadViewPermissao);
        CardadViewPermissao.setVisibility(View.GONE);
        TextView textViewMessegePermissao = view.findViewById(R.id.textViewMessegePermissao);
    }

    /**
     * Fills the header from the current card, falling back to default strings field by field when
     * there is no card or a field is empty. It also wires the form and colour taps and reloads the
     * cover and logo images.
     */
    public void loadForm() {

        textViewAtivarDesativar = view.findViewById(R.id.textViewAtivarDesativar);
        imageViewCapaFoto = view.findViewById(R.id.imageViewCapaFoto);
        imageViewCartaoFormLogo = view.findViewById(R.id.imageViewCartaoFormLogo);
        textViewCartaoFormNome = view.findViewById(R.id.textViewCartaoFormNome);
        textViewCartaoFormProfissao = view.findViewById(R.id.textViewCartaoFormProfissao);
        textViewCartaoFormSobre = view.findViewById(R.id.textViewCartaoFormSobre);
        if (cartao != null) {
            // A field counts as empty when Util.nullStr of it equals ""; for example, a card with
            // a name but a blank title shows that name together with R.string.default_cargo.
            String nome = !Util.nullStr(cartao.getNome()).equals("") ? cartao.getNome() : getString(R.string.default_nome);
            String proficao = !Util.nullStr(cartao.getProfissao()).equals("") ? cartao.getProfissao() : getString(R.string.default_cargo);
            String sobre = !Util.nullStr(cartao.getSobre()).equals("") ? cartao.getSobre() : getString(R.string.default_sobre);
            textViewCartaoFormNome.setText(nome);
            textViewCartaoFormProfissao.setText(proficao);
            textViewCartaoFormSobre.setText(sobre);
        } else {
            textViewCartaoFormNome.setText(getString(R.string.default_nome));
            textViewCartaoFormProfissao.setText(getString(R.string.default_cargo));
            textViewCartaoFormSobre.setText(getString(R.string.default_sobre));
        }


        // With no card the id 0 is used for the item lookup.
        int idCartao = cartao!=null?cartao.getId():0;
        // item "sobre" do cartão (ação 9)
        CartaoItem sobreMeCard = CartaoItemDAO.getInstance(getActivity()).objetctByAction(9, idCartao);
        // The about text follows the about item's FlShowPdf flag: exactly "true" shows it and any
        // other value hides it; when the card has no such item, the check below keeps it visible.
        if (sobreMeCard != null) {
            if (sobreMeCard.getFlShowPdf().equals("true")) {
                textViewCartaoFormSobre.setVisibility(View.VISIBLE);
            } else {
                textViewCartaoFormSobre.setVisibility(View.GONE);
            }
        }

        if (sobreMeCard == null) {
            textViewCartaoFormSobre.setVisibility(View.VISIBLE);
        }

        String capa = "";
        if (cartao != null && cartao.getCapa() != null) {
            capa = cartao.getCapa();
        }
        // MemoryPolicy.NO_CACHE makes Picasso skip its memory cache both ways, so a cover file
        // rewritten under the same path is read again from disk instead of being served from
        // memory.
        Picasso.with(getActivity()).load(new File(capa)).centerCrop().fit().memoryPolicy(MemoryPolicy.NO_CACHE).into(imageViewCapaFoto);
        loadIconLogo();
        linearlayouuFormCampos = view.findViewById(R.id.linearlayouuFormCampos);
        Util.setBackgroundMaterialDesign(linearlayouuFormCampos, getActivity());
        // Tapping the text block opens the card form for personal data; its request code
        // REQ_EDIT_DADOS_PESSOAIS_CARTAO triggers a full reload when it returns, whatever the
        // result code.
        linearlayouuFormCampos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intentFormalarioCartao();
                mListener.onFragmentInteractionMeuCartaoFragment("show_anuncio", 1);
            }
        });
        buttonAlterFundo = (Button) view.findViewById(R.id.buttonAlterFundo);
        buttonAlterFundo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intentPaletaDeCores();
            }
        });
        // Refreshes the shape toggle's visibility and icon for the card that was just loaded.
        addButtonChangeCirculo();

        // Sets a plain sans-serif face on the about text in code, overriding whatever typeface the
        // layout declares.
        Typeface tf = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
        textViewCartaoFormSobre.setTypeface(tf);
    }

    /**
     * Draws the logo from its file path, cut to a circle by CircleTransform when the card's flag
     * is exactly "true". When there is no card, or when Picasso cannot load the path,
     * R.drawable.user_default is shown. Unlike the cover, this load uses Picasso's default memory
     * caching.
     */
    public void loadIconLogo() {
        String logo = "";
        if (cartao != null && cartao.getLogo() != null) {
            logo = cartao.getLogo();
        }
        if (cartao != null && cartao.getLogoIsCirculo().equals("true")) {
            Picasso.with(getActivity()).load(new File(logo)).transform(new CircleTransform()).error(R.drawable.user_default).into(imageViewCartaoFormLogo);
        } else {
            Picasso.with(getActivity()).load(new File(logo)).error(R.drawable.user_default).into(imageViewCartaoFormLogo);
        }

    }

    /**
     * Opens the card form with the current card attached for editing; without a card the form gets
     * no extra, and its return reloads the screen.
     */
    public void intentFormalarioCartao() {
        Intent it = new Intent(getActivity(), CartaoFormActivity.class);
        if (cartao != null) {
            it.putExtra("cartao", cartao);
        }
        startActivityForResult(it, REQ_EDIT_DADOS_PESSOAIS_CARTAO);
    }

    /**
     * Builds the grid of active items, wires the share, preview and manage actions, and shows
     * either the grid or the manage-links prompt. It also applies the card's background and text
     * colours. It runs again after every change, so each call looks up the views anew and replaces
     * the adapter and layout manager.
     */
    public void loadGrid() {
        List<CartaoItem> listarCartaoItem = CartaoItemDAO.getInstance(getActivity()).listAtivo(cartao);
        linearLayoutGerenciarLink = (LinearLayout) view.findViewById(R.id.linearLayoutGerenciarLink);
        Util.setBackgroundMaterialDesign(linearLayoutGerenciarLink, getActivity());
        linearLayoutGerenciarLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no card yet, managing links first sends the user to create one under
                // REQ_EDIT_DADOS_CARTAO; otherwise the item list for this card opens under
                // REQ_CODE_CARTAO_ITEM.
                if (cartao == null) {
                    Intent it = new Intent(getActivity(), CartaoFormActivity.class);
                    startActivityForResult(it, REQ_EDIT_DADOS_CARTAO);
                } else {
                    Intent it = new Intent(getActivity(), CardListActivity.class);
                    it.putExtra("cartao", cartao);
                    startActivityForResult(it, REQ_CODE_CARTAO_ITEM);
                }
            }
        });
        buttonCompartilharCartao = (Button) view.findViewById(R.id.buttonCompartilharCartao);
        buttonCompartilharCartao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing needs a card to render; the export type of SynchGerarPDF generates the
                // PDF and then passes its path to sendCompartilhar.
                if (cartao == null) {
                    Toast.makeText(getActivity(), getString(R.string.meu_cartao_fragmet_necessario_criar_cartao), Toast.LENGTH_SHORT).show();
                    return;
                }
                new SynchGerarPDF(SynchGerarPDF.tipo_action_export).execute();
                mListener.onFragmentInteractionMeuCartaoFragment("show_anuncio", 1);
            }
        });
        buttonVisualizarCartao = (Button) view.findViewById(R.id.buttonVisualizarCartao);
        buttonVisualizarCartao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPDFCartao();
                mListener.onFragmentInteractionMeuCartaoFragment("show_anuncio", 1);
            }
        });

        // Nested scrolling is turned off so the grid moves with the enclosing scrolling layout
        // rather than scrolling on its own.
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerViewCartaoItemList);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(false);
        // The column count comes from Util.getTotalColuna for this item list and fixes the span
        // count of the staggered layout.
        int cols = Util.getTotalColuna(listarCartaoItem);

        staggeredGridLayoutManager = new StaggeredGridLayoutManager(cols, StaggeredGridLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(staggeredGridLayoutManager);

        //initializing our adapter
        adapter = new CardIconGridRecyclerViewAdapter(getActivity(), listarCartaoItem);

        // More than 8 items, for example 9, reserve the height given by R.dimen.grid_row_4
        // (converted to whole pixels by the cast); 8 or fewer drop the minimum to 0 so the grid
        // sizes to its content.
        if (listarCartaoItem.size() > 8) {
            int p = (int) getActivity().getResources().getDimension(R.dimen.grid_row_4);
            recyclerView.setMinimumHeight(p);
        } else {
            recyclerView.setMinimumHeight(0);
        }

        // A tap on any grid item opens the full item list for the card, whatever position was
        // tapped.
        adapter.setmOnItemClickListenerLinerLayout(new CardIconGridRecyclerViewAdapter.OnItemClickListenerLinerLayout() {
            @Override
            public void onItemClick(View view, int position) {

                Intent it = new Intent(getActivity(), CardListActivity.class);
                it.putExtra("cartao", cartao);
                startActivityForResult(it, REQ_CODE_CARTAO_ITEM);
                mListener.onFragmentInteractionMeuCartaoFragment("show_anuncio", 1);
            }

        });


        recyclerView.setAdapter(adapter);

        LinearLayout linearLayoutAction = (LinearLayout) view.findViewById(R.id.linearLayoutAction);
        linearLayoutAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent it = new Intent(getActivity(), CardListActivity.class);
                it.putExtra("cartao", cartao);
                startActivityForResult(it, REQ_CODE_CARTAO_ITEM);
                mListener.onFragmentInteractionMeuCartaoFragment("show_anuncio", 1);
            }
        });

        // An empty list hides the grid, share, preview and activate texts and shows the
        // manage-links area instead; a non-empty list does the reverse.
        if (listarCartaoItem.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            buttonCompartilharCartao.setVisibility(View.GONE);
            linearLayoutGerenciarLink.setVisibility(View.VISIBLE);
            buttonVisualizarCartao.setVisibility(View.GONE);
            textViewAtivarDesativar.setVisibility(View.GONE);


        } else {
            recyclerView.setVisibility(View.VISIBLE);
            buttonCompartilharCartao.setVisibility(View.VISIBLE);
            linearLayoutGerenciarLink.setVisibility(View.GONE);
            buttonVisualizarCartao.setVisibility(View.VISIBLE);
            textViewAtivarDesativar.setVisibility(View.VISIBLE);
        }


        // Colours are stored as strings for Color.parseColor, which accepts forms such as
        // "#ffffff" and throws IllegalArgumentException for a value it cannot read; without a card
        // the defaults are a white background and black text.
        String corBackground = "";
        String corLetraIcon = "";
        if (cartao != null) {
            corBackground = cartao.getCorBackground();
            corLetraIcon = cartao.getCorLetraIcon();
        } else {
            corBackground = "#ffffff";
            corLetraIcon = "#000000";
        }
        Util.setBackgroundMaterialDesignCircle((LinearLayout) view.findViewById(R.id.linearlayoutBackgroundClique), getActivity());
        LinearLayout linearlayoutBackground = (LinearLayout) view.findViewById(R.id.linearlayoutBackground);
        linearlayoutBackground.setBackgroundColor(Color.parseColor(corBackground));

        linearlayoutBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intentPaletaDeCores();
                mListener.onFragmentInteractionMeuCartaoFragment("show_anuncio", 1);
            }
        });

        // A background photo replaces the plain colour set above only when the card chooses
        // "foto_background" and the file still exists on disk; otherwise the colour stays.
        if (cartao != null && cartao.getBackgroundCorOrFoto().equals("foto_background") && new File(cartao.getFotoBackground()).exists()) {
            // This BitmapDrawable constructor decodes the file at the given path; the setAlpha
            // call below takes 0 for fully transparent up to 255 for opaque.
            linearlayoutBackground.setBackgroundDrawable(new BitmapDrawable(cartao.getFotoBackground()));
            //setando a transparencia do fundo do cartao
            linearlayoutBackground.getBackground().setAlpha(cartao.getFotoBackgroundOpacity());

        }


        // One text colour goes to every header text so that all of them contrast the same way with
        // the chosen background.
        textViewCartaoFormNome.setTextColor(Color.parseColor(corLetraIcon));
        textViewCartaoFormProfissao.setTextColor(Color.parseColor(corLetraIcon));
        textViewCartaoFormSobre.setTextColor(Color.parseColor(corLetraIcon));
        textViewAtivarDesativar.setTextColor(Color.parseColor(corLetraIcon));
        setBackGroundColor();
    }

    /**
     * Item 1 of the floating menu previews the PDF and item 2 shares it; preview closes the menu
     * without animation, share closes it with animation, and only share checks for a card here
     * because showPDFCartao does its own check.
     */
    public void addButtonFAB() {
        materialDesignFAM = view.findViewById(R.id.material_design_android_floating_action_menu);
        floatingActionButton1 = view.findViewById(R.id.material_design_floating_action_menu_item1);
        floatingActionButton2 = view.findViewById(R.id.material_design_floating_action_menu_item2);


        floatingActionButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPDFCartao();
                materialDesignFAM.close(false);
                mListener.onFragmentInteractionMeuCartaoFragment("show_anuncio", 1);
            }
        });

        floatingActionButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cartao == null) {
                    Toast.makeText(getActivity(), getString(R.string.meu_cartao_fragmet_necessario_criar_cartao), Toast.LENGTH_SHORT).show();
                    return;
                }
                new SynchGerarPDF(SynchGerarPDF.tipo_action_export).execute();
                materialDesignFAM.close(true);
                mListener.onFragmentInteractionMeuCartaoFragment("show_anuncio", 1);
            }
        });

    }

    /**
     * Wires the logo, cover and background pickers and seeds pathImageLogo and pathImageCapa from
     * the card, so a later replacement can delete the old file; the background-photo button is
     * hidden here.
     */
    public void addFoto() {

        RelativeLayout relativeLayoutLogo = (RelativeLayout) view.findViewById(R.id.relativeLayoutLogo);
        Util.setBackgroundMaterialDesign(relativeLayoutLogo, getActivity());
        pathImageLogo = (cartao != null && cartao.getLogo() != null) ? cartao.getLogo() : "";
        relativeLayoutLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addDialogFoto();
            }
        });

        // Relies on imageViewCapaFoto having been looked up in loadForm, which onCreateView runs
        // first.
        Util.setBackgroundMaterialDesignCircle(imageViewCapaFoto, getActivity());

        pathImageCapa = (cartao != null && cartao.getCapa() != null) ? cartao.getCapa() : "";
        imageViewCapaFoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addDialogCapa();
            }
        });

        buttonFotoBackground = (Button) view.findViewById(R.id.buttonFotoBackground);
        buttonFotoBackground.setVisibility(View.GONE);
        buttonFotoBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addDialogBackground();
            }
        });
    }


    /**
     * Without a card there is nothing to colour, so the user is sent to create one under
     * REQ_EDIT_DADOS_CARTAO; with a card, the palette result under REQ_COR_BACKGROUND reloads only
     * on RESULT_OK.
     */
    public void intentPaletaDeCores() {
        if (cartao != null) {
            Intent it = new Intent(getActivity(), PaletaCoresActivity.class);
            it.putExtra("cartao", cartao);
            startActivityForResult(it, REQ_COR_BACKGROUND);
        } else {
            Intent it = new Intent(getActivity(), CartaoFormActivity.class);
            startActivityForResult(it, REQ_EDIT_DADOS_CARTAO);
        }
        mListener.onFragmentInteractionMeuCartaoFragment("show_anuncio", 1);
    }

    //dialog de opções da foto (logo)
    public void addDialogFoto() {
        String caminho_imagem = "";

        if (cartao != null) {
            caminho_imagem = cartao.getLogo();
        }
        String titulo = getString(R.string.logo);
        // crop_x and crop_y go to SampleActivity unchanged: 3 by 3 for the logo, 4 by 2 for the
        // cover and 5 by 8 for the background.
        int crop_x = 3;
        int crop_y = 3;
        // The pair of request codes tells onActivityResult which image a new crop or a removal
        // belongs to.
        int result_request = REQ_CODE_CARTAO_LOGO_NEW;
        int result_request_exluir = REQ_CODE_CARTAO_LOGO_NEW_REMOVER;
        FotoOpcoesDialog(titulo, caminho_imagem, crop_x, crop_y, result_request, result_request_exluir);
    }

    //capa
    public void addDialogCapa() {
        String caminho_imagem = "";

        if (cartao != null) {
            caminho_imagem = cartao.getCapa();
        }

        String titulo = getString(R.string.capa);
        int crop_x = 4;
        int crop_y = 2;
        int result_request = REQ_CODE_CARTAO_CAPA_NEW;
        int result_request_exluir = REQ_CODE_CARTAO_CAPA_NEW_REMOVER;
        FotoOpcoesDialog(titulo, caminho_imagem, crop_x, crop_y, result_request, result_request_exluir);
    }


    /**
     * Same option flow as the logo and cover, for the card's background photo.
     */
    public void addDialogBackground() {
        String caminho_imagem = "";
        if (cartao != null) {
            caminho_imagem = cartao.getFotoBackground();
        }
        String titulo = getString(R.string.foto_background);
        int crop_x = 5;
        int crop_y = 8;
        int result_request = REQ_CODE_CARTAO_BACKGROUND_NEW;
        int result_request_exluir = REQ_CODE_CARTAO_BACKGROUND_NEW_REMOVER;
        FotoOpcoesDialog(titulo, caminho_imagem, crop_x, crop_y, result_request, result_request_exluir);
    }


    /**
     * Builds a list dialog whose rows depend on whether the image file exists. Without it there
     * are two rows (take, choose). With it there are four (take another, choose a new one,
     * rotate/crop, remove). Labels, icons and colours are added in the same order, so position i
     * of each list describes one row.
     */
    public void FotoOpcoesDialog(final String titulo, final String caminho_imagem,
                                 final int crop_x, final int crop_y, final int result_request, final int result_request_exluir) {
        // The shorter or longer menu depends on whether the file is present on disk, not merely on
        // a path being stored.
        boolean isExiste = new File(caminho_imagem).exists();
        final String const_tirar_foto = getString(isExiste ? R.string.foto_tirar_outra_foto : R.string.foto_tirar_foto);
        final String const_escolher_foto = getString(isExiste ? R.string.foto_escolher_nova_foto : R.string.foto_escolhor_foto);
        final String const_girar_cortar = getString(R.string.foto_girar_cortar_foto);
        final String const_remover = getString(R.string.foto_remover);
        List<String> stringMore = new ArrayList<>();
        stringMore.add(const_tirar_foto);
        stringMore.add(const_escolher_foto);
        if (isExiste) {
            stringMore.add(const_girar_cortar);
        }
        if (isExiste) {
            stringMore.add(const_remover);
        }

        List<Integer> intDrawable = new ArrayList<>();
        intDrawable.add(R.drawable.ic_camera_grey600_24dp);
        intDrawable.add(R.drawable.ic_image_grey600_24dp);
        if (isExiste) {
            intDrawable.add(R.drawable.ic_crop_rotate_grey600_24dp);
        }
        if (isExiste) {
            intDrawable.add(R.drawable.ic_trash_can_outline_black_24dp);
        }

        List<Integer> intColor = new ArrayList<>();
        // The first three rows use blue and the remove row uses red, matching the order of the
        // label list.
        intColor.add(Color.parseColor("#007bff"));
        intColor.add(Color.parseColor("#007bff"));
        if (isExiste) {
            intColor.add(Color.parseColor("#007bff"));
        }
        if (isExiste) {
            intColor.add(Color.parseColor("#ff0000"));
        }

        final AlertWithIconAdapter alertWithIconAdapter = new AlertWithIconAdapter(getActivity(), stringMore, intDrawable, intColor);

        new AlertDialog.Builder(getActivity())
                .setTitle(titulo)
                .setAdapter(alertWithIconAdapter, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int position) {
                        // The tapped row is matched by its label rather than its index because the
                        // row count varies between 2 and 4; this works only while the four labels
                        // are distinct strings.
                        String itemText = stringMore.get(position);
                        if (itemText.equals(const_tirar_foto)) {
                            Intent it = new Intent(getActivity(), SampleActivity.class);
                            it.putExtra("crop", "camera");
                            it.putExtra("crop_x", crop_x);
                            it.putExtra("crop_y", crop_y);
                            it.putExtra("barra_titulo", titulo);
                            startActivityForResult(it, result_request);
                        } else if (itemText.equals(const_escolher_foto)) {
                            Intent it = new Intent(getActivity(), SampleActivity.class);
                            it.putExtra("crop", "galeria");
                            it.putExtra("crop_x", crop_x);
                            it.putExtra("crop_y", crop_y);
                            it.putExtra("barra_titulo", titulo);
                            startActivityForResult(it, result_request);
                        } else if (itemText.equals(const_girar_cortar)) {
                            Intent it = new Intent(getActivity(), SampleActivity.class);
                            it.putExtra("imagem_girar", caminho_imagem);
                            it.putExtra("crop", "galeria");
                            it.putExtra("crop_x", crop_x);
                            it.putExtra("crop_y", crop_y);
                            startActivityForResult(it, result_request);
                        } else if (itemText.equals(const_remover)) {
                            // Removal needs no other activity: it calls onActivityResult directly
                            // with the remove code, RESULT_OK and no Intent, reusing the
                            // delete-and-reload path there.
                            onActivityResult(result_request_exluir, getActivity().RESULT_OK, null);
                        }
                    }
                }).show();
    }

    /**
     * Loads the card whose id PreferenceApp stores as current. If that id finds nothing, it falls
     * back to the first card from cartaoDAO.list(), and it leaves cartao null when there are none.
     * The result replaces the field, so changes to the old object that were not saved are dropped.
     */
    public void getCartao() {
        cartaoDAO = CartaoDAO.getInstance(getActivity());
        int id = new PreferenceApp(getActivity()).getCartaAtual();
        cartao = CartaoDAO.getInstance(getActivity()).objetct(id);


        if (cartao == null) {
            List<Cartao> listarCartao = cartaoDAO.list();
            if (listarCartao.size() > 0) {
                cartao = listarCartao.get(0);
            } else {
                cartao = null;
            }
        }

        if (cartao != null) {
            Log.i("maronecard: ", "cartao: " + cartao.getId() + " - " + cartao.getNome());
        }

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The menu is cleared before inflating so items already placed by the host or an earlier
        // inflate are not kept next to this fragment's own.
        menu.clear();
        inflater.inflate(R.menu.menu_meu_cartao_fragment, menu);
        super.onCreateOptionsMenu(menu, inflater);

    }

    /**
     * Only the settings branch returns true; every other branch falls through to the superclass
     * result. Export shares the PDF the same way as the share button.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == R.id.action_settings) {
            Intent it = new Intent(getActivity(),MeusCartoesTabActivity.class);
            // Started through the activity, so the result of MeusCartoesTabActivity goes to the
            // host, not to this fragment's onActivityResult.
            getActivity().startActivityForResult(it, REQ_LISTAR_CARTOES);
            mListener.onFragmentInteractionMeuCartaoFragment("show_anuncio", 1);
            return true;
        } else if (id == R.id.action_exportar) {
            if (cartao == null) {
                Toast.makeText(getActivity(), getString(R.string.meu_cartao_fragmet_necessario_criar_cartao), Toast.LENGTH_SHORT).show();
            } else {
                new SynchGerarPDF(SynchGerarPDF.tipo_action_export).execute();
            }
        } else if (id == R.id.action_mudar_cor_fundo) {
            intentPaletaDeCores();
            mListener.onFragmentInteractionMeuCartaoFragment("show_anuncio", 1);
        } else if (id == R.id.action_add_capa) {
            addDialogCapa();
        } else if (id == R.id.action_add_foto) {
            addDialogFoto();
        } else if (id == R.id.action_dados_cartao) {
            intentFormalarioCartao();
            mListener.onFragmentInteractionMeuCartaoFragment("show_anuncio", 1);
        } else if (id == R.id.action_alterar_prefixo) {
            funcAlterarPrefixoMenu();
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Forwards an event to the host and does nothing once the fragment is detached and mListener
     * is null.
     */
    public void onButtonPressed(String info, int id) {
        if (mListener != null) {
            mListener.onFragmentInteractionMeuCartaoFragment(info, id);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        contextApp = context.getApplicationContext();
        // Fails fast with a RuntimeException when the host does not implement the listener, so
        // calls to mListener can assume a host while the fragment is attached.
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
        // Dropped so the detached fragment keeps no reference to the activity.
        mListener = null;
        // A PDF still being built must not leave its dialog on the window of a finished activity.
        if (progressDialogPDF != null && progressDialogPDF.isShowing()) {
            progressDialogPDF.dismiss();
        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteractionMeuCartaoFragment(String info, int id);
    }


    /**
     * Dispatches on request code once the result-code check above has not matched. Edits made in
     * other screens just reload. Image results delete the old file, save the new or empty path
     * through CartaoDAO, reload, and for cover and logo restart image generation.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == REQ_LIST_CARD_ITEM) {
            getCartao();
            loadForm();
            loadGrid();
        } else if (requestCode == REQ_EDIT_DADOS_CARTAO) {
            getCartao();
            loadForm();
            loadGrid();
        } else if (requestCode == REQ_EDIT_DADOS_PESSOAIS_CARTAO) {
            getCartao();
            loadForm();
            loadGrid();
        } else if (requestCode == REQ_COR_BACKGROUND) {
            // Colour changes reload only on RESULT_OK, while the form and item-list requests
            // reload whatever the result.
            if (resultCode == getActivity().RESULT_OK) {
                getCartao();
                loadForm();
                loadGrid();
            }

        } else if (requestCode == REQ_CODE_CARTAO_ITEM) {
            getCartao();
            loadForm();
            loadGrid();
        } else if (requestCode == REQ_CODE_CARTAO_CAPA_NEW) {
            if (resultCode == getActivity().RESULT_OK) {
                // A RESULT_OK without data carries no crop path, so nothing is deleted or saved.
                if (data == null) {
                    return;
                }
                //apagando caso exista..... a imagem antiga para wa nova
                File delete = new File(pathImageCapa);
                if (delete.exists()) {
                    delete.delete();
                }

                //atualizando a capa do item
                pathImageCapa = data.getStringExtra("result_crop_path");
                // With no card yet, the new image creates one through save; getCartao then reloads
                // it from the database, by the stored current id or as the first card.
                if (cartao != null) {
                    cartao.setCapa(pathImageCapa);
                    cartaoDAO.updade(cartao);
                } else {
                    cartao = new Cartao();
                    cartao.setCapa(pathImageCapa);
                    cartaoDAO.save(cartao);
                }

                getCartao();
                loadForm();
                loadGrid();
                // Cover and logo changes start CreateImageService with the updated card; the
                // background branches below do not.
                execFuncIntentCriarMini();
            }

        } else if (requestCode == REQ_CODE_CARTAO_LOGO_NEW) {
            if (resultCode == getActivity().RESULT_OK) {
                if (data == null) {
                    return;
                }
                // The old logo path is taken from the card rather than from pathImageLogo, while
                // the cover branch deletes the file at pathImageCapa.
                String pathImageLogoOld = cartao != null ? cartao.getLogo() : "";
                //apagando a logo antiga
                File delete = new File(pathImageLogoOld);
                if (delete.exists()) {
                    delete.delete();
                }

                pathImageLogo = data.getStringExtra("result_crop_path");
                if (cartao != null) {
                    cartao.setLogo(pathImageLogo);
                    cartaoDAO.updade(cartao);
                } else {
                    cartao = new Cartao();
                    cartao.setLogo(pathImageLogo);
                    cartaoDAO.save(cartao);
                }

                getCartao();
                loadForm();
                loadGrid();
                execFuncIntentCriarMini();
            }
        } else if (requestCode == REQ_CODE_CARTAO_CAPA_NEW_REMOVER) {
            // Removal has no result check because FotoOpcoesDialog calls it with RESULT_OK. It
            // deletes the file, stores an empty path and runs addFoto again so the cached path
            // fields are read again from the card.
            File delete = new File(cartao.getCapa());
            if (delete.exists()) {
                delete.delete();
            }
            pathImageCapa = "";
            cartao.setCapa("");
            cartaoDAO.updade(cartao);
            getCartao();
            loadForm();
            loadGrid();
            addFoto();
            execFuncIntentCriarMini();

        } else if (requestCode == REQ_CODE_CARTAO_LOGO_NEW_REMOVER) {
            File delete = new File(cartao.getLogo());
            if (delete.exists()) {
                delete.delete();
            }
            pathImageLogo = "";
            cartao.setLogo("");
            cartaoDAO.updade(cartao);
            getCartao();
            loadForm();
            loadGrid();
            addFoto();
            execFuncIntentCriarMini();

        } else if (requestCode == REQ_CODE_CARTAO_BACKGROUND_NEW) {
            if (resultCode == getActivity().RESULT_OK) {
                if (data == null) {
                    return;
                }
                //apagando caso exista..... a imagem antiga para wa nova
                File delete = new File(pathImageBackground);
                if (delete.exists()) {
                    delete.delete();
                }

                //atualizando a foto de fundo do cartao
                pathImageBackground = data.getStringExtra("result_crop_path");
                if (cartao != null) {
                    cartao.setFotoBackground(pathImageBackground);
                    CartaoDAO.getInstance(getActivity()).updade(cartao);
                } else {
                    cartao = new Cartao();
                    cartao.setFotoBackground(pathImageBackground);
                    CartaoDAO.getInstance(getActivity()).save(cartao);
                }

                getCartao();
                loadGrid();
            }
        } else if (requestCode == REQ_CODE_CARTAO_BACKGROUND_NEW_REMOVER) {
            // Same removal steps as for the cover and logo, but only the grid is rebuilt and no
            // image service is started.
            File delete = new File(cartao.getFotoBackground());
            if (delete.exists()) {
                delete.delete();
            }
            pathImageBackground = "";
            cartao.setFotoBackground("");
            CartaoDAO.getInstance(getActivity()).updade(cartao);
            getCartao();
            loadGrid();

        }
    }


//USANDO ASYNCTASK
    protected class SynchGerarPDF extends AsyncTask<Intent, Integer, Void> {

        /**
         * tipo_action picks what happens after rendering: preview opens the PDF with Util.openPdf,
         * and export passes it to sendCompartilhar.
         */
        public static final int tipo_action_preview = 1;
        public static final int tipo_action_export = 2;
        private int tipo_action = tipo_action_preview;

        public SynchGerarPDF(int tipo_action) {
            this.tipo_action = tipo_action;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows an indeterminate, cancelable dialog; cancelling it only closes the dialog, and
            // the rendering in doInBackground carries on.
            progressDialogPDF = ProgressDialog.show(getActivity(), getString(R.string.aguarde), getString(R.string.msg_gerando_cartao_digital), true, true);
        }

        @Override
        protected void onPostExecute(Void resulta) {
            super.onPostExecute(resulta);
            // A left fragment already closed the dialog in onDetach and has no activity to use.
            if (!isAdded()) {
                return;
            }
            if (progressDialogPDF.isShowing() && progressDialogPDF != null) {
                progressDialogPDF.cancel();
            }
            // Both outcomes read the PDF path from the card when the task finishes, after
            // CartaoModelo1 has run.
            if (tipo_action == tipo_action_preview) {
                Util.openPdf(getActivity(), cartao.getPathPdf());
            } else if (tipo_action == tipo_action_export) {
                sendCompartilhar(cartao.getPathPdf());
            }
        }

        @Override
        protected Void doInBackground(Intent... intent) {
            // Runs off the main thread with the application context kept in onAttach, so rendering
            // holds no activity; it reads the cartao field as it stands when the task starts.
            CartaoModelo1 cartaoModelo1 = new CartaoModelo1(cartao, contextApp, false);
            cartaoModelo1.criarCartao();
            return null;
        }
    }


    public void setBackGroundColor() {
        String corBackground = cartao != null ? cartao.getCorBackground() : "#ffffff";
        int isColors = Color.parseColor(corBackground);
        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) view.findViewById(R.id.coordinatorLayout);
    }

    /**
     * Shares the PDF through a FileProvider content URI. The authority string must match a
     * provider declared for the app, and getUriForFile throws IllegalArgumentException for a file
     * outside that provider's configured paths.
     */
    private void sendCompartilhar(String path) {
        if (cartao == null) {
            Toast.makeText(getActivity(), "Necessário inserir seus dados!", Toast.LENGTH_SHORT).show();
            return;
        }
        File pdf = new File(path);
        Uri uri = FileProvider.getUriForFile(getActivity(), "mms.com.br.facecards.provider", pdf);

        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        //Ceate Subject resource
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Meu cartão de visita digital");
        //Create Body resource
        shareIntent.putExtra(Intent.EXTRA_TEXT, "Descreva...");
        shareIntent.setType("application/pdf");
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        try {
            // If the chooser cannot be started, the error message is sent through
            // Util.enviarEmailServidor instead of the exception reaching the caller.
            startActivityForResult(Intent.createChooser(shareIntent, "Compartilhar cartão digital usando:"), 0);
        } catch (Exception e) {
            Util.enviarEmailServidor(getActivity(), "Erro ao compartilhar", "detalhe: "+e.getMessage());
        }
    }

    /**
     * Preview needs a card to render; without one a toast asks the user to enter their data.
     */
    public void showPDFCartao() {
        if (cartao == null) {
            Toast.makeText(getActivity(), "Necessário inserir seus dados!", Toast.LENGTH_SHORT).show();
        } else {
           new SynchGerarPDF(SynchGerarPDF.tipo_action_preview).execute();
        }
    }


    /**
     * Starts CreateImageService with the current card unless Util.isMyServiceRunning reports it
     * already running; in that case the call only logs, so a change made during a run does not
     * start a second run.
     */
    public void execFuncIntentCriarMini() {
        Log.i("CreateImageService", "inciando....");
        boolean isAtivo =  Util.isMyServiceRunning(getActivity(),CreateImageService.class);
        if (!isAtivo) {
            Intent servicoIniciarGerarMini = new Intent(getActivity(), CreateImageService.class);
            servicoIniciarGerarMini.putExtra("cartao", cartao);
            getActivity().startService(servicoIniciarGerarMini);
        }else{
            Log.i("CreateImageService", "xiiii deu ruim ja\u00b4esta execuntado....");
        }

    }

    /**
     * Edits the value PreferenceApp keeps as prefixo_pdf: the field opens with the saved value, OK
     * saves whatever was typed, an empty string included, and the negative button just closes the
     * dialog.
     */
    private void funcAlterarPrefixoMenu(){
        PreferenceApp preferenceApp = new PreferenceApp(getActivity());
        androidx.appcompat.app.AlertDialog.Builder alertDialog = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
        alertDialog.setTitle(getString(R.string.hint_prefixo));
        alertDialog.setMessage(getString(R.string.dialog_messege_prefixo));

        final EditText input = new EditText(getActivity());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // setMargins takes pixels, not density-independent units, so the 15 px side margins look
        // narrower on denser screens.
        lp.setMargins(15, 0, 15, 0);
        input.setLayoutParams(lp);
        input.setHint(getString(R.string.hint_prefixo));
        alertDialog.setView(input);




        input.setText(preferenceApp.getPrefixo_pdf());
        alertDialog.setPositiveButton(android.R.string.ok,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        String value = input.getText().toString();
                        preferenceApp.setPrefixo_pdf(value);
                        preferenceApp.save();
                    }
                });

        alertDialog.setNegativeButton(android.R.string.no,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

        alertDialog.show();
    }




}
