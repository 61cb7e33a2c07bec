/*
 * Pages through a list of image URLs, building each page in code as a black RelativeLayout holding
 * a centred progress bar and a full-size image view. Picasso loads each image without reading its
 * memory cache, and once a load succeeds a PhotoViewAttacher adds zoom and pan to that image view.
 * Each page object returned by instantiateItem is the page view itself, which isViewFromObject and
 * destroyItem rely on.
 */
package com.almevio.app.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoViewAttacher;

public class MultiImageAdapter extends PagerAdapter {

    private ArrayList<String> images;
    private Context context;

    public MultiImageAdapter(Context context, ArrayList<String> images) {
        this.images = images;
        this.context = context;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Identity check works because instantiateItem returns the layout it added to the
        // container.
        return (view == o);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final ImageView imageView = new ImageView(context);
        ProgressBar mProgressBar = new ProgressBar(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        mProgressBar.setLayoutParams(params);


        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(params1);
        downloadBannerImages(imageView, images.get(position));
        RelativeLayout mRelativeLayout = new RelativeLayout(context);
        mRelativeLayout.setBackgroundColor(Color.BLACK);
        LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mRelativeLayout.setLayoutParams(layout);
        mRelativeLayout.setGravity(Gravity.CENTER);

        // An empty URL gets no spinner and no load, leaving a plain black page.
        if (!images.get(position).isEmpty()){
            mRelativeLayout.addView(mProgressBar);
        }

        // Added after the spinner so the image is drawn over it once loaded.
        mRelativeLayout.addView(imageView);
        container.addView(mRelativeLayout);
        return mRelativeLayout;

    }

    private void downloadBannerImages(final ImageView imgView, final String url) {
        Callback imageLoadedCallback = new Callback() {
            @Override
            public void onSuccess() {
                // Attaching only after a successful load means an empty or failed image never gets
                // zoom gestures.
                PhotoViewAttacher mPhotoViewAttacher = new PhotoViewAttacher(imgView);

            }

            @Override
            public void onError() {

            }
        };

        // skipMemoryCache makes Picasso fetch the image again instead of reusing a copy held in
        // memory.
        if (!url.isEmpty())
            Picasso.with(context)
                    .load(url)
                    .skipMemoryCache()
                    .into(imgView, imageLoadedCallback);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same layout that instantiateItem added and returned.
        container.removeView((RelativeLayout) object);
    }
}
