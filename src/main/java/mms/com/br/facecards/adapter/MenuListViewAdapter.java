/*
 * Builds one menu row per MenuApp, showing its title and icon, with fixed colours for menu ids 0
 * and 1. Every getView call inflates a new view from adapter_listview_menu and never reuses
 * convertView, so row views are not recycled.
 */
package mms.com.br.facecards.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import mms.com.br.facecards.R;
import mms.com.br.facecards.object.MenuApp;

public class MenuListViewAdapter extends BaseAdapter {

    private List<MenuApp> menuList;
    private Context context;

    public MenuListViewAdapter(Context context, List<MenuApp> menuList) {
        this.context = context;
        this.menuList = menuList;
    }

    @Override
    public int getCount() {
        return menuList.size();
    }

    @Override
    public Object getItem(int position) {
        return menuList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row index is also used as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final MenuApp menuApp = menuList.get(position);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.adapter_listview_menu, null);

        TextView textViewTitulo = (TextView) view.findViewById(R.id.textViewTitulo);
        textViewTitulo.setText(menuApp.getTitulo());

        ImageView imageView =((ImageView) view.findViewById(R.id.imageViewIcon));
        imageView.setImageResource(menuApp.getIcon());
        // Ids 0 and 1 each tint both the icon and the title with their own fixed colour; other ids
        // keep the layout's default colours.
        if(menuApp.getId() == 0){
            imageView.setColorFilter(Color.parseColor("#0062cc"));
            textViewTitulo.setTextColor(Color.parseColor("#0062cc"));
        }else if(menuApp.getId() ==1){
            imageView.setColorFilter(Color.parseColor("#28a745"));
            textViewTitulo.setTextColor(Color.parseColor("#28a745"));
        }
        // The icon resource set directly above is loaded again through Picasso, which delivers the
        // same resource id into the same view.
        Picasso.with(context)
                .load(menuApp.getIcon())
                .into(imageView);

        return view;
    }
}
