/*
 * Confirms redeeming one item, identified by the "gid" extra, with a delivery address header above
 * the item list. getData loads the items and, when type is "1", the stored address. The static
 * confirmExchange hook lets other code replace the name, phone and address while the screen is
 * alive. The redeem button needs a non-empty username, then sends gid with the address fields. On
 * success the mall and sign screens are refreshed and a dialog is shown: both buttons close this
 * screen and the detail screen, and "查看" also opens the exchange record screen.
 */
package com.lc.ss.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lc.ss.BaseApplication;
import com.lc.ss.R;
import com.lc.ss.adapter.ConfirmExchangeAdapter;
import com.lc.ss.conn.GetCashGood;
import com.lc.ss.conn.GetConfirmCash;
import com.lc.ss.dialog.CurrencyDialog;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;
import com.fenrilio.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

public class ConfirmExchangeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Assigned in onCreate and set to null in onDestroy. changeAddre overwrites the three address
     * fields and shows them in the header.
     */
    public static ConfirmExchange confirmExchange;

    public interface ConfirmExchange {
        void changeAddre(String phone, String name, String addre);
    }

    private TextView title_bar_text;
    private LinearLayout left_layout;
    private ListView confirm_exchange_listview;
    private ConfirmExchangeAdapter adapter;
    private TextView confirm_exchange_duihuan;
    private View headerView;
    private RelativeLayout change_address_layout;
    private LinearLayout no_address_layout, get_address_layout;
    private TextView tv_address_name;
    private TextView tv_address_phone;
    private TextView tv_address;

    /**
     * username also serves as the check in confirmExchange: while it is empty, no address is known
     * and redeeming is refused.
     */
    private String gid = "";
    private String username = "";
    private String mobile = "";
    private String address = "";

    private List<GetConfirmCash.CashGood> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_confirm_exchange);
        initView();
        gid = getIntent().getStringExtra("gid");
        getData();
        confirmExchange = new ConfirmExchange() {
            @Override
            public void changeAddre(String phone, String name, String addre) {
                username = name;
                mobile = phone;
                address = addre;
                visitableAddr();
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        confirmExchange = null;
    }

    /**
     * Shows the filled address block and hides the no-address prompt.
     */
    private void visitableAddr() {
        no_address_layout.setVisibility(View.GONE);
        get_address_layout.setVisibility(View.VISIBLE);
        tv_address_name.setText("收货人：" + username);
        tv_address_phone.setText(mobile);
        tv_address.setText("收货地址：" + address);
    }

    private void getData() {
        new GetConfirmCash(BaseApplication.BasePreferences.readUID(), gid, new AsyCallBack<GetConfirmCash.ConfirmCashInfo>() {
            @Override
            public void onSuccess(String toast, int type, GetConfirmCash.ConfirmCashInfo info) throws Exception {
                super.onSuccess(toast, type, info);
                // Type "1" means an address came back. Province, city, county and street are
                // joined with no separator into one string.
                if (info.type.equals("1")) {
                    username = info.username;
                    mobile = info.mobile;
                    address = info.province + info.city + info.county + info.address;
                    visitableAddr();
                } else {
                    no_address_layout.setVisibility(View.VISIBLE);
                    get_address_layout.setVisibility(View.GONE);
                }
                // Items are appended without clearing first; getData is only called from onCreate.
                list.addAll(info.list);
                adapter.notifyDataSetChanged();
            }
        }).execute(this);
    }

    private void initView() {
        left_layout = (LinearLayout) findViewById(R.id.left_layout);
        left_layout.setOnClickListener(this);
        title_bar_text = (TextView) findViewById(R.id.title_bar_text);
        title_bar_text.setText("确认兑换");
        confirm_exchange_duihuan = (TextView) findViewById(R.id.confirm_exchange_duihuan);
        confirm_exchange_duihuan.setOnClickListener(this);

        confirm_exchange_listview = (ListView) findViewById(R.id.confirm_exchange_listview);
        adapter = new ConfirmExchangeAdapter(this, list);
        // The header is inflated, scaled and added before setAdapter, which older ListView
        // versions require for header views.
        headerView = LayoutInflater.from(this).inflate(R.layout.comfirm_exchange_header_layout, null);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) headerView);
        change_address_layout = (RelativeLayout) headerView.findViewById(R.id.change_address_layout);
        change_address_layout.setOnClickListener(this);
        no_address_layout = (LinearLayout) headerView.findViewById(R.id.no_address_layout);
        get_address_layout = (LinearLayout) headerView.findViewById(R.id.get_address_layout);
        tv_address_name = (TextView) headerView.findViewById(R.id.tv_address_name);
        tv_address_phone = (TextView) headerView.findViewById(R.id.tv_address_phone);
        tv_address = (TextView) headerView.findViewById(R.id.tv_address);
        confirm_exchange_listview.addHeaderView(headerView);
        confirm_exchange_listview.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_layout:
                finish();
                break;
            case R.id.confirm_exchange_duihuan:
                confirmExchange();
                break;
            case R.id.change_address_layout:
                // Opens AddressActivity with type "3".
                startActivity(new Intent(ConfirmExchangeActivity.this, AddressActivity.class).putExtra("type", "3"));
                break;
        }
    }

    private void confirmExchange() {
        // An empty username shows a toast and sends no request.
        if (username.equals("")) {
            UtilToast.show("请填写地址");
        } else {
            new GetCashGood(BaseApplication.BasePreferences.readUID(), gid, username, mobile, address, new AsyCallBack<GetCashGood.CashGoodInfo>() {
                @Override
                public void onSuccess(String toast, int type, GetCashGood.CashGoodInfo info) throws Exception {
                    super.onSuccess(toast, type, info);
                    // The sign screen is refreshed as soon as the exchange succeeds, before the
                    // dialog appears.
                    if (SignActivity.sign != null) {
                        SignActivity.sign.refresh();
                    }
                    CurrencyDialog dialog = new CurrencyDialog(ConfirmExchangeActivity.this) {
                        @Override
                        protected void onRight() {
                            // successExchange finishes this screen and the detail screen first,
                            // then the record screen is started from this context.
                            successExchange();
                            dismiss();
                            ConfirmExchangeActivity.this.startActivity(new Intent(ConfirmExchangeActivity.this, ExchangeRecordActivity.class));
                        }

                        @Override
                        protected void onLeft() {
                            // This finishes the detail screen again after successExchange has
                            // already asked for it.
                            successExchange();
                            dismiss();
                            BaseApplication.INSTANCE.finishActivity(ExchangeDetailActivity.class);
                        }
                    };
                    dialog.setTitle("兑换成功");
                    dialog.setContent("可到兑换记录中查看");
                    dialog.setLeftText("知道了");
                    dialog.setRightText("查看");
                    dialog.show();
                }
            }).execute(this);
        }
    }

    /**
     * Calls the mall and sign refresh hooks when they are set, then closes this screen and
     * ExchangeDetailActivity.
     */
    private void successExchange() {
        if (IntegralMallActivity.mall != null) {
            IntegralMallActivity.mall.refresh();
        }
        if (SignActivity.sign != null) {
            SignActivity.sign.refresh();
        }
        finish();
        BaseApplication.INSTANCE.finishActivity(ExchangeDetailActivity.class);
    }
}
