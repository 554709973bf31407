/*
 * Supplies a ViewPager with one page per image URL in the given list. Each page inflates the
 * product_image_slider layout, loads its URL into the layout's imageView through Glide as a
 * bitmap, and shows the launcher background while loading or on error. The page is then added to
 * the pager container, and the inflated view itself serves as the page key that isViewFromObject
 * and destroyItem rely on.
 */
package com.app.acu.wrinkleartartistapp.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.app.acu.wrinkleartartistapp.R;
import com.bumptech.glide.Glide;

import java.util.List;

public class ImageViewPagerAdapter extends PagerAdapter {
    private Context context;
    private List<String> images;

    private LayoutInflater layoutInflater;

    public ImageViewPagerAdapter(Context context, List<String> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The identity check works because instantiateItem returns the page view itself as its
        // key.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.product_image_slider, null);
        ImageView imageView = view.findViewById(R.id.imageView);

        Glide.with(context)
                .asBitmap()
                .load(images.get(position))
                .placeholder(R.drawable.ic_launcher_background)
                .error(R.drawable.ic_launcher_background)
                .into(imageView);

        container.addView(view, 0);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
