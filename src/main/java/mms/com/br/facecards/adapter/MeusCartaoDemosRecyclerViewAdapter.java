/*
 * Lists card models as RecyclerView rows. Each row shows the same demo title, a subtitle taken
 * from the card, and an image that comes from a file on disk when one exists, or else from a
 * drawable named by the card. The adapter owns the list and five optional click callbacks. Each
 * row holder registers itself on the row, its name label, its two buttons and its options area. It
 * then routes every click to the callback for the clicked view's id, passing the row's adapter
 * position.
 */
package mms.com.br.facecards.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.List;

import mms.com.br.facecards.R;
import mms.com.br.facecards.object.Cartao;
import mms.com.br.facecards.utils.Util;

public class MeusCartaoDemosRecyclerViewAdapter extends RecyclerView.Adapter<MeusCartaoDemosRecyclerViewAdapter.CustonViewHolder> {

    /**
     * Used to read strings and resources while binding; the inflater instead takes its context
     * from the parent view.
     */
    private Context context;
    private List<Cartao> cartaoList;

    /**
     * These callbacks are public and can also be set through the setm methods; any that is left
     * null makes clicks on its view do nothing.
     */
    public OnItemClickListenerTextViewNome mOnItemClickListenerTextViewNome;
    public OnItemClickListenerLinerLayout mOnItemClickListenerButtonMaisOpcao;
    public OnItemClickListenerLinerLayout mOnItemClickListenerButtonPreview;
    public OnItemClickListenerLinerLayout mOnItemClickListenerLinerLayout;
    public OnItemClickListenerLinerLayout mOnItemClickListenerMaisOpcao;

    public MeusCartaoDemosRecyclerViewAdapter(Context context , List<Cartao> cartaoList) {

        this.context = context;
        this.cartaoList = cartaoList;
    }

    /**
     * Only swaps the list reference, so getItemCount reports the new size at once, but the
     * RecyclerView redraws only after the caller calls one of the adapter's notify methods.
     */
    public void updateList(List<Cartao> cartaoList){
        this.cartaoList = cartaoList;
    }

    @Override
    public CustonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_recyclerview_list_meus_cartao_demos,null);
        return new CustonViewHolder(v);

    }


    @Override
    public void onBindViewHolder(CustonViewHolder holder, int i) {
        Cartao cartao =  cartaoList.get(i);

        // Every row gets the same title string resource rather than the card's own name; only the
        // subtitle and the image vary by card.
        holder.textViewNome.setText(context.getString(R.string.demo_titulo_modelo));
        holder.textViewProfissao.setText(String.valueOf(cartao.getEndComplemento()));

        try {
            Log.i("okok","maronecard: " + cartao.getPathImg());

            // A null path counts as no file, so the row falls back to its preview drawable.
            File imgFile = new  File(Util.nullStr(cartao.getPathImg()));
            // An existing file always wins over the drawable name, even when the card also carries
            // one.
            if(imgFile.exists()){
                Bitmap myBitmap = BitmapFactory.decodeFile(String.valueOf(imgFile));
                holder.imageViewLogo.setImageBitmap(myBitmap);
                Log.i("preview123","existe");
            }else{
                // The card's getEndBairro value is looked up as a drawable resource name inside
                // this app's package, so a value x resolves to R.drawable.x.
                int id = context.getResources().getIdentifier(cartao.getEndBairro(), "drawable", context.getPackageName());
                holder.imageViewLogo.setImageResource(id);
                Log.i("preview123","nao existe");
            }

        }catch (Exception e){
            Log.i("okok","e:.: " + e.getMessage());
            // A failed load shows the default card, not the image the recycled holder last had.
            holder.imageViewLogo.setImageResource(R.drawable.card_default);
        }
    }

    @Override
    public int getItemCount() {
        // Counts whatever list the constructor or the last updateList call installed.
        return cartaoList.size();
    }


    /**
     * Looks up its views once, when the holder is created, and registers itself as the listener on
     * five of them so one onClick serves the whole row; the inflated layout must contain every one
     * of these ids, or the setOnClickListener calls fail on a missing view.
     */
    public class CustonViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        protected LinearLayout linearLayout;
        protected TextView textViewNome;
        protected TextView textViewProfissao;
        protected Button buttonMoreOpcao;
        protected Button buttonPreview;
        protected ImageView imageViewLogo;
        protected LinearLayout linearMaisOpcoes;


        public CustonViewHolder(View view) {
            super(view);

            linearLayout = (LinearLayout) view.findViewById(R.id.linerLayoutMeusCartaoRecyclerViewAdapterLine);
            linearMaisOpcoes = (LinearLayout) view.findViewById(R.id.linearMaisOpcoes);
            textViewNome = (TextView) view.findViewById(R.id.textViewMeusCartaoRecyclerViewAdapterNome);
            textViewProfissao = (TextView) view.findViewById(R.id.textViewMeusCartaoRecyclerViewAdapterProfissao);
            buttonMoreOpcao = (Button) view.findViewById(R.id.buttonMoreOpcao);
            buttonPreview = (Button) view.findViewById(R.id.buttonPreview);
            imageViewLogo = (ImageView) view.findViewById(R.id.imageViewMeusCartaoRecyclerViewAdapterLogo);

            linearLayout.setOnClickListener(this);
            linearMaisOpcoes.setOnClickListener(this);
            textViewNome.setOnClickListener(this);
            buttonMoreOpcao.setOnClickListener(this);
            buttonPreview.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {

            // Dispatches by the clicked view's id. The position passed on comes from
            // getAdapterPosition(), which is RecyclerView.NO_POSITION (-1) when the row has been
            // removed or an adapter update is still waiting for layout, so callbacks should check
            // it before indexing their list.
            switch (v.getId()) {

                case R.id.buttonMoreOpcao:
                    if (mOnItemClickListenerButtonMaisOpcao != null) {
                        mOnItemClickListenerButtonMaisOpcao.onItemClick(v, getAdapterPosition());
                    }
                    break;
                case R.id.buttonPreview:
                    if (mOnItemClickListenerButtonPreview != null) {
                        mOnItemClickListenerButtonPreview.onItemClick(v, getAdapterPosition());
                    }
                    break;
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
     * Both callback types share one signature; the two buttons and the options area all use the
     * LinerLayout type.
     */
    public interface OnItemClickListenerLinerLayout {
        void onItemClick(View view, int position);
    }

    /**
     * Each setter replaces the previous callback for its view; passing null turns clicks on that
     * view off.
     */
    public void setmOnItemClickListenerLinerLayout(OnItemClickListenerLinerLayout onItemClickListenerLinerLayout) {
        mOnItemClickListenerLinerLayout = onItemClickListenerLinerLayout;
    }

    public void setmOnItemClickListenerTextViewNome(OnItemClickListenerTextViewNome onItemClickListenerTextViewNome) {
        mOnItemClickListenerTextViewNome = onItemClickListenerTextViewNome;
    }

    public void setmOnItemClickListenerButtonMaisOpcao(OnItemClickListenerLinerLayout onItemClickListenerButtonMaisOpcao) {
        mOnItemClickListenerButtonMaisOpcao = onItemClickListenerButtonMaisOpcao;
    }

    public void setmOnItemClickListenerButtonPreview(OnItemClickListenerLinerLayout onItemClickListenerButtonPreview) {
        mOnItemClickListenerButtonPreview = onItemClickListenerButtonPreview;
    }

    public void setmOnItemClickListenerMaisOpcao(OnItemClickListenerLinerLayout onItemClickListenerMaisOpcao) {
        mOnItemClickListenerMaisOpcao = onItemClickListenerMaisOpcao;
    }

}
