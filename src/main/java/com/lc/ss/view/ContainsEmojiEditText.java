/*
 * An edit field whose extra input filter rejects any inserted text containing emoji-like
 * characters and tells the user by toast.
 */
package com.lc.ss.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

import com.fenrilio.helper.util.UtilToast;

import java.util.Arrays;

/**
 * EditText that drops typed or pasted text containing emoji.
 */
public class ContainsEmojiEditText extends EditText {

    public ContainsEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Existing filters, such as a length limit from XML, are kept, and this filter is added
        // after them.
        InputFilter[] filters = Arrays.copyOf(getFilters(), getFilters().length + 1);
        filters[filters.length - 1] = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                for (int i = start; i < end; i++) {
                    int type = Character.getType(source.charAt(i));
                    // SURROGATE catches halves of characters beyond the basic plane, and
                    // OTHER_SYMBOL catches symbol characters within it.
                    if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL) {
                        UtilToast.show("不支持输入表情");
                        // Returning empty text drops the whole inserted chunk, even if only one
                        // character matched; returning null keeps the input as typed.
                        return "";
                    }
                }
                return null;
            }
        };
        setFilters(filters);
    }
}
