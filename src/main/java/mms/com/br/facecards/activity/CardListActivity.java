package mms.com.br.facecards.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

import mms.com.br.facecards.R;
import mms.com.br.facecards.adapter.CardRecyclerViewAdapter;
import mms.com.br.facecards.contract.CartaoItemContract;
import mms.com.br.facecards.dao.CartaoItemDAO;
import mms.com.br.facecards.object.Cartao;
import mms.com.br.facecards.object.CartaoItem;
import mms.com.br.facecards.utils.Util;

/**
 * Lists the link items of one card: a tap edits the link, the switch marks it for the PDF, and the
 * arrows or a drag change the order.
 */
public class CardListActivity extends AppCompatActivity {

    private static final int REQ_ENDERECO = 9;

    private Cartao cartao;
    private Context context = this;
    private List<CartaoItem> cartaoItemList;
    private CardRecyclerViewAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_list);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Links do cartão");

        cartao = (Cartao) getIntent().getSerializableExtra("cartao");
        // A card made before it had items (for example by choosing a photo first) gets them here.
        popuparCartaoItem(context, cartao);
        cartaoItemList = CartaoItemDAO.getInstance(context).list(cartao);

        final FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fabOrdenar);
        adapter = new CardRecyclerViewAdapter(context, cartaoItemList, fab);
        adapter.setmOnItemClickListenerLinerLayout(new CardRecyclerViewAdapter.OnItemClickListenerLinerLayout() {
            @Override
            public void onItemClick(View view, int position) {
                editarLink(position);
            }
        });

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerViewCardList);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        // onItemMove notifies a change of the dragged row; a change animation would swap its view
        // holder and end the drag after the first swap.
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        // A dragged row is saved in its new place by the adapter.
        new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                adapter.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                adapter.onItemDismiss(viewHolder.getAdapterPosition());
            }
        }).attachToRecyclerView(recyclerView);

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.toggleShowSetasOrdenacao();
            }
        });
    }

    /**
     * The address has its own form; any other link is typed into a one-field dialog and saved as
     * typed, an empty text included.
     */
    public void editarLink(final int position) {
        final CartaoItem cartaoItem = cartaoItemList.get(position);

        if (cartaoItem.getIdAction() == CartaoItemContract.ID_ACTION.ENDERECO) {
            Intent it = new Intent(context, CadastroEnderecoActivity.class);
            it.putExtra("cartao", cartao);
            startActivityForResult(it, REQ_ENDERECO);
            return;
        }

        final EditText input = new EditText(context);
        input.setText(Util.nullStr(cartaoItem.getLink()));

        new AlertDialog.Builder(context)
                .setTitle(cartaoItem.getNome())
                .setView(input)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        cartaoItem.setLink(input.getText().toString().trim());
                        CartaoItemDAO.getInstance(context).updade(cartaoItem);
                        adapter.notifyItemChanged(position);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_ENDERECO && resultCode == Activity.RESULT_OK) {
            cartao = (Cartao) data.getSerializableExtra("RESULT_OBJETO");
            cartaoItemList = CartaoItemDAO.getInstance(context).list(cartao);
            adapter.updateList(cartaoItemList);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Gives the card one item for each action it does not have yet, with an empty link, shown in
     * the PDF, in the order of the demo cards' items, GitHub and TikTok last. Calling it again adds
     * nothing.
     */
    public static void popuparCartaoItem(Context context, Cartao cartao) {
        int id = cartao.getId();
        List<CartaoItem> itens = new ArrayList<CartaoItem>();
        itens.add(novoItem(context, id, CartaoItemContract.ID_ACTION.ENDERECO, R.string.label_link_endereco, "ic_map_marker_black_48dp", CartaoItemContract.ID_TIPO_INTENT.MAPS));
        itens.add(novoItem(context, id, CartaoItemContract.ID_ACTION.TELEFONE, R.string.label_link_telefone, "ic_phone_classic_black_48dp", CartaoItemContract.ID_TIPO_INTENT.CALL));
        itens.add(novoItem(context, id, CartaoItemContract.ID_ACTION.CELULAR, R.string.label_link_celular, "ic_cellphone_iphone_black_48dp", CartaoItemContract.ID_TIPO_INTENT.CALL));
        itens.add(novoItem(context, id, CartaoItemContract.ID_ACTION.WHATSAPP, R.string.label_link_whatsapp, "ic_whatsapp_black_48dp", CartaoItemContract.ID_TIPO_INTENT.WHATSAPP));
        itens.add(novoItem(context, id, CartaoItemContract.ID_ACTION.EMAIL, R.string.label_link_email, "ic_gmail_black_48dp", CartaoItemContract.ID_TIPO_INTENT.EMAIL));
        itens.add(novoItem(context, id, CartaoItemContract.ID_ACTION.SITE, R.string.label_link_site, "ic_web_black_48dp", CartaoItemContract.ID_TIPO_INTENT.SITE));
        itens.add(novoItem(context, id, CartaoItemContract.ID_ACTION.BLOGGER, R.string.label_link_blogger, "ic_blogger_black_48dp", CartaoItemContract.ID_TIPO_INTENT.SITE));
        itens.add(novoItem(context, id, CartaoItemContract.ID_ACTION.FACEBOOK, R.string.label_link_facebook, "ic_facebook_box_black_48dp", CartaoItemContract.ID_TIPO_INTENT.SITE));
        itens.add(novoItem(context, id, CartaoItemContract.ID_ACTION.INSTAGRAN, R.string.label_link_instagran, "ic_instagram_black_48dp", CartaoItemContract.ID_TIPO_INTENT.SITE));
        itens.add(novoItem(context, id, CartaoItemContract.ID_ACTION.LINKEDIN, R.string.label_link_linkedin, "ic_linkedin_box_black_48dp", CartaoItemContract.ID_TIPO_INTENT.SITE));
        itens.add(novoItem(context, id, CartaoItemContract.ID_ACTION.YOUTUBE, R.string.label_link_youtube, "ic_youtube_black_48dp", CartaoItemContract.ID_TIPO_INTENT.SITE));
        itens.add(novoItem(context, id, CartaoItemContract.ID_ACTION.TWITTER, R.string.label_link_twitter, "ic_twitter_circle_black_48dp", CartaoItemContract.ID_TIPO_INTENT.SITE));
        itens.add(novoItem(context, id, CartaoItemContract.ID_ACTION.FLICKR, R.string.label_flickr, "ic_flickr_black_48dp", CartaoItemContract.ID_TIPO_INTENT.SITE));
        itens.add(novoItem(context, id, CartaoItemContract.ID_ACTION.PINTEREST, R.string.label_pinterest, "ic_pinterest_black_48dp", CartaoItemContract.ID_TIPO_INTENT.SITE));
        itens.add(novoItem(context, id, CartaoItemContract.ID_ACTION.GITHUB, R.string.label_github, "ic_github_circle_black_48dp", CartaoItemContract.ID_TIPO_INTENT.SITE));
        itens.add(novoItem(context, id, CartaoItemContract.ID_ACTION.TIKTOK, R.string.label_tiktok, "ic_tiktok_black_48dp", CartaoItemContract.ID_TIPO_INTENT.SITE));

        CartaoItemDAO cartaoItemDAO = CartaoItemDAO.getInstance(context);
        int sequencia = 1;
        for (CartaoItem cartaoItem : itens) {
            cartaoItem.setSequencia(sequencia++);
            if (cartaoItemDAO.objetctByAction(cartaoItem.getIdAction(), id) == null) {
                cartaoItemDAO.save(cartaoItem);
            }
        }
    }

    private static CartaoItem novoItem(Context context, int idCartao, int idAction, int label, String icon, int tipoIntent) {
        return new CartaoItem(0, idCartao, idAction, context.getString(label), "", "true", icon, 0, 0, tipoIntent);
    }
}
