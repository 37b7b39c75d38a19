package com.fenrilio.helper.glide;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.fenrilio.helper.glide.transformations.CropCircleTransformation;

/** Loads image URLs into ImageViews with Glide. */
public class GlideLoader {

    private static final GlideLoader INSTANCE = new GlideLoader();

    private int placeholder;

    public static GlideLoader getInstance() {
        return INSTANCE;
    }

    /** Placeholder and error image for loads that give none. */
    public void init(int placeholder) {
        this.placeholder = placeholder;
    }

    public void get(Object with, String url, ImageView view, int placeholder) {
        get(with, url, view, placeholder, null);
    }

    /** with is a support Fragment or a Context; for anything else the ImageView's context is used. */
    public void get(Object with, String url, ImageView view, int placeholder, CropCircleTransformation transformation) {
        RequestManager manager = with instanceof Fragment ? Glide.with((Fragment) with)
                : Glide.with(with instanceof Context ? (Context) with : view.getContext());
        int res = placeholder != 0 ? placeholder : this.placeholder;
        DrawableRequestBuilder<String> request = manager.load(url).placeholder(res).error(res);
        if (transformation != null) {
            request = request.bitmapTransform(transformation);
        }
        request.into(view);
    }
}
