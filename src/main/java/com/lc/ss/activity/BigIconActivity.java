/*
 * A full-screen image pager over the shared Icon list in BaseApplication.list, opening at the
 * index given by the "position" extra. initView builds one ImageView per icon up front. It asks
 * GlideLoader to fill each view from a fixed host prefix plus the icon's img path, with a
 * placeholder image, and the prebuilt views go to a ViewPagerAdapter. A "current/total" counter in
 * the title follows the selected page, and tapping any image closes the screen.
 */
package com.lc.ss.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lc.ss.BaseApplication;
import com.lc.ss.R;
import com.lc.ss.model.Icon;
import com.fenrilio.helper.glide.GlideLoader;

import java.util.ArrayList;
import java.util.List;

public class BigIconActivity extends BaseActivity{
    private ViewPager viewpager;
    private ViewPagerAdapter adapter;
    private List<ImageView> images;
    private List<Icon> iconList = new ArrayList<>();   //图片集合
    private TextView title;
    private int position = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_big_icon);
        // iconList now points at the application-wide list instead of the empty field default.
        // That list must be set before this screen opens, because initView calls size() on it.
        iconList= BaseApplication.list;
        position = getIntent().getIntExtra("position",0);
        initView();
    }
    private void initView() {
        images = new ArrayList<>();
        for(int i = 0 ; i < iconList.size();i++){
            ImageView img = new ImageView(this);
            GlideLoader.getInstance().get(context,"http://shop.example/"+iconList.get(i).img,img,R.mipmap.zhanw2);
            images.add(img);
        }
        Log.e("图片集合",""+iconList.size());
        Log.e("ImageView数",""+images.size());
        title = (TextView) findViewById(R.id.title);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        adapter = new ViewPagerAdapter();
        viewpager.setAdapter(adapter);
        // The guard avoids showing a counter for an empty list. The counter is 1-based, so with 5
        // icons and position 2 it reads "3/5".
        if(iconList.size()>0){
            title.setText((position+1)+"/"+iconList.size());
        }
        // The page listener is registered only after setCurrentItem, so the first counter text
        // comes from the setText above and not from onPageSelected.
        viewpager.setCurrentItem(position);
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {
                title.setText((position+1)+"/"+iconList.size());
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Each page is the very ImageView stored at that index. isViewFromObject therefore compares by
     * identity, and destroyItem detaches that same view so it can be added again when the page
     * comes back.
     */
    private class ViewPagerAdapter extends PagerAdapter{


        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(images.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // The listener is attached again each time the page is instantiated, and a tap on any
            // image finishes the activity.
            images.get(position).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            container.addView(images.get(position));
            return images.get(position);
        }
    }
}
