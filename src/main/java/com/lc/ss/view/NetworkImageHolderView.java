/*
 * A banner page holder: createView makes the one image view each holder keeps, and UpdateUI loads
 * the item's image into it, so createView must run first.
 */
package com.lc.ss.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.lc.ss.R;
import com.lc.ss.model.BannerItem;
import com.fenrilio.helper.glide.GlideLoader;

/**
 * One banner page: the item's image.
 */
public class NetworkImageHolderView implements Holder<BannerItem> {

    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        // FIT_XY stretches the image to fill the page, ignoring its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, BannerItem data) {
        // The image path is appended to a fixed host, and a placeholder shows until the image
        // loads.
        GlideLoader.getInstance().get(context, "http://shop.example/" + data.getImage(), imageView, R.mipmap.banner_zhanw);
    }
}
