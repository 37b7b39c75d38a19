/*
 * Shows a contact page titled 一键拨号 with two entries, a qq value and a phone number, both loaded
 * from the contact request started in onCreateView. When the response arrives its callback stores
 * the values and displays them in the two text views. Tapping an entry opens qq through the helper
 * or opens the dialer prefilled with the phone number; before the response both values are empty
 * strings.
 */
package com.lc.ss.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.ss.R;
import com.lc.ss.conn.GetBoHao;
import com.fenrilio.helper.fragment.AppV4Fragment;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;
import com.fenrilio.helper.util.UtilApp;

public class NumbersFragment extends AppV4Fragment implements View.OnClickListener {
    private View view;
    private LinearLayout left_layout;
    private TextView title_bar_text;

    private TextView tv_qq;
    private TextView tv_phone;

    private LinearLayout qq_layout;
    private LinearLayout phone_layout;

    @Override
    protected int layoutId() {
        return 0;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_numbers, null);

        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);

        initView();
        // initView has run first, so tv_qq and tv_phone already exist when the callback writes to
        // them.
        getBoHao.execute(getActivity());

        return view;
    }

    private void initView() {
        left_layout = view.findViewById(R.id.left_layout);
        title_bar_text = view.findViewById(R.id.title_bar_text);

        // INVISIBLE rather than GONE hides the back button while keeping its space, so the title
        // keeps its position.
        left_layout.setVisibility(View.INVISIBLE);
        title_bar_text.setText("一键拨号");

        tv_qq = view.findViewById(R.id.tv_qq);
        tv_phone = view.findViewById(R.id.tv_phone);


        qq_layout = view.findViewById(R.id.qq_layout);
        phone_layout = view.findViewById(R.id.phone_layout);


        qq_layout.setOnClickListener(this);
        phone_layout.setOnClickListener(this);
    }

    //获取QQ 电话
    private String qq = "";
    private String phone = "";
    /**
     * On success stores both values for the click handlers and shows them in the two text views.
     */
    private GetBoHao getBoHao = new GetBoHao(new AsyCallBack<GetBoHao.Dian>() {
        @Override
        public void onSuccess(String toast, int what, GetBoHao.Dian dian) throws Exception {
            super.onSuccess(toast, what, dian);
            qq = dian.qq;
            phone = dian.mobile;
            tv_qq.setText(qq);
            tv_phone.setText(phone);
        }
    });

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.qq_layout:

                UtilApp.callQQ(qq);
                break;
            case R.id.phone_layout:
                // 打开拨号界面
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;

        }
    }

}
