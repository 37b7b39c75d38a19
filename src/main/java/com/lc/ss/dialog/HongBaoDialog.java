/*
 * Bottom-anchored result dialog for the 红包 outcome, on layout dialog_hongbao. The constructor
 * sizes the window to full width and content height, shows the dialog at once, then binds views;
 * callers follow with setResult to fill in the outcome. Outside taps, the back key and the close
 * image all dismiss it.
 */
package com.lc.ss.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.ss.R;

//红包结果弹窗
public abstract class HongBaoDialog extends BaseDialog1 implements View.OnClickListener{

    private ImageView hongbao_img;
    private TextView hongbao_price;
    private LinearLayout price_layout;
    private LinearLayout tishi_layout;
    private ImageView cancel_img;

    public HongBaoDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_hongbao);
        setCanceledOnTouchOutside(true); // 点击外部区域关闭Dialog
        setCancelable(true); // 返回键关闭Dialog
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Attributes are set before show, so the dialog first appears already at full width along
        // the bottom edge.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity= Gravity.BOTTOM;
        window.setAttributes(lp);
        show();
        hongbao_img = (ImageView)findViewById(R.id.hongbao_img);
        cancel_img = (ImageView)findViewById(R.id.cancel_img);
        cancel_img.setOnClickListener(this);
        price_layout = (LinearLayout)findViewById(R.id.price_layout);
        tishi_layout = (LinearLayout)findViewById(R.id.tishi_layout);
        hongbao_price = (TextView)findViewById(R.id.hongbao_price);
    }

    /**
     * Success shows both price rows and the success image. Failure hides the rows with INVISIBLE,
     * which keeps their space so the dialog's height matches either way, and leaves the
     * hongbao_price text untouched.
     */
    public void setResult(boolean success,String price){
        if(success){
            price_layout.setVisibility(View.VISIBLE);
            tishi_layout.setVisibility(View.VISIBLE);
            hongbao_price.setText(price);
            hongbao_img.setImageResource(R.mipmap.hb_success);
        }else{
            price_layout.setVisibility(View.INVISIBLE);
            tishi_layout.setVisibility(View.INVISIBLE);
            hongbao_img.setImageResource(R.mipmap.hb_fail);
        }

    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case  R.id.cancel_img:
                dismiss();
                break;
        }
        dismiss();
    }

    protected abstract void OnYes();
}
