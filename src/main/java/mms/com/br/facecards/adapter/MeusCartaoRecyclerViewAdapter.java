/*
 * Lists the user's cards as RecyclerView rows showing each card's name, profession and an image
 * loaded from the card's stored file path, falling back to the card_default drawable. The adapter
 * holds the list and three optional click callbacks. Each row holder registers itself on the row,
 * the name label and the options area, and forwards a click to the callback for that view's id
 * with the row's adapter position. Lists are swapped with updateList, after which the caller must
 * notify the adapter so the rows redraw.
 */
package mms.com.br.facecards.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.List;

import mms.com.br.facecards.R;
import mms.com.br.facecards.object.Cartao;
import mms.com.br.facecards.utils.Util;

public class MeusCartaoRecyclerViewAdapter extends RecyclerView.Adapter<MeusCartaoRecyclerViewAdapter.CustonViewHolder> {

    /**
     * Used only to reach resources while binding; row views are inflated from the parent's
     * context.
     */
    private Context context;
    private List<Cartao> cartaoList;

    /**
     * These callbacks are public and also settable through the setm methods; a null one silences
     * clicks on its view.
     */
    public OnItemClickListenerTextViewNome mOnItemClickListenerTextViewNome;
    public OnItemClickListenerLinerLayout mOnItemClickListenerLinerLayout;
    public OnItemClickListenerLinerLayout mOnItemClickListenerMaisOpcao;

    public MeusCartaoRecyclerViewAdapter(Context context , List<Cartao> cartaoList) {

        this.context = context;
        this.cartaoList = cartaoList;
    }

    /**
     * Replaces the list reference without notifying the RecyclerView; rows already on screen keep
     * old data until a notify call.
     */
    public void updateList(List<Cartao> cartaoList){
        this.cartaoList = cartaoList;
    }

    @Override
    public CustonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_recyclerview_list_meus_cartao,null);
        return new CustonViewHolder(v);

    }


    @Override
    public void onBindViewHolder(CustonViewHolder holder, int i) {
        Cartao cartao =  cartaoList.get(i);

        // Name and profession come straight from the card, unlike the demo adapter, which shows a
        // fixed title.
        holder.textViewNome.setText(String.valueOf(cartao.getNome()));
        holder.textViewProfissao.setText(String.valueOf(cartao.getProfissao()));
        // Any exception while checking or decoding the file is only logged, and the image view is
        // left as it was.
        try {
            // A card with no image path yet (null) gets card_default, so a recycled holder does
            // not keep the previous row's image.
            File imgFile = new  File(Util.nullStr(cartao.getPathImg()));
            if(imgFile.exists()){
                // The file is decoded at full size each time the row binds, with no caching
                // between binds.
                Bitmap myBitmap = BitmapFactory.decodeFile(String.valueOf(imgFile));
                holder.imageViewLogo.setImageBitmap(myBitmap);
                Log.i("preview123","existe");
            }else{
                holder.imageViewLogo.setImageResource(R.drawable.card_default);
                Log.i("preview123","nao existe");
            }

        }catch (Exception e){
            Log.i("okok","e:.: " + e.getMessage());
        }
    }

    @Override
    public int getItemCount() {
        return cartaoList.size();
    }


    /**
     * Finds its five views once and listens on three of them; the layout must supply all these
     * ids, or the setOnClickListener calls fail.
     */
    public class CustonViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        protected LinearLayout linearLayout;
        protected TextView textViewNome;
        protected TextView textViewProfissao;
        protected ImageView imageViewLogo;
        protected LinearLayout linearMaisOpcoes;


        public CustonViewHolder(View view) {
            super(view);

            linearLayout = (LinearLayout) view.findViewById(R.id.linerLayoutMeusCartaoRecyclerViewAdapterLine);
            linearMaisOpcoes = (LinearLayout) view.findViewById(R.id.linearMaisOpcoes);
            textViewNome = (TextView) view.findViewById(R.id.textViewMeusCartaoRecyclerViewAdapterNome);
            textViewProfissao = (TextView) view.findViewById(R.id.textViewMeusCartaoRecyclerViewAdapterProfissao);
            imageViewLogo = (ImageView) view.findViewById(R.id.imageViewMeusCartaoRecyclerViewAdapterLogo);

            linearLayout.setOnClickListener(this);
            linearMaisOpcoes.setOnClickListener(this);
            textViewNome.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            // Routes by view id. getAdapterPosition() can be RecyclerView.NO_POSITION (-1) for a
            // row being removed, so callbacks should check the position before using it as a list
            // index.
            switch (v.getId()) {

                case R.id.linerLayoutMeusCartaoRecyclerViewAdapterLine:
                    if (mOnItemClickListenerLinerLayout != null) {
                        mOnItemClickListenerLinerLayout.onItemClick(v, getAdapterPosition());
                    }
                    break;
                case R.id.textViewMeusCartaoRecyclerViewAdapterNome:
                    if (mOnItemClickListenerTextViewNome != null) {
                        mOnItemClickListenerTextViewNome.onItemClick(v, getAdapterPosition());
                    }
                    break;
                case R.id.linearMaisOpcoes:
                    if (mOnItemClickListenerMaisOpcao != null) {
                        mOnItemClickListenerMaisOpcao.onItemClick(v, getAdapterPosition());
                    }
                    break;
            }

        }
    }

    public interface OnItemClickListenerTextViewNome {
        void onItemClick(View view, int position);
    }

    /**
     * Shares its signature with the name-label callback; the row and the options area both use
     * this type.
     */
    public interface OnItemClickListenerLinerLayout {
        void onItemClick(View view, int position);
    }

    /**
     * Each setter overwrites the previous callback; passing null disables clicks on that view.
     */
    public void setmOnItemClickListenerLinerLayout(OnItemClickListenerLinerLayout onItemClickListenerLinerLayout) {
        mOnItemClickListenerLinerLayout = onItemClickListenerLinerLayout;
    }

    public void setmOnItemClickListenerTextViewNome(OnItemClickListenerTextViewNome onItemClickListenerTextViewNome) {
        mOnItemClickListenerTextViewNome = onItemClickListenerTextViewNome;
    }

    public void setmOnItemClickListenerMaisOpcao(OnItemClickListenerLinerLayout onItemClickListenerMaisOpcao) {
        mOnItemClickListenerMaisOpcao = onItemClickListenerMaisOpcao;
    }
}
