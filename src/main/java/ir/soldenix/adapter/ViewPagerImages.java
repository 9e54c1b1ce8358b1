/*
 * Supplies one full-page image per url to a ViewPager. instantiateItem builds a new ImageView,
 * adds it to the container and returns it as the page key. isViewFromObject compares by identity
 * for that reason, and destroyItem removes the same view when the page leaves.
 */
package ir.soldenix.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Pager of an ad's pictures, one page per image url.
 */
public class ViewPagerImages extends PagerAdapter {

    private Context mContext;
    private List<String> imageList;

    public ViewPagerImages(Context mContext, List<String> imageList) {
        this.mContext = mContext;
        this.imageList = imageList;
    }

    @Override
    public int getCount() {
        return imageList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = new ImageView(mContext);
        // CENTER_CROP fills the page and trims the overflow, so a picture with a different aspect
        // ratio loses its edges instead of showing bars.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(mContext).load(imageList.get(position)).into(imageView);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
