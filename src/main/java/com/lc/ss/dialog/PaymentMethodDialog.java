/*
 * Payment-choice dialog on dialog_payment_method with two selectable rows and left, right and
 * cancel buttons. Tapping a row writes the choice into the static BaseApplication.payType and
 * swaps the two row images so only that row looks selected. The subclass's onLeft and onRight then
 * act on that shared value.
 */
package com.lc.ss.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lc.ss.BaseApplication;
import com.lc.ss.R;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

public abstract class PaymentMethodDialog extends BaseDialog implements View.OnClickListener {

    private ImageView dialog_weixin_img;
    private ImageView dialog_zhifubao_img;
    private RelativeLayout dialog_weixin_layout;
    private RelativeLayout dialog_zhifubao_layout ;

    private TextView dialog_cancel;
    private TextView dialog_left_tv;
    private TextView dialog_right_tv;

    public PaymentMethodDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_payment_method);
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

        dialog_weixin_img = (ImageView)findViewById(R.id.dialog_weixin_img);
        dialog_zhifubao_img = (ImageView)findViewById(R.id.dialog_zhifubao_img);
        dialog_weixin_layout = (RelativeLayout)findViewById(R.id.dialog_weixin_layout);
        dialog_weixin_layout.setOnClickListener(this);
        dialog_zhifubao_layout = (RelativeLayout)findViewById(R.id.dialog_zhifubao_layout);
        dialog_zhifubao_layout.setOnClickListener(this);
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
     * Unlike the other dialogs, only cancel closes here. Left and right just call the subclass,
     * which must dismiss itself if needed, and row taps keep the dialog open so the choice can
     * change.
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
            // Nothing here sets an initial payType or image, so until a row is tapped the value is
            // whatever an earlier write left in BaseApplication, and the images are those of the
            // layout.
            case R.id.dialog_weixin_layout:
            //1表示微信，2表示支付宝
                BaseApplication.payType=1;
                // The tapped row gets chongzhi_xuanzhong and the other chongzhi_weixuanzhong;
                // tapping the zhifubao row, for example, sets payType to 2 and reverses this pair.
                dialog_weixin_img.setImageResource(R.mipmap.chongzhi_xuanzhong);
                dialog_zhifubao_img.setImageResource(R.mipmap.chongzhi_weixuanzhong);
                break;
            case R.id.dialog_zhifubao_layout:
                BaseApplication.payType=2;
                dialog_weixin_img.setImageResource(R.mipmap.chongzhi_weixuanzhong);
                dialog_zhifubao_img.setImageResource(R.mipmap.chongzhi_xuanzhong);
                break;
        }
    }

    protected abstract void onLeft();

    protected abstract void onRight();
}
