/*
 * Shows the districts of the city named by the "cname" extra in a grid and passes the picked one
 * to the home screen. getData runs GetCity asynchronously. On success it adds a leading "全部" entry
 * and then the server's districts to the same list that initView already bound to the adapter, and
 * refreshes the grid. Tapping a cell sends that entry's name and region id to
 * HomeFragment.home.editCity, then closes the screen.
 */
package com.lc.ss.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.ss.R;
import com.lc.ss.adapter.ChangeCountyAdapter;
import com.lc.ss.conn.GetCity;
import com.lc.ss.fragment.HomeFragment;
import com.lc.ss.model.City;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.ArrayList;
import java.util.List;

public class ChangeCountyActivity extends BaseActivity implements View.OnClickListener{
    private LinearLayout left_layout;
    private TextView title_bar_text;
    /**
     * onCreate overwrites this default with the extra, which is null when the extra is absent.
     */
    private String cname = "哈尔滨市";
    public List<City> list = new ArrayList<>();
    private GridView county_gridview;
    private ChangeCountyAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_county);
        cname = getIntent().getStringExtra("cname");
        initView();
        // initView must run first, because the success callback calls notifyDataSetChanged on the
        // adapter created there.
        getData();
    }

    private void getData() {
        GetCity countyCity = new GetCity(cname, new AsyCallBack<GetCity.CityInfo>() {
            @Override
            public void onSuccess(String toast, int types, GetCity.CityInfo info) throws Exception {
                super.onSuccess(toast, types, info);
                // The synthetic entry sits at grid position 0 with an empty region_id, so picking
                // it passes "" as the id to editCity.
                City allCity = new City();
                allCity.region_id = "";
                allCity.region_name = "全部";
                list.add(allCity);
                list.addAll(info.list);
                adapter.notifyDataSetChanged();
            }
        });
        countyCity.execute(this);
    }

    private void initView() {
        left_layout = (LinearLayout) findViewById(R.id.left_layout);
        left_layout.setOnClickListener(this);
        title_bar_text = (TextView) findViewById(R.id.title_bar_text);
        title_bar_text.setText("当前城市-"+cname);
        county_gridview = (GridView) findViewById(R.id.county_gridview);
        adapter = new ChangeCountyAdapter(ChangeCountyActivity.this,list);
        county_gridview.setAdapter(adapter);
        county_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // HomeFragment.home is a static reference. When it is null the choice is dropped,
                // but the screen still closes.
                if(HomeFragment.home!=null){
                    HomeFragment.home.editCity(list.get(position).region_name,list.get(position).region_id);
                }
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_layout:                  //返回
                finish();
                break;
        }
    }
}
