package com.fenrilio.helper.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.fenrilio.helper.util.UtilMatches;
import com.fenrilio.helper.util.UtilToast;

/** Phone number field. */
public class AppUsername extends EditText {

    public AppUsername(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The trimmed number; toasts and throws when it is empty or not a mobile number. */
    public String getTextString() throws Exception {
        String text = getText().toString().trim();
        if (text.length() == 0) {
            UtilToast.show("请输入手机号");
            throw new Exception("empty mobile");
        }
        if (!UtilMatches.checkMobile(text)) {
            UtilToast.show("请输入正确格式的手机号");
            throw new Exception("bad mobile");
        }
        return text;
    }
}
