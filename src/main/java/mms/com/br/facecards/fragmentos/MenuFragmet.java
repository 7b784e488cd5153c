/*
 * Builds the side-menu list of app actions and sends each tap to a screen, to the share helper or
 * to the host activity. onCreateView builds MenuApp entries in display order, each tagged with a
 * MENU_ constant, and binds them to a ListView sized to its children. The click handler switches
 * on that id, not on the list position. After every tap showAnuncio may ask the host, through
 * OnFragmentInteractionListener, to show an interstitial; the host must implement that listener or
 * onAttach throws.
 */
package mms.com.br.facecards.fragmentos;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import mms.com.br.facecards.R;
import mms.com.br.facecards.activity.CartaoFormActivity;
import mms.com.br.facecards.activity.MeusCartoesTabActivity;
import mms.com.br.facecards.adapter.MenuListViewAdapter;
import mms.com.br.facecards.admob.AdMobKey;
import mms.com.br.facecards.billing.AssinaturaPreference;
import mms.com.br.facecards.billingnew.MainSubscribeActivity;
import mms.com.br.facecards.object.MenuApp;
import mms.com.br.facecards.pages.ContatoActivity;
import mms.com.br.facecards.pages.SobreActivity;
import mms.com.br.facecards.utils.SharedFunction;
import mms.com.br.facecards.utils.Util;

public class MenuFragmet extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Ids stored in each MenuApp and matched in the click switch; they do not follow display
     * order, e.g. MENU_NOVO (6) is shown third.
     */
    public static final int MENU_PREMIUM = 0;
    public static final int MENU_AVALIAR = 1;
    public static final int MENU_COMPARTILHAR = 2;
    public static final int MENU_SUGESTAO = 3;

    public static final int MENU_ABOUT = 4;

    public static final int MENU_NOVO = 6;
    public static final int MENU_LISTA_CARTAO = 7;
    public static final int MENU_LISTA_MODELOS = 8;

    /**
     * The card list and form screens are started from the host activity, so their results reach
     * the activity's onActivityResult, not this fragment's.
     */
    public static final int REQUEST_CODE_NOVO = 58;
    public static final int REQ_LISTAR_CARTOES = 55;

    private String mParam1;
    private String mParam2;
    private OnFragmentInteractionListener mListener;
    private ListView listViewMenu;
    private MenuListViewAdapter menuAdapter;
    private List<MenuApp> menuList;

    private TextView textViewTitleApp;
    private TextView textViewDescricaoPlano;


    public MenuFragmet() {
    }


    public static MenuFragmet newInstance(String param1, String param2) {
        MenuFragmet fragment = new MenuFragmet();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_menu, container, false);


        AssinaturaPreference assinaturaPreference = new AssinaturaPreference(getActivity());


        menuList = new ArrayList<>();

        if (!assinaturaPreference.isAssinatura()) {
            menuList.add(new MenuApp(MENU_PREMIUM, R.drawable.ic_diamond_stone_black_24dp, getString(R.string.menu_user_premuim)));

        } else {
            menuList.add(new MenuApp(MENU_PREMIUM, R.drawable.ic_diamond_stone_black_24dp, getString(R.string.menu_user_premuim)));
        }


        // Entries are added in display order; because the switch uses getId, reordering them needs
        // no change in the handler.
        menuList.add(new MenuApp(MENU_AVALIAR, R.drawable.ic_star_outline_black_24dp, getString(R.string.menu_avaliar_app)));
        menuList.add(new MenuApp(MENU_NOVO, R.drawable.ic_account_edit_black_24dp, getString(R.string.menu_criar_novo_cartao)));
        menuList.add(new MenuApp(MENU_LISTA_CARTAO, R.drawable.ic_account_details_black_24dp, getString(R.string.menu_meus_cartoes)));
        menuList.add(new MenuApp(MENU_LISTA_MODELOS, R.drawable.ic_content_copy_black_24dp, getString(R.string.modelos_de_cartoes_list)));


        menuList.add(new MenuApp(MENU_COMPARTILHAR, R.drawable.ic_share_variant_black_24dp, getString(R.string.menu_compartilhar_app)));
        menuList.add(new MenuApp(MENU_SUGESTAO, R.drawable.ic_comment_text_outline_black_24dp, getString(R.string.menu_entrar_em_contato)));
        menuList.add(new MenuApp(MENU_ABOUT, R.drawable.ic_cellphone_iphone_black_24dp, getString(R.string.menu_sobre)));

        menuAdapter = new MenuListViewAdapter(getActivity(), menuList);


        listViewMenu = (ListView) view.findViewById(R.id.listViewMenu);
        listViewMenu.setAdapter(menuAdapter);
        // Called after setAdapter so it works from the finished list of entries.
        Util.justifyListViewHeightBasedOnChildren(listViewMenu);


        listViewMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Reads the entry back from the adapter so the switch can dispatch on its id.
                MenuApp menuApp = (MenuApp) parent.getItemAtPosition(position);


                switch (menuApp.getId()) {

                    case MENU_COMPARTILHAR:
                        SharedFunction.compartilhar(getActivity());
                        break;

                    case MENU_SUGESTAO:
                        Intent intent = new Intent(getActivity(), ContatoActivity.class);
                        getActivity().startActivity(intent);
                        break;

                    case MENU_AVALIAR:
                        // Rating is left to the host with action code 1 and no uri.
                        mListener.onFragmentInteractionMenu(null, 1);
                        break;

                    case MENU_PREMIUM:
                        Intent intnet = new Intent(getActivity(), MainSubscribeActivity.class);
                        // Opens the subscribe screen with validar_assinatura set to false.
                        intnet.putExtra("validar_assinatura", false);
                        startActivity(intnet);
                        break;


                    case MENU_LISTA_CARTAO:
                        intent = new Intent(getActivity(), MeusCartoesTabActivity.class);
                        getActivity().startActivityForResult(intent, REQ_LISTAR_CARTOES);
                        break;

                    case MENU_LISTA_MODELOS:
                        intent = new Intent(getActivity(), MeusCartoesTabActivity.class);
                        // Same screen as the card list, plus extra ABA set to 1; the card list
                        // entry sends no ABA extra.
                        intent.putExtra("ABA", 1);
                        getActivity().startActivityForResult(intent, REQ_LISTAR_CARTOES);
                        break;

                    case MENU_NOVO:
                        intent = new Intent(getActivity(), CartaoFormActivity.class);
                        getActivity().startActivityForResult(intent, REQUEST_CODE_NOVO);
                        break;

                    case MENU_ABOUT:
                        intent = new Intent(getActivity(), SobreActivity.class);
                        getActivity().startActivity(intent);
                        break;

                }

                // Runs after every tap, including ids with no matching case.
                showAnuncio();
            }
        });

        textViewDescricaoPlano = (TextView) view.findViewById(R.id.textViewDescricaoPlano);
        textViewDescricaoPlano.setText(getDescricaoPlano());

        textViewTitleApp = (TextView) view.findViewById(R.id.textViewTitleApp);

        return view;
    }


    /**
     * Asks the host for an interstitial with action code 2 and the string show_anuncio, only while
     * AdMobKey.exibirAnuncioInterstitial is true.
     */
    public void showAnuncio() {
        if (AdMobKey.exibirAnuncioInterstitial == true) {
            mListener.onFragmentInteractionMenu("show_anuncio", 2);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the plan text each time the fragment resumes, e.g. after coming back from the
        // subscribe screen; skipped when no view has been created.
        if (textViewDescricaoPlano != null) {
            textViewDescricaoPlano.setText(getDescricaoPlano());
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Forwards to the host only while attached; after onDetach the listener is null and the call
     * is ignored.
     */
    public void onButtonPressed(String uri, int acao) {
        if (mListener != null) {
            mListener.onFragmentInteractionMenu(uri, acao);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement onFragmentInteractionMenuFragment");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach so callbacks stop reaching a detached host.
        mListener = null;
    }

    public String getDescricaoPlano() {

        String descricao = "";

        return descricao;
    }


    /**
     * Action codes sent here are 1 for rating and 2 for showing the interstitial.
     */
    public interface OnFragmentInteractionListener {
        public void onFragmentInteractionMenu(String uri, int acao);
    }

}
