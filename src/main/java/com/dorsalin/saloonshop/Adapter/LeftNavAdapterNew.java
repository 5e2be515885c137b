/*
 * Fills a list of drawer menu rows, one per ClassLeftDrawer item, each showing the item's menu
 * name and image resource. Rows are inflated once and then recycled, with their two child views
 * cached in a holder that is stored as the row's tag.
 */
package com.dorsalin.saloonshop.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorsalin.saloonshop.ModelClass.ClassLeftDrawer;
import com.dorsalin.saloonshop.R;

import java.util.List;

public class LeftNavAdapterNew extends ArrayAdapter<ClassLeftDrawer>{

	Context context; String customer_id;
	

	public LeftNavAdapterNew(Context context, int resourceId,
			List<ClassLeftDrawer> items) {
		super(context, resourceId, items);
		this.context = context;
		
	}


    /**
     * Caches the row's title and icon views so that a recycled row skips findViewById.
     */
    private class ViewHolder {
		TextView txtTitle;
		ImageView imageView;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ClassLeftDrawer rowItem = getItem(position);

		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewHolder holder = null;

		// A fresh row is inflated and its holder is attached with setTag. A recycled row already
		// carries that holder, so getTag returns it.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.left_drawer_menu, null);
			holder = new ViewHolder();

			holder.txtTitle = (TextView) convertView
					.findViewById(R.id.txv_nave);

			holder.imageView = (ImageView)convertView.findViewById(R.id.img_nave);
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();

		holder.txtTitle.setText(rowItem.getMenu_name());
		holder.imageView.setImageResource(rowItem.getMenu_img());

		return convertView;
	}
}
