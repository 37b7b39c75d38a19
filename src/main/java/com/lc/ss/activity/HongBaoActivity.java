/*
 * Each tap on tv_get_bao sends a new GetPacketList request with the stored user id. A success
 * shows the returned data and flag in a HongBaoDialog, which is created once and reused for later
 * results.
 */
package com.lc.ss.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.ss.BaseApplication;
import com.lc.ss.R;
import com.lc.ss.conn.GetPacketList;
import com.lc.ss.dialog.HongBaoDialog;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

public class HongBaoActivity extends BaseActivity implements View.OnClickListener {

    //返回布局
    @BoundView(R.id.left_layout)
    private LinearLayout left_layout;

    //标题栏文字布局
    @BoundView(R.id.title_bar_text)
    private TextView title_bar_text;

    //抢红包
    @BoundView(R.id.tv_get_bao)
    private TextView tv_get_bao;

    /**
     * Values from the last successful response, handed to the dialog through setResult.
     */
    private String price = "";
    private boolean isQiang = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hongbao);
        initView();
    }

    private void getData() {
        // A new request is built on every call. onSuccess stores the result and shows the dialog,
        // and onEnd shows the returned toast text after each request.
        new GetPacketList(BaseApplication.BasePreferences.readUID(), new AsyCallBack<GetPacketList.PacketListInfo>() {

            @Override
            public void onSuccess(String toast, int code, Object o, GetPacketList.PacketListInfo info) throws Exception {
                super.onSuccess(toast, code, o, info);
                price = info.data;
                isQiang = info.flag;
                showHongBao();
            }

            @Override
            public void onEnd(String toast, int code) throws Exception {
                super.onEnd(toast, code);
                UtilToast.show(toast);
            }
        }).execute(this);
    }

    private void initView() {
        left_layout.setOnClickListener(this);
        title_bar_text.setText("抢红包");

        tv_get_bao.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.left_layout:
                finish();
                break;
            case R.id.tv_get_bao:
                getData();
                break;
        }
    }

    private HongBaoDialog dialog;

    /**
     * setResult runs before show in both branches, so a reused dialog displays the newest price
     * and flag.
     */
    private void showHongBao() {
        if (dialog == null) {
            dialog = new HongBaoDialog(context) {
                @Override
                protected void OnYes() {

                }
            };
            dialog.setResult(isQiang, price);
            dialog.show();
        } else {
            dialog.setResult(isQiang, price);
            dialog.show();
        }
    }

}
