/*
 * Builds the password dialog in code from design-px sizes, then scales the whole layout to the
 * screen. The text watcher calls inputFinish when the sixth digit arrives; that dismisses the
 * dialog and passes the digits to the subclass through OnYes.
 */
package com.lc.ss.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.ss.util.OnPasswordInputFinish;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

/**
 * Balance payment password. Once six digits are typed the dialog closes and hands them to OnYes.
 */
public abstract class PayDialog extends BaseDialog implements OnPasswordInputFinish {

    private EditText pay_password;

    public PayDialog(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        // Sizes here are in design px and loadViewGroup turns them into screen px at the end; for
        // example, 520 becomes 780 on a screen 1.5 times the design width.
        layout.setPadding(40, 40, 40, 40);
        TextView title = new TextView(context);
        title.setText("请输入支付密码");
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30);
        layout.addView(title);
        pay_password = new EditText(context);
        pay_password.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // Input is capped at six characters, the length afterTextChanged waits for.
        pay_password.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        pay_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 6) {
                    inputFinish();
                }
            }
        });
        layout.addView(pay_password, new LinearLayout.LayoutParams(520, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Scaling happens only after every child is added, because the tree is walked once, at
        // this point.
        setContentView(ScaleScreenHelperFactory.getInstance().loadViewGroup(layout));
    }

    @Override
    public void inputFinish() {
        dismiss();
        OnYes(pay_password.getText().toString());
    }

    protected abstract void OnYes(String str);
}
