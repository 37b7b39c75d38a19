/*
 * Builds and posts a review for the goods of one order, whose id comes from the "id" extra.
 * Loading the order detail fills list_mall with the goods and adds one DataMode per good to list,
 * and both lists go to CommentListAdapter. When posting, the two lists are read by matching index.
 * A footer holds three star pickers for packaging, delivery speed and delivery service, and an
 * anonymous toggle switches hidden between "0" and "1". pinJson builds the JSON body and a map of
 * photo files for each good, and does not send if any good's content is blank. On a "1" result it
 * asks other screens to refresh and then finishes.
 */
package com.lc.ss.activity;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.ss.BaseApplication;
import com.lc.ss.R;
import com.lc.ss.adapter.CommentListAdapter;
import com.lc.ss.conn.GetGoodsOrderdetail;
import com.lc.ss.conn.PostAppraise;
import com.lc.ss.fragment.FindFragment;
import com.lc.ss.fragment.MyFragment;
import com.lc.ss.model.DataMode;
import com.lc.ss.util.UtilPermission;
import com.lc.ss.view.ArgumentView;
import com.lc.ss.view.StarView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;
import com.fenrilio.helper.util.UtilToast;
import com.fenrilio.helper.view.AppAdaptList;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description 发表评价
 */
public class CommentActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout left_layout;
    private TextView title_bar_text;
    private LinearLayout comment_niming;
    private ImageView comment_niming_img;
    private LinearLayout comment_shaidan;
    private ImageView comment_shaidan_img;
    private TextView comment_post;
    private AppAdaptList comment_listView;
    LayoutInflater inflater;
    private ArgumentView comment_star1;
    private ArgumentView comment_star2;
    private ArgumentView comment_star3;

    private List<DataMode> list = new ArrayList<>();
    private List<GetGoodsOrderdetail.MallEvaluate> list_mall = new ArrayList<>();

    /**
     * Built with an empty id; getData sets the id from the intent before executing.
     */
    private GetGoodsOrderdetail getGoodsOrderdetail = new GetGoodsOrderdetail("", new AsyCallBack<GetGoodsOrderdetail.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetGoodsOrderdetail.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            mInfo = info;
            list_mall.clear();
            list_mall.addAll(mInfo.list);
            // Adds one DataMode per good, so list.get(j) in pinJson belongs to the same good as
            // list_mall.get(j).
            for (int i = 0; i < list_mall.size(); i++) {
                DataMode dataMode = new DataMode();
                list.add(dataMode);
            }

            comment_listView.setAdapter(new CommentListAdapter(list, context, list_mall) {
            });

        }
    });

    private GetGoodsOrderdetail.Info mInfo;

    private String id = "";
    private String hidden = "0";
    private String option = "";
    private String picnum = "";
    /**
     * Each flag stays true until its picker reports a selection. While true, pinJson sends 5 for
     * that rating instead of the stored index.
     */
    private boolean st1 = true;
    private boolean st2 = true;
    private boolean st3 = true;

    /**
     * These start at 4, the same index the pickers are preset to with setSelect(4). pinJson sends
     * index plus one, so 4 becomes 5.
     */
    private int star1 = 4;
    private int star2 = 4;
    private int star3 = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        setContentView(R.layout.activity_comment);
        id = getIntent().getStringExtra("id");
        initView();
        // Requests storage and camera permissions before the order detail is loaded.
        UtilPermission.Permission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        getData();
    }

    private void getData() {
        this.getGoodsOrderdetail.id = id;
        this.getGoodsOrderdetail.execute(this.context);
    }

    private void initView() {
        left_layout = (LinearLayout) findViewById(R.id.left_layout);
        left_layout.setOnClickListener(this);
        title_bar_text = (TextView) findViewById(R.id.title_bar_text);
        title_bar_text.setText("发表评价");
        comment_niming = (LinearLayout) findViewById(R.id.comment_niming);
        comment_niming.setOnClickListener(this);
        comment_shaidan = (LinearLayout) findViewById(R.id.comment_shaidan);
        comment_shaidan.setOnClickListener(this);
        comment_niming_img = (ImageView) findViewById(R.id.comment_niming_img);
        comment_shaidan_img = (ImageView) findViewById(R.id.comment_shaidan_img);
        comment_post = (TextView) findViewById(R.id.comment_post);
        comment_post.setOnClickListener(this);
        comment_listView = (AppAdaptList) findViewById(R.id.comment_listView);
        // The footer is inflated without a parent and passed through the scale helper before it is
        // added. The three star views are then looked up inside this footer view, not in the
        // activity layout.
        View view = inflater.inflate(R.layout.activity_comment_foot, null, false);
        comment_listView.addFooterView(ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view));
        comment_star1 = (ArgumentView) view.findViewById(R.id.comment_star1);
        comment_star1.setSelect(4);
        comment_star2 = (ArgumentView) view.findViewById(R.id.comment_star2);
        comment_star2.setSelect(4);
        comment_star3 = (ArgumentView) view.findViewById(R.id.comment_star3);
        comment_star3.setSelect(4);

        comment_star1.setOnItemSelectListener(new StarView.OnItemSelectListener() {
            @Override
            public void onItemSelect(int p) {
                st1 = false;
                star1 = p;
            }
        });
        comment_star2.setOnItemSelectListener(new StarView.OnItemSelectListener() {
            @Override
            public void onItemSelect(int p) {
                st2 = false;
                star2 = p;
            }
        });
        comment_star3.setOnItemSelectListener(new StarView.OnItemSelectListener() {
            @Override
            public void onItemSelect(int p) {
                st3 = false;
                star3 = p;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_layout:
                finish();
                break;
            case R.id.comment_niming:
                // Tapping flips hidden between "0" and "1" and swaps the check image to match.
                if (hidden.equals("1")) {
                    hidden = "0";
                    comment_niming_img.setImageResource(R.mipmap.chongzhi_weixuanzhong);
                } else {
                    hidden = "1";
                    comment_niming_img.setImageResource(R.mipmap.chongzhi_xuanzhong);
                }
                break;
            case R.id.comment_post:
                // Starts with an empty flag, so the review is sent unless pinJson finds blank
                // content.
                pinJson("");
                break;
        }
    }

    /**
     * * 拼接发表评价json
     */
    private void pinJson(String num) {
        // Keys are "picarr" followed by the good's index, each mapped to that good's photo files.
        // For example, two goods give picarr0 and picarr1.
        Map<String, List<File>> maps = new HashMap<>();
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put("uid", BaseApplication.BasePreferences.readUID());
            // For example, a user who picks index 2 makes star1 2, so goods_packing is sent as 3.
            // An untouched picker sends 5.
            if (st1) {    // 商品包装
                json.put("goods_packing", 5);
            } else {
                json.put("goods_packing", star1 + 1);
            }
            if (st2) {    // 配送速度
                json.put("send_speed", 5);
            } else {
                json.put("send_speed", star2 + 1);
            }
            if (st3) {    // 配送服务
                json.put("send_service", 5);
            } else {
                json.put("send_service", star3 + 1);
            }
            json.put("hidden", hidden);
            JSONArray jarr = new JSONArray();
            JSONObject job = null;

            for (int j = 0; j < list_mall.size(); j++) {
                // Blank content after trimming sets the flag to "1". The loop still finishes
                // building the body, but nothing is sent afterwards.
                if(list_mall.get(j).content.trim().equals("")){
                    num = "1";
                }
                DataMode data = list.get(j);
                List<File> files = new ArrayList<>();
                for (int i = 0; i < list.get(j).photo_list.size(); i++) {
                    files.add(new File(data.photo_list.get(i)));
                }
                maps.put("picarr" + j, files);

                GetGoodsOrderdetail.MallEvaluate bean = list_mall.get(j);
                job = new JSONObject();
                job.put("gid", bean.id);
                job.put("ordersn", bean.ordersn);
                job.put("star", bean.star);
                job.put("content", bean.content);
                job.put("gname", bean.title);
                // The photo count for this good, the same number of files placed under its picarr
                // key.
                job.put("number", list.get(j).photo_list.size()); // 图片数量
                job.optInt("number", 0);
                jarr.put(job);
            }
            json.put("comment", jarr);
            // option keeps the serialized body. If building throws, the exception is printed and
            // the code still reaches the send check below.
            option = json.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }
        // 上传商品数据评论 消息
        if(!num.equals("1")){
            // Sends the JSON text together with the per-good photo map.
            new PostAppraise(option, maps, new AsyCallBack() {
                @Override
                public void onSuccess(String toast, int type, Object t) throws Exception {
                    super.onSuccess(toast, type, t);
                    // Only on a "1" result are the order list, my page and find page hooks called
                    // (each only if set), and then this screen closes.
                    if (t.equals("1")) {
                        if(MyOrderActivity.refreshOrderListener != null){
                            MyOrderActivity.refreshOrderListener.refreshOrder();
                        }
                        if(MyFragment.refreshMyListener != null){
                            MyFragment.refreshMyListener.refreshMy();
                        }
                        if(FindFragment.find != null){
                            FindFragment.find.refreshf();
                        }
                        finish();
                    }
                }

                @Override
                public void onEnd(String toast, int type) throws Exception {
                    super.onEnd(toast, type);
                    UtilToast.show(toast);
                }
            }).execute(context);
        }else{
            // Shown instead of sending when at least one good has blank content.
            UtilToast.show("亲，留下您的评价吧~");
        }
    }
}
