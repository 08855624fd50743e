/*
 * Supplies the banner library's image loader: displayImage casts the given view to ImageView and
 * loadImage fetches the path through Glide, using one default drawable for the placeholder, the
 * error image and a null path.
 */
package com.melneza.livemall.banner;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.melneza.baseutils.glideprofile.GlideApp;
import com.melneza.livemall.R;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.youth.banner.loader.ImageLoader;

public class BannerImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, View imageView) {
        loadImage(context, path, (ImageView) imageView);
    }

    public void loadImage(Context context, Object path, ImageView imageView) {
        // Loads with the view's own context rather than the context argument. It skips the memory
        // cache and keeps only the original fetched data on disk, so each display decodes again
        // from the disk copy.
        GlideApp.with(imageView.getContext())
                .load(path)
                .placeholder(R.drawable.feed_default_bg)
                .error(R.drawable.feed_default_bg)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .fallback(R.drawable.feed_default_bg)
                .into(imageView);
    }
}
