/*
 * A bottom-sheet popup built from an inflated layout that goes through the screen helper's
 * loadViewGroup. The public constructor fixes the photo layout and its two button ids, and the
 * protected one lets subclasses pass another layout and other ids. The cancel button is looked up
 * by a fixed id in whichever layout is used, and it only dismisses.
 */
package com.lc.ss.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.lc.ss.R;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

/**
 * Bottom menu "拍照 / 从相册选择 / 取消"; the two choices go to the given listener by id.
 */
public class SelectPicPopWindow extends PopupWindow {

    public SelectPicPopWindow(Activity context, View.OnClickListener itemsOnClick) {
        this(context, itemsOnClick, R.layout.pop_select_pic, R.id.btn_take_photo, R.id.btn_pick_photo);
    }

    protected SelectPicPopWindow(Activity context, View.OnClickListener itemsOnClick, int layoutId, int id1, int id2) {
        // The layout is inflated with a null parent, so its root's layout params are not applied;
        // the popup spans the full width and wraps its height.
        super(ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) LayoutInflater.from(context).inflate(layoutId, null)),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View view = getContentView();
        view.findViewById(id1).setOnClickListener(itemsOnClick);
        // Clicking one of the two choices does not dismiss the popup here; that is left to the
        // listener.
        view.findViewById(id2).setOnClickListener(itemsOnClick);
        // Every layout passed in needs a view with the id btn_cancel.
        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The popup is focusable, so it receives key events such as back; its transparent
        // background lets the layout's own shape show.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setAnimationStyle(R.style.mypopwindow_anim_style);
    }
}
