/*
 * Supplies a ViewPager with four pages, each inflated from one layout and showing a large image
 * and a round image taken from two drawable arrays at the same index. The pager calls
 * instantiateItem to build and attach a page and destroyItem to detach it, and it matches pages to
 * the returned objects by identity through isViewFromObject.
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

import com.dorsalin.saloonshop.R;

public class AdapterProfile extends PagerAdapter {

    ImageView img_bg;
    ImageView img_bg_round;

    /**
     * The page count comes from this array, so image_round must have at least as many entries;
     * with four entries, index 3 is the last page.
     */
    private Integer[] image = {R.drawable.img_spa1, R.drawable.img_spa2, R.drawable.img_spa3, R.drawable.img_spa4};
    private Integer[] image_round = {R.drawable.slide_img1, R.drawable.slide_img2, R.drawable.slide_img3, R.drawable.slide_img4};
    private Context mcontext;
    private LayoutInflater inflater;
    private String[] imgText;
    private String[] imgTextRound;

    public AdapterProfile(Context mcontext) {
        this.mcontext = mcontext;

        inflater = (LayoutInflater) mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imgText = mcontext.getResources().getStringArray(R.array.spinner_array_name3);
        imgTextRound = mcontext.getResources().getStringArray(R.array.spinner_array_name4);

    }

    @Override
    public int getCount() {
        return image.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The item layout's root must be a LinearLayout, because this cast and the one in
        // destroyItem apply to the view that instantiateItem returns.
        return view == ((LinearLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View itemView = inflater.inflate(R.layout.activity_begin_screen_item, container, false);
        // These fields are overwritten on every call, so they refer only to the page built most
        // recently.
        img_bg = (ImageView) itemView.findViewById(R.id.img_bg);
        img_bg_round = (ImageView) itemView.findViewById(R.id.img_bg_round);

        img_bg.setImageDrawable(mcontext.getResources().getDrawable(image[position]));
        img_bg_round.setImageDrawable(mcontext.getResources().getDrawable(image_round[position]));

        ((ViewPager) container).addView(itemView);
        return itemView;
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((LinearLayout) object);
    }
}
