/*
 * Shows a color palette with one row per color string, painting each row's background with that
 * color. Clicking a row passes its adapter position to the single optional callback. The caller
 * then looks the color up in its own list at that index.
 */
package mms.com.br.facecards.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import mms.com.br.facecards.R;

public class PaletaCoresRecyclerViewAdapter extends RecyclerView.Adapter<PaletaCoresRecyclerViewAdapter.CustonViewHolder> {

    private Context context;
    private List<String> coresList;

    /**
     * Null until set by the setter or directly; while null, clicks on a swatch do nothing.
     */
    public PaletaCoresRecyclerViewAdapter.OnItemClickListenerLinerLayout mOnItemClickListenerLinerLayout;

    public PaletaCoresRecyclerViewAdapter(Context context , List<String> coresList) {

        this.context = context;
        this.coresList = coresList;
    }

    /**
     * Only swaps the reference; the caller must call a notify method for the swatches to redraw.
     */
    public void updateList(List<String> coresList){
        this.coresList = coresList;
    }

    @Override
    public PaletaCoresRecyclerViewAdapter.CustonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_recyclerview_paleta_cores,null);
        return new PaletaCoresRecyclerViewAdapter.CustonViewHolder(v);

    }


    @Override
    public void onBindViewHolder(PaletaCoresRecyclerViewAdapter.CustonViewHolder holder, int i) {
        String cores =  coresList.get(i);
        // Color.parseColor accepts "#RRGGBB", "#AARRGGBB" or a few color names and throws
        // IllegalArgumentException otherwise. For example, "#FF0000" paints the row red and "red"
        // works too, while "FF0000" without the hash throws during binding.
        holder.linearLayout.setBackgroundColor(Color.parseColor(cores));
    }

    @Override
    public int getItemCount() {
        return coresList.size();
    }

    /**
     * Registers itself on the swatch layout once, at creation, so each recycled row keeps a single
     * listener.
     */
    public class CustonViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        protected LinearLayout linearLayout;

        public CustonViewHolder(View view) {
            super(view);

            linearLayout = (LinearLayout) view.findViewById(R.id.linerLayoutCarRecyclerPaletaCores);

            linearLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            // The switch covers only the swatch id; the position sent may be
            // RecyclerView.NO_POSITION (-1) while the row is being removed.
            switch (v.getId()) {

                case R.id.linerLayoutCarRecyclerPaletaCores:
                    if (mOnItemClickListenerLinerLayout != null) {
                        mOnItemClickListenerLinerLayout.onItemClick(v, getAdapterPosition());
                    }
                    break;
            }
        }
    }

    public interface OnItemClickListenerLinerLayout {
        void onItemClick(View view, int position);
    }

    /**
     * Replaces any earlier callback; passing null turns swatch clicks off.
     */
    public void setmOnItemClickListenerLinerLayout(PaletaCoresRecyclerViewAdapter.OnItemClickListenerLinerLayout onItemClickListenerLinerLayout) {
        mOnItemClickListenerLinerLayout = onItemClickListenerLinerLayout;
    }

}
