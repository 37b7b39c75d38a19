/*
 * Lets the user request a refund for an order up to a maximum amount. The order id and the maximum
 * money come from the intent, and the maximum is shown next to the amount field. On submit it
 * checks, in order, the reason, the amount, that the amount is not above the maximum, and the
 * payment account, showing the first failing prompt. When all pass it posts PostPricereturn. A
 * success whose info is "1" refreshes the order list and My page through their static listeners
 * when set, then closes; the server's message is always toasted.
 */
package com.lc.ss.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.ss.BaseApplication;
import com.lc.ss.R;
import com.lc.ss.conn.PostPricereturn;
import com.lc.ss.fragment.MyFragment;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TuiKuanActivity extends BaseActivity implements View.OnClickListener
{

    private LinearLayout left_layout;
    private TextView title_bar_text;

    private EditText tuikuan_content;

    private TextView tuikuan_sure;

    private String id = "";
    private String money = "";
    private String content = "";
    private EditText tuikuan_money;
    private EditText tuikuan_zhifubao;
    private TextView tuikuan_maxmoney;

    private String paynum = "";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_tuikuan);
        initView();
        getData();
    }


    private void getData()
    {
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        // money is both the shown limit and the bound the submit check compares against.
        money = intent.getStringExtra("money");

        tuikuan_maxmoney.setText("最多" + money);
    }

    private void initView()
    {
        left_layout = (LinearLayout) findViewById(R.id.left_layout);
        left_layout.setOnClickListener(this);
        title_bar_text = (TextView) findViewById(R.id.title_bar_text);
        title_bar_text.setText("申请退款");
        tuikuan_content = (EditText) findViewById(R.id.tuikuan_content);

        tuikuan_money = (EditText) findViewById(R.id.tuikuan_money);
        tuikuan_zhifubao = (EditText) findViewById(R.id.tuikuan_zhifubao);


        tuikuan_maxmoney = (TextView) findViewById(R.id.tuikuan_maxmoney);


        tuikuan_sure = (TextView) findViewById(R.id.tuikuan_sure);
        tuikuan_sure.setOnClickListener(this);
        // The amount field is configured by a shared helper with the argument 2.
        BaseApplication.setEditTextListener(tuikuan_money, 2);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.left_layout:
                finish();
                break;
            case R.id.tuikuan_sure:
                content = tuikuan_content.getText().toString().trim();

                paynum = tuikuan_zhifubao.getText().toString().trim();

                String real_money = tuikuan_money.getText().toString().trim();

                // b becomes true only when both amounts are present and the entered one is not
                // greater: with a maximum of 50.00, input 50 passes and 50.01 fails. Both strings
                // go through changeMoneyStr before parsing.
                boolean b = false;
                if (!money.equals("")
                        && !real_money.equals(""))
                {
                    if (!(Double.parseDouble(BaseApplication.changeMoneyStr(real_money)) > Double.parseDouble(BaseApplication.changeMoneyStr(money))))
                    {
                        b = true;
                    }
                }

                // The order matters: an empty amount also leaves b false, so the empty-amount
                // prompt must come before the limit prompt.
                if (content.equals(""))
                {
                    UtilToast.show("请输入退款原因");
                } else if (real_money.equals(""))
                {
                    UtilToast.show("请输入退款金额");
                } else if (!b)
                {
                    UtilToast.show("退款金额不能超过" + money);
                } else if (paynum.equals(""))
                {
                    UtilToast.show("请输入支付宝账号");
                } else
                {
                    // The amount is sent as typed (trimmed), not as the changeMoneyStr form. The
                    // reason has all whitespace removed, and the account is only trimmed.
                    PostPricereturn postPricereturn = new PostPricereturn(id, real_money, replaceBlank(content), paynum, new AsyCallBack()
                    {
                        @Override
                        public void onSuccess(String toast, int what, Object info) throws Exception
                        {
                            super.onSuccess(toast, what, info);
                            // Only an info of "1" closes the screen; any other result leaves the
                            // form filled for another try.
                            if (info.equals("1"))
                            {
                                // Each listener is null-checked because it is only set while its
                                // screen exists.
                                if (MyOrderActivity.refreshOrderListener != null)
                                {
                                    MyOrderActivity.refreshOrderListener.refreshOrder();
                                }
                                if (MyFragment.refreshMyListener != null)
                                {
                                    MyFragment.refreshMyListener.refreshMy();
                                }
                                finish();
                            }
                        }

                        @Override
                        public void onEnd(String toast, int what) throws Exception
                        {
                            super.onEnd(toast, what);
                            UtilToast.show(toast);
                        }
                    });
                    postPricereturn.execute(context);
                }

                break;
        }
    }


    /**
     * Removes every whitespace character from str, so "late  delivery\n" gives "latedelivery"; a
     * null input gives "".
     */
    public static String replaceBlank(String str)
    {
        String dest = "";
        if (str != null)
        {
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(str);
            dest = m.replaceAll("");
        }
        return dest;
    }
}
