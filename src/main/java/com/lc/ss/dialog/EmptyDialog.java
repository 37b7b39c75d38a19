/*
 * Two-button dialog with a title and cancel control but no content text, on layout dialog_empty.
 * It is built like the currency dialog: inflate and scale the layout, wire the three buttons to
 * this listener, then subclasses answer onLeft and onRight.
 */
package com.lc.ss.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lc.ss.R;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

public abstract class EmptyDialog extends BaseDialog implements View.OnClickListener {

    private TextView dialog_title;

    private TextView dialog_cancel;
    private TextView dialog_left_tv;
    private TextView dialog_right_tv;

    public EmptyDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_empty);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) (getWindow().getDecorView()));
        initView();
    }

    private void initView() {
        dialog_left_tv = (TextView) findViewById(R.id.dialog_left_tv);
        dialog_left_tv.setOnClickListener(this);
        dialog_right_tv = (TextView) findViewById(R.id.dialog_right_tv);
        dialog_right_tv.setOnClickListener(this);
        dialog_cancel = (TextView) findViewById(R.id.dialog_cancel);
        dialog_cancel.setOnClickListener(this);

        // The title is looked up under dialog_empty_title, not dialog_title. Unlike the buttons it
        // is not dereferenced here, so if it is missing it stays null and setTitle ignores calls.
        dialog_title = (TextView) findViewById(R.id.dialog_empty_title);
    }

    public void setTitle(String title) {
        if (dialog_title != null) {
            dialog_title.setText(title);
        }
    }

    public void setLeftText(String text) {
        if (dialog_left_tv != null) {
            dialog_left_tv.setText(text);
        }
    }

    public void setRightText(String text) {
        if (dialog_right_tv != null) {
            dialog_right_tv.setText(text);
        }
    }

    /**
     * The dismiss after the switch runs for every click, so onLeft or onRight always finish before
     * the dialog closes.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_cancel:
                dismiss();
                break;
            case R.id.dialog_left_tv:
                onLeft();
                break;
            case R.id.dialog_right_tv:
                onRight();
                break;
        }
        dismiss();
    }

    protected abstract void onLeft();

    protected abstract void onRight();
}
