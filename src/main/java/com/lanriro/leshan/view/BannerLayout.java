// The home banner: a ViewPager showing the given images one after another.
package com.lanriro.leshan.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.List;

/**
 * One ViewPager fills the whole frame. Every page it shows comes from setViewRes; until that is
 * called the pager has no adapter.
 */
public class BannerLayout extends FrameLayout {

    private ViewPager mPager;

    public BannerLayout(Context context) {
        this(context, null);
    }

    public BannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPager = new ViewPager(context);
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewRes(final List<Integer> res) {
        // Each call installs a new adapter over the caller's list. The adapter reads size and get
        // from that list live and is never notified, so the list must not change while it is
        // shown.
        mPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return res.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // The object kept for each page is its ImageView itself, so the same value serves
                // as both key and view.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each page gets a fresh ImageView. CENTER_CROP fills the page and crops any
                // overflow. destroyItem removes the view again, so the container holds only the
                // pages the pager keeps alive.
                ImageView image = new ImageView(getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image.setImageResource(res.get(position));
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }
}
