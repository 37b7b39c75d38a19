/*
 * A flash-sale row that inflates its item layout and adds a countdown line below it. setMiaoSha
 * binds the item's fields and draws its remaining seconds. A receiver, registered only while the
 * view is attached, copies each matching broadcast's countdown into the bound item and redraws it.
 * Both the click handler and the receiver read the bound item, so setMiaoSha must run before the
 * row is tapped.
 */
package com.lc.ss.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.ss.R;
import com.lc.ss.activity.GoodDetailActivity;
import com.lc.ss.model.MiaoSha;
import com.lc.ss.util.UtilTime;
import com.fenrilio.helper.glide.GlideLoader;

/**
 * One flash-sale row with its countdown, which follows TimeService's "ZuiXinView" broadcasts for
 * this item while the row is on screen. A tap opens the flash-sale detail.
 */
public class MiaoShaView extends LinearLayout {

    private ImageView item_skill_img;
    private TextView item_skill_title;
    private TextView item_skill_price;
    private TextView item_skill_yprice;
    private TextView countdown;
    /**
     * The bound item; the receiver writes its second field in place, so the caller's object
     * changes too.
     */
    private MiaoSha miaoSha;

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that arrive before an item is bound are ignored, and broadcasts for other
            // items fail the comparison of the id extra with this item's id.
            if (miaoSha != null && miaoSha.seckillgood_id.equals(intent.getStringExtra("id"))) {
                // If the broadcast has no countdown extra, the value is 0.
                miaoSha.second = intent.getIntExtra("countdown", 0);
                showCountdown();
            }
        }
    };

    public MiaoShaView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // The layout is inflated with this view as its root, so its views become children above
        // the countdown that is added next.
        LayoutInflater.from(context).inflate(R.layout.item_fash_sale_layout, this);
        item_skill_img = (ImageView) findViewById(R.id.item_skill_img);
        item_skill_title = (TextView) findViewById(R.id.item_skill_title);
        item_skill_price = (TextView) findViewById(R.id.item_skill_price);
        item_skill_yprice = (TextView) findViewById(R.id.item_skill_yprice);
        // Strikes through the original price.
        item_skill_yprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        countdown = new TextView(context);
        // The size is 24 raw pixels and is not scaled for density.
        countdown.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24);
        countdown.setTextColor(getResources().getColor(R.color.red_fe3400));
        addView(countdown);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the detail screen with the item's id and type 0.
                getContext().startActivity(new Intent(getContext(), GoodDetailActivity.class)
                        .putExtra("id", miaoSha.seckillgood_id).putExtra("type", 0));
            }
        });
    }

    public void setMiaoSha(MiaoSha miaoSha) {
        this.miaoSha = miaoSha;
        // The picture path is appended to a fixed host, and a placeholder shows until the image
        // loads.
        GlideLoader.getInstance().get(getContext(), "http://shop.example/" + miaoSha.picurl, item_skill_img, R.mipmap.zhanw1);
        item_skill_title.setText(miaoSha.goods_title);
        item_skill_price.setText("¥" + miaoSha.price);
        item_skill_yprice.setText("¥" + miaoSha.yprice);
        showCountdown();
    }

    private void showCountdown() {
        // The remaining seconds are formatted by UtilTime.secToTime and follow a fixed label.
        countdown.setText("倒计时 " + UtilTime.secToTime(miaoSha.second));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering on attach and unregistering on detach keeps each registration paired, so the
        // row listens only while it is in a window.
        getContext().registerReceiver(receiver, new IntentFilter("ZuiXinView"));
    }

    @Override
    protected void onDetachedFromWindow() {
        // The receiver is unregistered before the superclass detach runs.
        getContext().unregisterReceiver(receiver);
        super.onDetachedFromWindow();
    }
}
