/*
 * Lists goods categories fetched once from GetGoodType when the screen opens. initView first
 * builds the adapter over `list`. getData's success callback then appends the returned categories,
 * refreshes the adapter, and shows either the list or the empty view.
 */
package com.lc.ss.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lc.ss.R;
import com.lc.ss.adapter.GoodClassifyAdapter;
import com.lc.ss.conn.GetGoodType;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.ArrayList;
import java.util.List;

public class GoodClassifyActivity extends BaseActivity implements View.OnClickListener{
    private LinearLayout left_layout;
    private TextView title_bar_text;
    private LinearLayout no_data_layout;
    private ListView good_classufy_listview;
    private GoodClassifyAdapter adapter;
    private List<GetGoodType.GoodType> list = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_good_classify);
        initView();
        getData();
    }
    private void getData() {
        // Results are appended, not replaced; the list only starts empty because this runs once
        // from onCreate.
        new GetGoodType(new AsyCallBack<GetGoodType.GoodTypeInfo>(){

            @Override
            public void onSuccess(String toast, int type, GetGoodType.GoodTypeInfo info) throws Exception {
                super.onSuccess(toast, type, info);
                list.addAll(info.list);
                adapter.notifyDataSetChanged();
                // Visibility is decided only on success; if the request fails, both views keep the
                // state the layout gave them.
                if (list.size()>0){
                    no_data_layout.setVisibility(View.GONE);
                    good_classufy_listview.setVisibility(View.VISIBLE);
                }else{
                    no_data_layout.setVisibility(View.VISIBLE);
                    good_classufy_listview.setVisibility(View.GONE);
                }
            }
        }).execute(this);
    }

    /**
     * Must run before getData: the callback uses the adapter, no_data_layout and the list view
     * created here.
     */
    private void initView(){
        left_layout= (LinearLayout) findViewById(R.id.left_layout);
        left_layout.setOnClickListener(this);
        title_bar_text= (TextView) findViewById(R.id.title_bar_text);
        title_bar_text.setText("商品分类");
        no_data_layout= (LinearLayout) findViewById(R.id.no_data_layout);
        good_classufy_listview= (ListView) findViewById(R.id.good_classufy_listview);
        adapter=new GoodClassifyAdapter(this,list);
        good_classufy_listview.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.left_layout:
                finish();
                break;
        }
    }
}
