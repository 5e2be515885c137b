/*
 * Shows one full-page image per ViewPager page. The constructor copies the caller's resource ids
 * over the default array, so the page count is the length of the array passed in. instantiateItem
 * inflates a page, sets its image by position, adds it to the pager and returns the view as the
 * page's key. isViewFromObject matches that key by identity, and destroyItem removes it.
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
import android.widget.TextView;

import com.dorsalin.saloonshop.R;

/**
 * Pager over four fixed intro slides; the page count comes only from the image array.
 */
public class MyCustomPagerAdapter extends PagerAdapter {


    LinearLayout linearImage;
    ImageView img_bg;
    TextView text_explain, text_titile;

    /**
     * Replaced in the constructor, so these defaults never reach the pager.
     */
    private Integer[] image = {R.drawable.intro_slide1, R.drawable.intro_slide2, R.drawable.intro_slide3, R.drawable.intro_slide4};

    private Context mcontext;
    private LayoutInflater inflater;
    private String[] imgText;
    private String[] explainText;
    private String[] titleText;

    public MyCustomPagerAdapter(Context mcontext, int[] images) {
        this.mcontext = mcontext;
        // An int[] cannot be assigned to an Integer[], so the ids are boxed one by one; an empty
        // array gives zero pages.
        image = new Integer[images.length];
        for (int i = 0; i < images.length; i++) {
            image[i] = images[i];
        }
        inflater = (LayoutInflater) mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imgText = mcontext.getResources().getStringArray(R.array.spinner_array_name3);
    }

    @Override
    public int getCount() {
        return image.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the inflated layout root, so that root must be a LinearLayout or
        // this cast throws ClassCastException.
        return view == ((LinearLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View itemView = inflater.inflate(R.layout.activity_begin_screen_item, container, false);
        // Overwritten for every page built, so it refers only to the most recently instantiated
        // page.
        img_bg = (ImageView) itemView.findViewById(R.id.img_bg);

        // position stays within the array because getCount returns image.length.
        img_bg.setImageDrawable(mcontext.getResources().getDrawable(image[position]));

        ((ViewPager) container).addView(itemView);
        return itemView;
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((LinearLayout) object);
    }
}
