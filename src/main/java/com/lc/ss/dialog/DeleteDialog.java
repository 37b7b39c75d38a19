package com.lc.ss.dialog;

import android.content.Context;

/**
 * Asks before deleting; the right button confirms through OnYes, either button closes it.
 */
public abstract class DeleteDialog extends EmptyDialog {

    public DeleteDialog(Context context) {
        super(context);
        setTitle("是否删除");
    }

    @Override
    protected void onLeft() {
    }

    @Override
    protected void onRight() {
        OnYes();
    }

    protected abstract void OnYes();
}
