/*
 * Supplies rows for a dialog-style list where each string gets a drawable on its left, with
 * optional per-row colours for the icon and the text. The base ArrayAdapter inflates the platform
 * select_dialog_item layout and fills its text1 view, and getView then restyles that TextView. The
 * images list, the color list and the public textColor array are all indexed by the row position,
 * so each one in use must be at least as long as the item list.
 */
package mms.com.br.facecards.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import java.util.Arrays;
import java.util.List;

import mms.com.br.facecards.R;

public class AlertWithIconAdapter extends ArrayAdapter<String> {

    private List<Integer> images;
    private Context context;
    private List<Integer> color;
    private float sizeFont = 15f;
    private int paddingImage = 10;

    public Integer[] textColor;
    public Integer[] iconColor;

    /**
     * Font size and icon padding are read from dimension resources, replacing the field defaults;
     * getDimension returns pixels, and the padding is truncated to whole pixels.
     */
    public AlertWithIconAdapter(Context context, List<String> itens, List<Integer> images, List<Integer> color) {
        super(context, android.R.layout.select_dialog_item, itens);

        this.images = images;
        this.context = context;
        this.color = color;

        sizeFont = context.getResources().getDimension(R.dimen.font_size_list);
        paddingImage = (int) context.getResources().getDimension(R.dimen.padding_list_icon);
    }

    /**
     * This constructor leaves context and color null, so getView skips the tinting block for
     * adapters built this way; images becomes a fixed-size list view over the given array.
     */
    public AlertWithIconAdapter(Context context, String[] itens, Integer[] images) {
        super(context, android.R.layout.select_dialog_item, itens);

        this.images = Arrays.asList(images);

        sizeFont = context.getResources().getDimension(R.dimen.font_size_list);
        paddingImage = (int) context.getResources().getDimension(R.dimen.padding_list_icon);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        TextView textView = (TextView) view.findViewById(android.R.id.text1);
        try {
            // If applying the medium text appearance fails, the exception is ignored and the row
            // still renders.
            TextViewCompat.setTextAppearance(textView, android.R.style.TextAppearance_Medium);
        }catch (Exception e){

        }
        // The value at this position is used as a drawable resource id for the left slot; zero for
        // the other three slots means no drawable there.
        textView.setCompoundDrawablesWithIntrinsicBounds(images.get(position), 0, 0, 0);
        try {
            // The icon and the text both take the colour at this position; SRC_IN keeps the icon's
            // shape and replaces its colours; mutate keeps the tint off other rows that share the
            // icon. If the colour list is shorter than the item list, the index error is caught
            // and the row stays untinted.
            if(color != null && color.size() > 0){
                textView.getCompoundDrawables()[0].mutate().setColorFilter(new PorterDuffColorFilter(color.get(position), PorterDuff.Mode.SRC_IN));
                textView.setTextColor(color.get(position));
            }
        }catch (Exception e){}

        textView.setCompoundDrawablePadding(paddingImage);

        // Runs after the colour list, so a non-empty textColor overrides the text colour but not
        // the icon tint; it sits outside any try, so it must cover every position.
        if(textColor != null && textColor.length > 0){
            textView.setTextColor(textColor[position]);
        }

        return view;
    }

}
