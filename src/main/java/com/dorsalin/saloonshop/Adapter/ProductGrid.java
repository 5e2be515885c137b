/*
 * Adapts three parallel arrays of image resources, names and costs into grid cells for an
 * AdapterView, with one cell per image.
 */
package com.dorsalin.saloonshop.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorsalin.saloonshop.R;

public class ProductGrid extends BaseAdapter {
    String [] Name={};
    String [] Cost={};
    private Context mContext;
    /**
     * The length of Image sets the cell count, so Name and Cost must be at least as long, or
     * getView throws ArrayIndexOutOfBoundsException.
     */
    private final int[] Image;
     public ProductGrid(Context c, int[] resource, String[] Name, String[] Cost) {
        mContext = c;
        Image = resource;
        this.Name=Name;
        this.Cost=Cost;
    }

    public int getCount() {
        return Image.length;
    }
    /**
     * No item objects or stable ids are exposed: every position yields null and id 0.
     */
    public Object getItem(int position) {
        return null;
    }
    public long getItemId(int position) {
        return 0;
    }
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater =
                (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View gridView;

        // A recycled cell is reused, but its three child views are looked up again on every call
        // because no holder is kept.
        if (convertView == null) {

            gridView = inflater.inflate(R.layout.fragment_product_item, null);
        } else {
            gridView = convertView;
        }

        ImageView imageView = (ImageView) gridView.findViewById(R.id.image);
        TextView name = (TextView)gridView.findViewById(R.id.name);
        TextView cost=(TextView)gridView.findViewById(R.id.cost);
        imageView.setImageResource(Image[position]);
        name.setText(Name[position]);
        cost.setText(Cost[position]);

        return gridView;
    }

}
