/*
 * Binds CartaoItem entries to editable list rows, each with the name, the full link, a round icon,
 * a switch for the show-PDF flag and up/down arrows for reordering. Every change is written
 * through CartaoItemDAO at once: toggling the switch saves that one item, and every move renumbers
 * and saves the whole list. Moves come from two paths, the arrows through orderByList and drags
 * through the ItemTouchHelperAdapter onItemMove callback, and both swap entries in the shared
 * cartaoItemList. toggleShowSetasOrdenacao turns the arrows on or off for all rows and changes the
 * floating button's icon to match.
 */
package mms.com.br.facecards.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.squareup.picasso.Picasso;

import java.util.Collections;
import java.util.List;

import mms.com.br.facecards.R;
import mms.com.br.facecards.dao.CartaoItemDAO;
import mms.com.br.facecards.object.CartaoItem;
import mms.com.br.facecards.utils.CircleTransform;
import mms.com.br.facecards.utils.Util;
import mms.com.br.facecards.utils.helper.ItemTouchHelperAdapter;

public class CardRecyclerViewAdapter extends RecyclerView.Adapter<CardRecyclerViewAdapter.CustonViewHolder>
        implements ItemTouchHelperAdapter {

    private Context context;
    private List<CartaoItem> cartaoItemList;
    /**
     * The floating button's icon shows the current reorder mode; only toggleShowSetasOrdenacao
     * changes it.
     */
    private FloatingActionButton fab;
    /**
     * When true, every bound row shows its reorder arrows.
     */
    private boolean  showSetasOrdenacao = false;

    public CardRecyclerViewAdapter(Context context, List<CartaoItem> cartaoItemList, FloatingActionButton fab) {
        this.context = context;
        this.cartaoItemList = cartaoItemList;
        this.fab = fab;
    }

    /**
     * Swaps the list by reference without notifying; the end-arrow checks and both move methods
     * use this list's size and order.
     */
    public void updateList(List<CartaoItem> cartaoItemList){
        this.cartaoItemList = cartaoItemList;
    }

    /**
     * Flips the mode, shows a close icon while the arrows are visible and a swap icon otherwise,
     * then rebinds every row so each row picks up the new visibility.
     */
    public void toggleShowSetasOrdenacao(){
        showSetasOrdenacao = !showSetasOrdenacao;
        if(showSetasOrdenacao){
            fab.setImageResource(R.drawable.ic_close_white_24dp);
        }else{
            fab.setImageResource(R.drawable.ic_swap_vertical_white_24dp);
        }
        notifyDataSetChanged();
    }

    public class CustonViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        protected LinearLayout linearLayoutShowIconOrder;
        protected LinearLayout linearLayout;
        protected TextView textViewNome;
        protected TextView textViewLink;
        protected ImageView imageViewIcon;
        protected Switch switchFlStatus;
        protected LinearLayout linearLayoutOrdenarUp;
        protected LinearLayout linearLayoutOrdenarDown;

        public CustonViewHolder(View itemView) {
            super(itemView);
            linearLayoutShowIconOrder               = (LinearLayout) itemView.findViewById(R.id.linearLayoutShowIconOrder);
            linearLayout                            = (LinearLayout)    itemView.findViewById(R.id.linerLayoutCarRecyclerViewAdapterLine);
            textViewNome                            = (TextView)        itemView.findViewById(R.id.textViewCarRecyclerViewAdapterNome);
            textViewLink                            = (TextView)        itemView.findViewById(R.id.textViewCarRecyclerViewAdapterLink);
            imageViewIcon                           = (ImageView)       itemView.findViewById(R.id.imageViewCarRecyclerViewAdapterIcon);
            switchFlStatus                          = (Switch)          itemView.findViewById(R.id.switchFlStatus);
            linearLayoutOrdenarUp                   = (LinearLayout) itemView.findViewById(R.id.linearLayoutOrdenarUP);
            linearLayoutOrdenarDown                   = (LinearLayout) itemView.findViewById(R.id.linearLayoutOrdenarDown);

            // onClick gets the registered view and dispatches on its id. The name is registered
            // only when a name listener is set, so otherwise a tap on it still reaches the row.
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
        // The view is inflated without a parent, so the layout params on the XML root are ignored.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_recyclerview_list_card, null);
        return new CustonViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final CustonViewHolder holder, final int position) {
        final CartaoItem cartaoItem = cartaoItemList.get(position);
        holder.textViewNome.setText(String.valueOf(cartaoItem.getNome()));
        holder.textViewLink.setText(cartaoItem.getLinkFull());
        // drop the recycled holder's listener so setChecked doesn't update the previous item
        holder.switchFlStatus.setOnCheckedChangeListener(null);
        // getStatus checks the switch only when the stored flag is exactly "true".
        holder.switchFlStatus.setChecked(getStatus(cartaoItem.getFlShowPdf()));
        holder.switchFlStatus.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
                // The boolean is stored back as the string "true" or "false" and the item is saved
                // at once; the item is the one captured when this holder was last bound.
                cartaoItem.setFlShowPdf(isChecked+"");
                CartaoItemDAO.getInstance(context).updade(cartaoItem);
            }
        });

        // This is checked on every bind, so recycled rows follow the mode set by
        // toggleShowSetasOrdenacao.
        if(showSetasOrdenacao){
            holder.linearLayoutShowIconOrder.setVisibility(View.VISIBLE);
        }else{
            holder.linearLayoutShowIconOrder.setVisibility(View.GONE);
        }

        // Rows with no link hide the switch with INVISIBLE, which keeps its space, so rows line up
        // whether or not they have a link.
        if(Util.nullStr(cartaoItem.getLink()).equals("")){
            holder.switchFlStatus.setVisibility(View.INVISIBLE);
        }else{
            holder.switchFlStatus.setVisibility(View.VISIBLE);
        }

        // Picasso loads the named icon, uses a system agenda drawable on error, resizes to the
        // small_icon_list square and crops it to a circle; exceptions while building the request
        // are ignored.
        try {
            //icone
            int size_icon = (int) context.getResources().getDimension(R.dimen.small_icon_list);
            //Se não tiver nenhum icone
            Picasso.with(context)
                    .load(Util.getIconByName(cartaoItem.getIcon(), context))
                    .error(android.R.drawable.ic_menu_agenda)
                    .resize(size_icon, size_icon).centerCrop()
                    .transform(new CircleTransform()).into(holder.imageViewIcon);
        }catch (Exception e){
        }

        // On every bind, the first child of both arrow layouts is tinted with the btn_action
        // colour.
        addColorIconAzul(holder.linearLayoutOrdenarUp);
        addColorIconAzul(holder.linearLayoutOrdenarDown);

        // The first row cannot move up and the last cannot move down, so those arrows are hidden
        // but keep their space; for example, with 3 items row 0 hides up, row 2 hides down and row
        // 1 shows both.
        if(position == 0){
            holder.linearLayoutOrdenarUp.setVisibility(View.INVISIBLE);
        }else{
            holder.linearLayoutOrdenarUp.setVisibility(View.VISIBLE);
        }

        if(position == cartaoItemList.size()-1){
            holder.linearLayoutOrdenarDown.setVisibility(View.INVISIBLE);
        }else{
            holder.linearLayoutOrdenarDown.setVisibility(View.VISIBLE);
        }

        //Ordenar
        holder.linearLayoutOrdenarUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured at bind time, and orderByList uses it as the
                // index to swap.
                orderByList("up", position, holder.linearLayoutOrdenarUp, holder.linearLayoutOrdenarDown);
            }
        });
        holder.linearLayoutOrdenarDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderByList("down", position, holder.linearLayoutOrdenarUp, holder.linearLayoutOrdenarDown);
            }
        });
    }

    /**
     * Tints the layout's first child through an ImageView cast; if that child is missing or is
     * another type, the exception is ignored and nothing changes.
     */
    public void addColorIconAzul(LinearLayout linearLayout){
        try {
            ((ImageView) linearLayout.getChildAt(0)).setColorFilter(context.getResources().getColor(R.color.btn_action));
        }catch (Exception e){

        }

    }

    /**
     * Only the exact, case-sensitive "true" gives true; null and any other string give false.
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

    /**
     * Swaps the item at position with its neighbour in the given direction, then saves new
     * sequence numbers for every item; only "up" moves up, and any other direction string moves
     * down.
     */
    public void orderByList(String direction, final int position, LinearLayout linearLayoutOrdenarUp, LinearLayout linearLayoutOrdenarDown){

        //Verificar se pode mover o item
        if(direction.equals("up") && position == 0){
            return;
        }

        // A move past either end returns before the list or the DAO is touched.
        if(direction.equals("down") && (cartaoItemList.size()-1) == position){
            return;
        }

        final CartaoItem cartaoItem = cartaoItemList.get(position);

        int target;

        if(direction.equals("up")){
            target = position - 1;
        }else{
            target = position + 1;
        }

        // Both rows are redrawn with their swapped contents, and the move is then animated from
        // position to target.
        Collections.swap(cartaoItemList, position, target );
        notifyItemChanged(position);
        notifyItemChanged(target);
        notifyItemMoved(position, target);

        // Renumbers the whole list in its new order starting at 2 and saves every item, so each
        // move costs one DAO update per item; for example, after the second of three items moves
        // up, the new order gets 2, 3 and 4.
        int sequencia = 2;

        for (CartaoItem itemTemp : cartaoItemList) {
            itemTemp.setSequencia(sequencia);
            CartaoItemDAO.getInstance(context).updade(itemTemp);
            sequencia++;
        }

    }

    @Override
    public int getItemCount() {
        return cartaoItemList.size();
    }

    /**
     * Drag callback: swaps the entries at the two positions, redraws and animates them, then
     * renumbers the list starting at 0 and saves every item; it always returns false.
     */
    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        Collections.swap(cartaoItemList, fromPosition, toPosition );
        notifyItemChanged(fromPosition);
        notifyItemChanged(toPosition);
        notifyItemMoved(fromPosition, toPosition);

        // For example, three items get 0, 1 and 2 in their new order, while arrow moves in
        // orderByList number from 2.
        int sequencia = 0;

        for (CartaoItem itemTemp : cartaoItemList) {
            itemTemp.setSequencia(sequencia);
            CartaoItemDAO.getInstance(context).updade(itemTemp);
            sequencia++;
        }

        return false;
    }

    /**
     * A swipe dismissal leaves the list and the DAO unchanged.
     */
    @Override
    public void onItemDismiss(int position) {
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
     * Stores the row-click callback; null turns it off, because onClick checks for null before
     * calling it.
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
