/*
 * Lets the user request a return for an order: it shows the shop's contact details fetched by
 * GetShopInfo and posts the typed reason with the order id via PostSalereturn. The id comes from
 * the intent's "id" extra when data is loaded in onCreate. A success whose info is "1" asks the
 * order list and My page to refresh through their static listeners when these are set, then
 * closes. The server's message is shown as a toast after every submit.
 */
package com.lc.ss.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.ss.R;
import com.lc.ss.conn.GetShopInfo;
import com.lc.ss.conn.PostSalereturn;
import com.lc.ss.fragment.MyFragment;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TuiHuoActivity extends BaseActivity implements View.OnClickListener
{

    private LinearLayout left_layout;
    private TextView title_bar_text;

    private EditText tuihuo_content;

    private TextView tuikuan_sure;

    private String id = "";
    private String content = "";
    private TextView tuihuo_name;
    private TextView tuihuo_mobile;
    private TextView tuihuo_address;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_tuihuo);
        initView();
        getData();
    }


    private void getData()
    {
        // Overwrites the default "" with the intent's "id" extra; it is null if the caller set no
        // such extra.
        id = getIntent().getStringExtra("id");
        GetShopInfo getShopInfo = new GetShopInfo(new AsyCallBack<GetShopInfo.ShopInfo>()
        {
            @Override
            public void onSuccess(String toast, int what, GetShopInfo.ShopInfo info) throws Exception
            {
                super.onSuccess(toast, what, info);
                tuihuo_name.setText(info.uname);
                tuihuo_mobile.setText(info.mobile);
                // The address parts are concatenated in order with no separators between them.
                tuihuo_address.setText(info.province + info.city + info.county + info.address);
            }
        });
        getShopInfo.execute(context);
    }

    private void initView()
    {
        left_layout = (LinearLayout) findViewById(R.id.left_layout);
        left_layout.setOnClickListener(this);
        title_bar_text = (TextView) findViewById(R.id.title_bar_text);
        title_bar_text.setText("申请退货");
        tuihuo_content = (EditText) findViewById(R.id.tuihuo_content);

        tuihuo_name = (TextView) findViewById(R.id.tuihuo_name);
        tuihuo_mobile = (TextView) findViewById(R.id.tuihuo_mobile);
        tuihuo_address = (TextView) findViewById(R.id.tuihuo_address);


        tuikuan_sure = (TextView) findViewById(R.id.tuikuan_sure);
        tuikuan_sure.setOnClickListener(this);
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
                // Trimming makes a whitespace-only reason count as empty and trigger the prompt.
                content = tuihuo_content.getText().toString().trim();
                if (content.equals(""))
                {
                    UtilToast.show("请输入退货原因");
                } else
                {
                    // The reason is sent with every whitespace character removed, including inner
                    // spaces, so "wrong  size\n" becomes "wrongsize".
                    PostSalereturn postSalereturn = new PostSalereturn(id, replaceBlank(content), new AsyCallBack()
                    {
                        @Override
                        public void onSuccess(String toast, int what, Object info) throws Exception
                        {
                            super.onSuccess(toast, what, info);
                            // Only an info of "1" counts as done; otherwise the screen stays open
                            // with the toast from onEnd.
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
                    postSalereturn.execute(context);
                }

                break;
        }
    }

    /**
     * Removes every whitespace character from str, for example "a b\tc" gives "abc"; a null input
     * gives "".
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
