/*
 * Has no screen of its own: it opens the selector at once and closes as soon as the selector
 * returns.
 */
package com.lc.ss.activity;

import android.content.Intent;
import android.os.Bundle;

import com.lc.ss.adapter.CommentListAdapter;
import com.module.selector.MultiImageSelectorActivity;

/**
 * Opens the image selector with the given extras and hands the picked paths to
 * CommentListAdapter.refreshShopDiscussListener.
 */
public class MultiSelectorImagesActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The caller's extras are forwarded unchanged, so whoever starts this activity sets the
        // selector options.
        startActivityForResult(new Intent(this, MultiImageSelectorActivity.class).putExtras(getIntent()), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && CommentListAdapter.refreshShopDiscussListener != null) {
            CommentListAdapter.refreshShopDiscussListener.setShopDisucssPhoto(data.getStringArrayListExtra("select_result"));
        }
        // Finishes on every result, including a cancel, so the user goes back to the caller.
        finish();
    }
}
