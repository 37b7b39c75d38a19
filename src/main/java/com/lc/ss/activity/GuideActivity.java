/*
 * Runs a three-page GuideView. When the user reaches its end, it stores that the guide was seen,
 * opens MainActivity through startVerifyActivity and closes itself.
 */
package com.lc.ss.activity;

import android.os.Bundle;

import com.lc.ss.BaseApplication;
import com.lc.ss.R;
import com.lc.ss.view.GuideView;
import com.fenrilio.helper.pager.Guide;

public class GuideActivity extends BaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);

        GuideView guideView = (GuideView) findViewById(R.id.guide_guide_view);
        guideView.addLayoutId(R.layout.item_guide_one,R.layout.item_guide_two,R.layout.item_guide_three);
        guideView.setOnEndListener(new Guide.OnEndListener() {
            @Override
            public void onEnd() {
                // The flag is written before the next screen opens and this activity finishes.
                BaseApplication.BasePreferences.saveIsGuide(true);
                startVerifyActivity(MainActivity.class);
                finish();
            }
        });
    }
}
