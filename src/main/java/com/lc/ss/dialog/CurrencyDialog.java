/*
 * Two-button confirm dialog with title, content text and a cancel control, built on
 * dialog_currency. The constructor inflates and scales the layout, then wires all three buttons to
 * this listener. Subclasses supply onLeft and onRight, and the setters change texts and colours
 * once the dialog is built.
 */
package com.lc.ss.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lc.ss.R;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

public abstract class CurrencyDialog extends BaseDialog implements View.OnClickListener {

    private TextView dialog_title;

    private TextView dialog_content;

    private TextView dialog_cancel;
    private TextView dialog_left_tv;
    private TextView dialog_right_tv;

    public CurrencyDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_currency);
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
        dialog_content = (TextView) findViewById(R.id.dialog_content);
        dialog_title = (TextView) findViewById(R.id.dialog_title);
    }

    /**
     * Overloads rather than overrides Dialog.setTitle(CharSequence): a String argument lands here,
     * and any other CharSequence goes to the platform method. dialog_title is never dereferenced
     * in initView, so a layout without it leaves it null and this call does nothing.
     */
    public void setTitle(String title) {
        if (dialog_title != null) {
            dialog_title.setText(title);
        }
    }

    public void setContent(String content) {
        if (dialog_content != null) {
            dialog_content.setText(content);
        }
    }

    public void setContentColor(int color){
        if (dialog_content != null) {
            dialog_content.setTextColor(color);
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

    public void setRightTextColor(int color) {
        if (dialog_right_tv != null) {
            dialog_right_tv.setTextColor(color);
        }
    }

    /**
     * Every click ends at the trailing dismiss, so the left and right callbacks run first and the
     * dialog then closes; the cancel case only closes.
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
