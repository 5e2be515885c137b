/*
 * Pages through an employee's profile images in a ViewPager, one inflated page per image, loading
 * each URL with Picasso. Pages are created in instantiateItem and removed in destroyItem, and
 * isViewFromObject matches a page by identity with the object instantiateItem returned.
 */
package com.dorsalin.saloonshop.Adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorsalin.saloonshop.ModelClass.EmployeeProfileDetailModel;
import com.dorsalin.saloonshop.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {

    /**
     * Overwritten on every instantiateItem, so they refer only to the most recently created page's
     * views.
     */
    ImageView img1, img2;
    LinearLayout linearImage;
    private Context mcontext;
    List<EmployeeProfileDetailModel.Image> array_image;

    private LayoutInflater inflater;

    public ImagePagerAdapter(Context context, List<EmployeeProfileDetailModel.Image> array_image) {
        this.mcontext = context;
        this.array_image = array_image;

        inflater = (LayoutInflater) mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return array_image.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This cast, and the one in destroyItem, needs the root of activity_begin_screen_item to
        // be a LinearLayout, or a ClassCastException is thrown.
        return view == ((LinearLayout) object);
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {

        final EmployeeProfileDetailModel.Image obj = array_image.get(position);

        View view = inflater.inflate(R.layout.activity_begin_screen_item, container, false);
        img1 = view.findViewById(R.id.img_bg);
        img2 = view.findViewById(R.id.img_bg_round);

        // Any exception while starting the Picasso load is swallowed, so the page is still added,
        // just without its image.
        try {
            Picasso.with(mcontext).load(obj.getImageUrl()).into(img1);

        } catch (Exception e) {
        }
        ((ViewPager) container).addView(view);
        // The returned view is the key ViewPager later passes to isViewFromObject and destroyItem.
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((LinearLayout) object);
    }
}
