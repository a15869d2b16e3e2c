/*
 * Pager adapter that makes a fixed set of image views look endless by reporting a huge page count
 * and mapping each page back onto the list by remainder.
 */
package mall.com.rmmall.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * 无限轮播：页数取最大整数，第 position 页显示第 position % size 张图；
 * 几张图片反复使用，加入前先从原来的父布局移除，销毁时不移除
 */
public class BannerAdapter extends PagerAdapter {

    private final List<ImageView> images;

    public BannerAdapter(List<ImageView> images, ViewPager pager) {
        this.images = images;
    }

    @Override
    public int getCount() {
        // With Integer.MAX_VALUE pages the end is billions of swipes away, so scrolling looks
        // unbounded in both directions from a middle start.
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // With 3 images, page 7 shows images.get(7 % 3), which is images.get(1), so one view
        // serves many pages.
        ImageView image = images.get(position % images.size());
        // A reused view may still sit in the container from an earlier page, and adding a view
        // that already has a parent throws, so it is detached first.
        ViewGroup parent = (ViewGroup) image.getParent();
        if (parent != null) {
            parent.removeView(image);
        }
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }
}
