/*
 * A recharge screen. GetPaytype fetches the preset amounts, RecordAdapter shows them in a grid,
 * and onItemSelect keeps the picked amount in money. Two rows switch paytype between "1" and "2".
 * Confirm requires a picked amount, then runs Getrecharge for the stored user id to get an order
 * number. Payment then starts either through BaseApplication.WeiXinPay or through the PayAction
 * built in onCreate. PayAction's success callback asks MyFragment to refresh and opens the
 * recharge record screen, and both its success and end callbacks finish this activity.
 */
package com.lc.ss.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lc.ss.BaseApplication;
import com.lc.ss.R;
import com.lc.ss.adapter.RecordAdapter;
import com.lc.ss.alipay.PayAction;
import com.lc.ss.conn.GetPaytype;
import com.lc.ss.conn.Getrecharge;
import com.lc.ss.fragment.MyFragment;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;
import com.fenrilio.helper.view.AppAdaptGrid;

import java.util.ArrayList;
import java.util.List;

public class ChongZhiActivity extends BaseActivity implements View.OnClickListener{
    /**
     * These fields are never filled with findViewById. initView uses them directly, so the
     * helper's binding must have filled them by the time initView runs.
     */
    @BoundView(R.id.left_layout)
    private LinearLayout left_layout;
    @BoundView(R.id.title_bar_text)
    private TextView title_bar_text;
    @BoundView(R.id.right_layout)
    private LinearLayout right_layout;
    @BoundView(R.id.right_text)
    private TextView right_text;
    @BoundView(R.id.sure_order_weixin_layout)
    private RelativeLayout sure_order_weixin_layout;
    @BoundView(R.id.sure_order_zhifubao_layout)
    private RelativeLayout sure_order_zhifubao_layout;
    @BoundView(R.id.sure_order_weixin_img)
    private ImageView sure_order_weixin_img;
    @BoundView(R.id.sure_order_zhifubao_img)
    private ImageView sure_order_zhifubao_img;
    @BoundView(R.id.record_gridView)
    private AppAdaptGrid record_gridView;
    @BoundView(R.id.chongzhi_sure)
    private TextView chongzhi_sure;
    private RecordAdapter adapter;
    private List<GetPaytype.Paytype> list = new ArrayList<>();
    /**
     * Starting at "2" means that, without a row tap, confirm takes the payAction branch.
     */
    private String paytype = "2";       //1微信  2支付宝
    private String money = "";
    private PayAction payAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, otherwise the platform throws
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉Activity的TITLE
        setContentView(R.layout.activity_chongzhi);
        payAction = new PayAction(ChongZhiActivity.this) {

            @Override
            protected void onSuccess() {
                // refreshMyListener is static. When it is null the refresh is skipped, but the
                // record screen still opens.
                if(MyFragment.refreshMyListener!=null){
                    MyFragment.refreshMyListener.refreshMy();
                }
                //支付成功后跳转充值记录界面
                startVerifyActivity(ChongZhiRecordActivity.class);
                finish();
            }
            @Override
            protected void onEnd() {
                finish();
            }
        };
        // initView creates the adapter before GetPaytype starts, because its success callback
        // calls notifyDataSetChanged on it.
        initView();
        GetPaytype getPaytype = new GetPaytype(new AsyCallBack<GetPaytype.Info>() {
            @Override
            public void onSuccess(String toast, int types, GetPaytype.Info info) throws Exception {
                super.onSuccess(toast, types, info);
                list.addAll(info.list);
                adapter.notifyDataSetChanged();
            }
        });
        getPaytype.execute(context);
    }

    private void initView() {
        left_layout.setOnClickListener(this);
        right_layout.setOnClickListener(this);
        right_text.setText("充值记录");
        title_bar_text.setText("充值");
        adapter = new RecordAdapter(context,list,0) {
            @Override
            protected void onItemSelect(GetPaytype.Paytype record) {
                money = record.money;
            }
        };
        record_gridView.setAdapter(adapter);
        sure_order_weixin_layout.setOnClickListener(this);
        sure_order_zhifubao_layout.setOnClickListener(this);
        chongzhi_sure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_layout:              //返回
                finish();
                break;
            case R.id.right_layout:             //充值记录
                startVerifyActivity(ChongZhiRecordActivity.class);
                break;
            case R.id.sure_order_weixin_layout:         //微信支付
                paytype = "1";
                sure_order_weixin_img.setImageResource(R.mipmap.chongzhi_xuanzhong);
                sure_order_zhifubao_img.setImageResource(R.mipmap.chongzhi_weixuanzhong);
                break;
            case R.id.sure_order_zhifubao_layout:       //支付宝支付
                paytype = "2";
                sure_order_weixin_img.setImageResource(R.mipmap.chongzhi_weixuanzhong);
                sure_order_zhifubao_img.setImageResource(R.mipmap.chongzhi_xuanzhong);
                break;
            case R.id.chongzhi_sure:
                //确定
                if (money.equals("")) {
                    UtilToast.show("请选择充值金额");
                    break;
                }
                Getrecharge getrecharge = new Getrecharge(BaseApplication.BasePreferences.readUID(), new AsyCallBack<Getrecharge.Info>() {
                    @Override
                    public void onSuccess(String toast, int types, Getrecharge.Info info) throws Exception {
                            super.onSuccess(toast, types, info);
                            // Worked amount for this branch: money "12.5" becomes 12.5, times 1000
                            // gives 12500, divided by 10 gives 1250.0, and the cast sends "1250"
                            // with the order number from Getrecharge.
                            if(paytype.equals("1")){//微信支付
                                BaseApplication.WXPC = "2";
                                // amount is sent in fen (yuan * 100)
                                BaseApplication.WeiXinPay.setNotifyUrl("http://shop.example/index.php/interfaces/Wechat/notifyurl").pay("示例商城",  "1", info.ordersn,(int)(Float.valueOf(money)*1000/10)+"");
                            }else if(paytype.equals("2")){//支付宝支付
                                // payAction receives money as the raw string. Any exception while
                                // starting it is only printed, and this screen stays open.
                                try {
                                    payAction.pay("示例商城", "1", info.ordersn, money);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                    }
                });
                // The request runs asynchronously, and payment starts only from its success
                // callback, so a failed request starts no payment.
                getrecharge.execute(this);


                break;
        }
    }
}
