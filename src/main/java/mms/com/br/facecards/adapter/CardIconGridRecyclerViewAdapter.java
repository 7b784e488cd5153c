/*
 * Binds CartaoItem entries to grid cells that show the item name and a round icon, both coloured
 * with the letter/icon colour of the item's Cartao. Each holder sends clicks on its row layout to
 * an optional listener set through the public setters, passing the adapter position. The adapter
 * keeps the list by reference, and updateList only swaps it, so callers still need to notify the
 * adapter before the change shows.
 */
package mms.com.br.facecards.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.List;

import mms.com.br.facecards.R;
import mms.com.br.facecards.object.Cartao;
import mms.com.br.facecards.object.CartaoItem;
import mms.com.br.facecards.utils.CircleTransform;
import mms.com.br.facecards.utils.Util;

public class CardIconGridRecyclerViewAdapter extends RecyclerView.Adapter<CardIconGridRecyclerViewAdapter.CustonViewHolder>{

    private Context context;
    private List<CartaoItem> cartaoItemList;

    public CardIconGridRecyclerViewAdapter(Context context, List<CartaoItem> cartaoItemList) {
        this.context = context;
        this.cartaoItemList = cartaoItemList;
    }

    /**
     * Replaces the backing list without a notify call; getItemCount and onBindViewHolder use the
     * new list only once the RecyclerView rebinds.
     */
    public void updateList(List<CartaoItem> cartaoItemList){
        this.cartaoItemList = cartaoItemList;
    }

    public class CustonViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        protected LinearLayout linearLayout;
        protected TextView textViewNome;
        protected ImageView imageViewIcon;

        public CustonViewHolder(View itemView) {
            super(itemView);
            linearLayout            = (LinearLayout)    itemView.findViewById(R.id.linerLayoutCarRecyclerViewAdapterLine);
            textViewNome            = (TextView)        itemView.findViewById(R.id.textViewCarRecyclerViewAdapterNome);
            imageViewIcon           = (ImageView)       itemView.findViewById(R.id.imageViewCarRecyclerViewAdapterIcon);

            // onClick receives the registered view, and its id picks which callback runs. The name
            // is registered only when a name listener is set, so otherwise a tap on it still
            // reaches the row.
            linearLayout.setOnClickListener(this);
            if (mOnItemClickListenerTextViewNome != null) {
                textViewNome.setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.linerLayoutCarRecyclerViewAdapterLine:
                    if(mOnItemClickListenerLinerLayout != null){
                        mOnItemClickListenerLinerLayout.onItemClick(v, getPosition());
                    }
                    break;
                case R.id.textViewCarRecyclerViewAdapterNome:
                    if(mOnItemClickListenerTextViewNome != null){
                        mOnItemClickListenerTextViewNome.onItemClick(v, getPosition());
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public CustonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated with a null parent, so the layout params declared on the XML root
        // are not applied.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_recyclerview_list_card_grid, null);
        return new CustonViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CustonViewHolder holder, int position) {
        CartaoItem cartaoItem = cartaoItemList.get(position);
        // String.valueOf turns a null name into the text "null" instead of throwing.
        holder.textViewNome.setText(String.valueOf(cartaoItem.getNome()));

        // The Cartao is fetched through the item on every bind; Color.parseColor throws
        // IllegalArgumentException if its colour string is not a valid colour, and nothing here
        // catches that.
        Cartao cartao = cartaoItem.getCartao(context);

        holder.textViewNome.setTextColor(Color.parseColor(cartao.getCorLetraIcon()));
        // Picasso loads the icon found by name, falls back to a system agenda drawable on error,
        // scales to a square of the small_icon_list size and crops it to a circle; an exception
        // while building the request is ignored, so the view keeps whatever image it already had.
        try {
            //icone
            int size_icon = (int) context.getResources().getDimension(R.dimen.small_icon_list);
            //Se não tiver nenhum icone
            Picasso.with(context)
                    .load(Util.getIconByName(cartaoItem.getIcon(), context))
                    .error(android.R.drawable.ic_menu_agenda)
                    .resize(size_icon, size_icon).centerCrop()
                    .transform(new CircleTransform()).into(holder.imageViewIcon);
        }catch (Exception e){}

        // The tint is set on the ImageView rather than on a drawable, so it also applies to the
        // image Picasso delivers later.
        holder.imageViewIcon.setColorFilter(Color.parseColor(cartao.getCorLetraIcon()));
    }

    /**
     * Maps a stored flag string to a boolean: only the exact, case-sensitive "true" gives true,
     * and null or any other value gives false.
     */
    private boolean getStatus(String fl){
        if(fl == null){
            return false;
        }else if(fl.equals("true")){
            return true;
        }else if(fl.equals("false")){
            return false;
        }else{
            return false;
        }
    }

    @Override
    public int getItemCount() {
        return cartaoItemList.size();
    }


    //Listener teste
    public interface OnItemClickListenerLinerLayout{
        public void onItemClick(View view , int position);
    }
    public interface OnItemClickListenerTextViewNome{
        public void onItemClick(View view , int position);
    }

    //configuing the callbacks
    public OnItemClickListenerLinerLayout mOnItemClickListenerLinerLayout;
    /**
     * Stores the row-click callback; passing null turns it off, because onClick checks for null
     * before calling it.
     */
    public void setmOnItemClickListenerLinerLayout(OnItemClickListenerLinerLayout mOnItemClickListenerLinerLayout){
        this.mOnItemClickListenerLinerLayout = mOnItemClickListenerLinerLayout;
    }

    public OnItemClickListenerTextViewNome mOnItemClickListenerTextViewNome;
    /**
     * Stores the name-click callback, which onClick calls only for a view with the name TextView's
     * id.
     */
    public void setmOnItemClickListenerTextViewNome(OnItemClickListenerTextViewNome onItemClickListenerTextViewNome){
        this.mOnItemClickListenerTextViewNome = onItemClickListenerTextViewNome;
    }
}
