/*
 * Lists the activity entries fetched once from GetActive and opens a screen chosen by the tapped
 * entry's id. onCreate builds the list view on a shared list, then getData appends the server's
 * entries to that list and notifies the adapter. Ids 1 to 6 each map to a screen; 3 and 4 both
 * open HotSaleActivity and differ only in the title extra it shows, and any other id does nothing.
 */
package com.lc.ss.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lc.ss.R;
import com.lc.ss.adapter.HuoDongAdapter;
import com.lc.ss.conn.GetActive;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动
 */
public class HuoDongActivity extends BaseActivity implements View.OnClickListener {
    private TextView title_bar_text;
    private LinearLayout left_layout;
    private ListView huodong_listview;
    private List<GetActive.Active> list=new ArrayList<>();
    private HuoDongAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_huodong);
        initView();
        getData();
    }

    private void getData() {
        new GetActive(new AsyCallBack<GetActive.ActiveInfo>() {
            @Override
            public void onSuccess(String toast, int what, GetActive.ActiveInfo activeInfo) throws Exception {
                super.onSuccess(toast, what, activeInfo);
                // Appends without clearing, which holds because getData runs only once, from
                // onCreate.
                list.addAll(activeInfo.list);
                adapter.notifyDataSetChanged();
            }
        }).execute(this);
    }

    private void initView() {
        left_layout = (LinearLayout) findViewById(R.id.left_layout);
        left_layout.setOnClickListener(this);
        title_bar_text = (TextView) findViewById(R.id.title_bar_text);
        // The title here is fixed text, unlike HotSaleActivity, which takes its title from the
        // launching intent.
        title_bar_text.setText("活动");
        huodong_listview = (ListView) findViewById(R.id.huodong_listview);
        adapter=new HuoDongAdapter(this,list);
        huodong_listview.setAdapter(adapter);
        huodong_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The branch depends on the entry's id from the server, not on its position, so
                // reordering the list does not change where a tap leads.
                if(list.get(i).id==1){
                    startActivity(new Intent(HuoDongActivity.this,NewGoodActivity.class));
                }else if(list.get(i).id==2){
                    startActivity(new Intent(HuoDongActivity.this,ManJianAreaActivity.class));
                }else if(list.get(i).id==3){
                    startActivity(new Intent(HuoDongActivity.this,HotSaleActivity.class).putExtra("title","品牌特卖"));
                }else if(list.get(i).id==4){
                    startActivity(new Intent(HuoDongActivity.this,HotSaleActivity.class).putExtra("title","特卖"));
                }else if(list.get(i).id==5){
                    startActivity(new Intent(HuoDongActivity.this,CouponHuodongActivity.class));
                }else if(list.get(i).id==6){
                    startActivity(new Intent(HuoDongActivity.this,SetMealAreaActivity.class));//优惠套餐
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Closes this screen when the title bar's back area is tapped.
        switch (view.getId()) {
            case R.id.left_layout:
                finish();
                break;
        }
    }
}
