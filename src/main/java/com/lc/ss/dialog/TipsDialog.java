/*
 * Agreement prompt built from HTML text with two links, plus agree and cancel buttons. The text is
 * parsed into spans, each URLSpan is swapped for a ClickableSpan that opens XieYiActivity, and
 * LinkMovementMethod routes taps on the TextView to those spans. Either button runs its abstract
 * callback and then dismisses.
 */
package com.lc.ss.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.lc.ss.R;
import com.lc.ss.activity.XieYiActivity;
import com.fenrilio.helper.util.UtilToast;

/**
 * 用户协议与隐私政策提示弹窗
 */
public abstract class TipsDialog extends BaseDialog {

    private TextView tv_name;


    private Context context;

    public TipsDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_tips);
        this.context = context;
        tv_name = findViewById(R.id.tv_name);
        // Each link's href is its own label text, 服务协议 or 隐私协议. The click handler compares hrefs
        // against these exact strings, so both places must change together.
        String data = "请你务必审慎阅读、充分理解“用户协议”和“隐私政策”各条款，包括但不限于：访问您的地理位置、获取您的相册内容等服务，我们需要收集你的设备信息、操作日志等个人信息。你可以在您的手机号中查看、变更、删除个人信息并管理你的授权。你可阅读<font color='#E84C09'><a href='服务协议'>《服务协议》</a></font>和<font color='#E84C09'><a href='隐私协议'>《隐私协议》</a></font>了解详细信息。如你同意，请点击“同意”开始接受我们的服务。";
        tv_name.setText(Html.fromHtml(data));
        // Without this movement method the TextView would not pass taps to the ClickableSpans set
        // below.
        tv_name.setMovementMethod(LinkMovementMethod.getInstance());

        // This text replaces the plain fromHtml result. In this copy each link range carries a
        // ClickableSpan in place of its URLSpan.
        tv_name.setText(getClickableHtml(data));

        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before dismiss, so the subclass still sees the dialog open.
                oncancel();
                dismiss();
            }
        });

        findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubmit();
                dismiss();
            }
        });

    }


    /**
     * The ClickableSpan takes the link's exact start, end and flags. The URLSpan is removed, so a
     * tap reaches the ClickableSpan and not the URLSpan, whose href is no URL.
     */
    private void setLinkClickable(final SpannableStringBuilder clickableHtmlBuilder,
                                  final URLSpan urlSpan) {
        int start = clickableHtmlBuilder.getSpanStart(urlSpan);
        int end = clickableHtmlBuilder.getSpanEnd(urlSpan);
        int flags = clickableHtmlBuilder.getSpanFlags(urlSpan);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // The removed URLSpan is still held by this closure, so its href stays readable
                // after removeSpan.
                String href = urlSpan.getURL();
                UtilToast.show(href);
                System.out.println(href);
                // Both hrefs start the same XieYiActivity with no extras; an href matching neither
                // only shows the toast.
                if (href.equals("服务协议")) {
                    context.startActivity(new Intent(context, XieYiActivity.class));
                } else if (href.equals("隐私协议")) {
                    context.startActivity(new Intent(context, XieYiActivity.class));
                }

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Draws link text in the same #E84C09 as the markup's font colour, without
                // underline.
                ds.setColor(Color.parseColor("#E84C09"));
                ds.setUnderlineText(false);
            }
        };
        clickableHtmlBuilder.setSpan(clickableSpan, start, end, flags);
        clickableHtmlBuilder.removeSpan(urlSpan);
    }

    /**
     * Parses the HTML again on its own, copies it into a mutable builder and converts every
     * URLSpan found over the full text length.
     */
    private CharSequence getClickableHtml(String html) {
        Spanned spannedHtml = Html.fromHtml(html);
        SpannableStringBuilder clickableHtmlBuilder = new SpannableStringBuilder(spannedHtml);
        URLSpan[] urls = clickableHtmlBuilder.getSpans(0, spannedHtml.length(), URLSpan.class);
        for (final URLSpan span : urls) {
            setLinkClickable(clickableHtmlBuilder, span);
        }
        return clickableHtmlBuilder;
    }

    public abstract void onSubmit();

    public abstract void oncancel();

}
