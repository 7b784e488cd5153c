/*
 * Shows the user's saved cards in a two-column staggered grid, filtered by the toolbar search, and
 * lets the user pick, share, duplicate or delete a card. onCreateView gets the CartaoDAO singleton
 * and calls updateList, which reloads cartaoList from the DAO, builds a new adapter with its click
 * listeners and refreshes the empty-state text. Every change to the data (search, delete,
 * duplicate, return from the form) goes back through updateList or through onActivityResult.
 * Picking a card stores its id in PreferenceApp, starts CreateImageService and finishes the host
 * activity. Sharing runs SynchGerarPDF, which builds the PDF off the UI thread and then hands the
 * file to a send chooser.
 */
package mms.com.br.facecards.fragmentos;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import mms.com.br.facecards.R;
import mms.com.br.facecards.activity.CartaoFormActivity;
import mms.com.br.facecards.adapter.AlertWithIconAdapter;
import mms.com.br.facecards.adapter.MeusCartaoRecyclerViewAdapter;
import mms.com.br.facecards.dao.CartaoDAO;
import mms.com.br.facecards.dao.CartaoItemDAO;
import mms.com.br.facecards.object.Cartao;
import mms.com.br.facecards.pdf.CartaoModelo1;
import mms.com.br.facecards.preferencia.PreferenceApp;
import mms.com.br.facecards.services.CreateImageService;
import mms.com.br.facecards.utils.Util;

/**
 * The host activity must implement OnFragmentInteractionListener, or onAttach throws before any
 * view is created.
 */
public class CartoesListFragment extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    public static final int REQ_CODE_PERMISSAO_ARQUIVO = 518;
    /**
     * Request code for the card form; onActivityResult reloads the list for this code whatever the
     * resultCode is.
     */
    private static final int REQUEST_CODE_UPDATELIST = 100;

    private String mParam1;
    private String mParam2;
    private OnFragmentInteractionListener mListener;

    private MeusCartaoRecyclerViewAdapter adapter;
    private StaggeredGridLayoutManager staggeredGridLayoutManager;
    private RecyclerView recyclerView;
    /**
     * The list the current adapter was built from; the click handlers index it by adapter
     * position, so it is always replaced together with the adapter in updateList.
     */
    private List<Cartao> cartaoList;
    /**
     * Assigned in onCreateView, so every method that reads the DAO, including
     * atualizaTextViewVazio and updateList, needs the view to have been created first.
     */
    private CartaoDAO cartaoDAO;
    /**
     * Shared with SynchGerarPDF, which sets it in onPreExecute and cancels it in onPostExecute.
     */
    private ProgressDialog progressDialogPDF;
    /**
     * The application context, kept from onAttach for the PDF task, which may outlive the
     * activity.
     */
    private Context contextApp;
    private TextView textViewVazio;

    public CartoesListFragment() {
    }

    public static CartoesListFragment newInstance(String param1, String param2) {
        CartoesListFragment fragment = new CartoesListFragment();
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

        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_meus_cartoes, container, false);

        cartaoDAO = CartaoDAO.getInstance(getActivity());
        int total = cartaoDAO.getTotalSemDemo();

        textViewVazio = (TextView) view.findViewById(R.id.textViewVazio);
        // First pass uses the full count; updateList below runs the same check again with the size
        // of the loaded list.
        atualizaTextViewVazio(total, null);

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view_fragment_meus_cartoes);

        updateList(null);
        return view;
    }

    /**
     * Picks the empty-state message. When the DAO count is 0 it always shows the create-first-card
     * text; otherwise it shows the not-found text only when quantidade is 0. Example: 3 cards
     * stored and a search returning 0 rows gives a visible not-found text, while a search
     * returning 2 rows hides it.
     */
    public void atualizaTextViewVazio(int quantidade, String pesquisa) {
        int total = cartaoDAO.getTotalSemDemo();
        textViewVazio.setVisibility(View.VISIBLE);

        if (total == 0) {

            textViewVazio.setText(getString(R.string.meus_cartao_list_criar_primeiro_cartao));

        } else {

            textViewVazio.setText(getString(R.string.pesquisa_nao_encontrada));

            if (quantidade == 0) {
                textViewVazio.setVisibility(View.VISIBLE);
            } else {
                textViewVazio.setVisibility(View.GONE);
            }
        }


    }


    public void updateList(String pesquisa) {

        // A null query loads every card; any other string goes to the filtered DAO query.
        if (pesquisa == null) {
            cartaoList = cartaoDAO.list();
        } else {
            cartaoList = cartaoDAO.list(pesquisa);
        }
        atualizaTextViewVazio(cartaoList.size(), pesquisa);
        // The layout manager and the adapter are built anew on every call, so each search or
        // reload rebuilds the grid from scratch.
        staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        adapter = new MeusCartaoRecyclerViewAdapter(getActivity(), cartaoList);
        // Tapping the card body selects it, starts image generation and closes the host activity.
        adapter.setmOnItemClickListenerLinerLayout(new MeusCartaoRecyclerViewAdapter.OnItemClickListenerLinerLayout() {
            @Override
            public void onItemClick(View view, int posicao) {

                Cartao cartao = cartaoList.get(posicao);
                selecioarCartao(cartao);
                execServiceImage(cartao);

                getActivity().finish();
            }
        });
        // The more-options control opens the action dialog for the card at that position.
        adapter.setmOnItemClickListenerMaisOpcao(new MeusCartaoRecyclerViewAdapter.OnItemClickListenerLinerLayout() {
            @Override
            public void onItemClick(View view, int posicao) {
                Cartao cartao = cartaoList.get(posicao);
                addFuncMaisOpcao(cartao);
            }
        });


        recyclerView.setAdapter(adapter);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears items the host already put in the menu so only this fragment's actions show.
        menu.clear();
        inflater.inflate(R.menu.menu_activity_list_meus_cartao, menu);

        MenuItem item = menu.findItem(R.id.action_activity_cartao_seach);
        SearchView search = (SearchView) MenuItemCompat.getActionView(item);

        ///assim que valor muda executa o seu conteudo
        search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            // Returning false leaves the SearchView's own submit handling in place after the list
            // is filtered.
            @Override
            public boolean onQueryTextSubmit(String query) {
                Log.i("pesquisar", "SearchOnQueryTextSubmit: " + query);
                updateList(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                Log.i("pesquisar", "SearchOnQueryTextChanged: " + newText);
                // Blank or whitespace-only text counts as no filter, so clearing the box shows all
                // cards again.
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
        // Home finishes the host; the add action opens the form for a result so the list reloads
        // when the form returns.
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

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteractionMeusCartoesFragment(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        contextApp = context.getApplicationContext();
        // Fails fast with a RuntimeException when the context does not implement the listener.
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
        // Cleared on detach so onButtonPressed does nothing afterwards.
        mListener = null;
        // A PDF still being built must not leave its dialog on the window of a finished activity.
        if (progressDialogPDF != null && progressDialogPDF.isShowing()) {
            progressDialogPDF.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Reloads the full list into the existing adapter, ignoring any search text still in the
        // SearchView.
        if (requestCode == REQUEST_CODE_UPDATELIST) {
            cartaoList = cartaoDAO.list();
            adapter.updateList(cartaoList);
            adapter.notifyDataSetChanged();

        }

    }

    public interface OnFragmentInteractionListener {

        public void onFragmentInteractionMeusCartoesFragment(Uri uri);
    }

    /**
     * Saves the card's id as the current card, then reports RESULT_OK to the host and finishes it.
     */
    public void selecioarCartao(Cartao cartao) {

        PreferenceApp preferenceApp = new PreferenceApp(getActivity());
        preferenceApp.setCartaAtual(cartao.getId());
        preferenceApp.save();

        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    public void execServiceImage(Cartao cartao) {

        Log.i("CreateImageService", "inciando....");
        // Starts CreateImageService with the card only when no instance is running; otherwise the
        // request is only logged and dropped.
        if (!Util.isMyServiceRunning(getActivity(), CreateImageService.class)) {

            Intent intent = new Intent(getActivity(), CreateImageService.class);
            intent.putExtra("cartao", cartao);
            getActivity().startService(intent);

        } else {
            Log.i("CreateImageService", "xiiii deu ruim ja´esta execuntado....");
        }
    }

    /**
     * Builds a four-action dialog for one card. The label, icon and color lists are parallel and
     * must keep the same length and order. The click handler matches the chosen label's text, not
     * its index, so two labels with equal text would both go to the first matching branch.
     */
    public void addFuncMaisOpcao(final Cartao cartao) {

        final String const_selecionar = getString(R.string.selecionar);
        final String const_compartilhar = getString(R.string.compartilhar);
        final String const_exluir = getString(R.string.excluir);

        List<String> stringMore = new ArrayList<>();
        stringMore.add(const_selecionar);
        stringMore.add(const_compartilhar);
        // A literal rather than a string resource; the click handler compares against the same
        // literal, so both must change together.
        stringMore.add("Duplicar");
        stringMore.add(const_exluir);


        List<Integer> iconMore = new ArrayList<>();
        iconMore.add(R.drawable.ic_account_edit_black_24dp);
        iconMore.add(R.drawable.ic_share_variant_black_24dp);
        iconMore.add(R.drawable.ic_content_duplicate_grey600_18dp);
        iconMore.add(R.drawable.ic_trash_can_outline_black_24dp);

        List<Integer> iconMoreColor = new ArrayList<>();
        // Blue for the first three actions, red for delete, in the same order as the labels.
        iconMoreColor.add(Color.parseColor("#007bff"));
        iconMoreColor.add(Color.parseColor("#007bff"));
        iconMoreColor.add(Color.parseColor("#007bff"));
        iconMoreColor.add(Color.parseColor("#ff0000"));

        AlertWithIconAdapter alertRowAdapter = new AlertWithIconAdapter(getActivity(), stringMore, iconMore, iconMoreColor);


        new AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.cartao_dois_ponto) + " " + cartao.getNome())
                .setAdapter(alertRowAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String valor = stringMore.get(which);
                        if (valor.equals(const_selecionar)) {

                            selecioarCartao(cartao);
                            execServiceImage(cartao);
                            getActivity().finish();

                        } else if (valor.equals(const_compartilhar)) {

                            // Export mode makes onPostExecute share the generated PDF instead of
                            // opening it.
                            new SynchGerarPDF(SynchGerarPDF.tipo_action_export, cartao).execute();

                        } else if (valor.equals(const_exluir)) {
                            // Deletes the card row and its items through both DAOs, then rebuilds
                            // the grid without a filter.
                            CartaoDAO cartaoDAO = CartaoDAO.getInstance(getActivity());
                            cartaoDAO.delete(cartao);

                            CartaoItemDAO cartaoItemDAO = CartaoItemDAO.getInstance(getActivity());
                            cartaoItemDAO.delete(cartao);

                            updateList(null);

                        } else if (valor.equals("Duplicar")) {
                            // Clones the card under its own name, then reloads the full list.
                            Cartao.clonar(getActivity(), cartao, cartao.getNome());
                            updateList(null);
                        }
                    }
                })
                .show();

    }

    /**
     * A null card only shows a toast. Otherwise the PDF path is wrapped in a file Uri and sent
     * through an ACTION_SEND chooser with subject, body text and the PDF as the stream.
     */
    private void sendCompartilhar(String arquivo_pdf, Cartao cartao) {

        if (cartao == null) {
            Toast.makeText(getActivity(), getString(R.string.meu_cartao_fragmet_necessario_criar_cartao), Toast.LENGTH_SHORT).show();
            return;
        }

        Uri uri = Uri.fromFile(new File(arquivo_pdf));
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.email_assunto));
        sharingIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.email_corpo));
        sharingIntent.setType("application/pdf");
        sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
        // Request code 0 matches no branch in onActivityResult, so returning from the chooser
        // changes nothing in the list.
        startActivityForResult(Intent.createChooser(sharingIntent, getString(R.string.compartilhando_usando_app)), 0);
    }

    /**
     * Inner, not static, so it can reach the fragment's activity, the shared progress dialog field
     * and sendCompartilhar.
     */
    protected class SynchGerarPDF extends AsyncTask<Intent, Integer, Void> {

        /**
         * Preview is the default, but the only constructor always overwrites it.
         */
        private int tipo_action = tipo_action_preview;
        private Cartao cartao;
        public static final int tipo_action_preview = 1;
        public static final int tipo_action_export = 2;

        public SynchGerarPDF(int tipo_action, Cartao cartao) {
            this.tipo_action = tipo_action;
            this.cartao = cartao;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Indeterminate and cancelable progress dialog, shown on the UI thread before
            // generation starts.
            progressDialogPDF = ProgressDialog.show(getActivity(), getString(R.string.aguarde), getString(R.string.msg_gerando_cartao_digital), true, true);
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // A left fragment already closed the dialog in onDetach and has no activity to use.
            if (!isAdded()) {
                return;
            }
            progressDialogPDF.cancel();

            // Both modes read the PDF path from the card after criarCartao has run in the
            // background.
            if (tipo_action == tipo_action_preview) {
                Util.openPdf(getActivity(), cartao.getPathPdf());
            } else if (tipo_action == tipo_action_export) {
                sendCompartilhar(cartao.getPathPdf(), cartao);
            }

        }

        @Override
        protected Void doInBackground(Intent... intents) {
            // Generates the card PDF on the background thread; nothing is returned, so
            // onPostExecute relies only on the card's path.
            CartaoModelo1 cartaoModelo1 = new CartaoModelo1(cartao, contextApp, false);
            cartaoModelo1.criarCartao();
            return null;
        }


    }

}
