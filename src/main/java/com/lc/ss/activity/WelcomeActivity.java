/*
 * Shows a splash screen that moves on after tick seconds, or at once when the skip view is tapped;
 * both paths call tiaozhuan. On a first launch tiaozhuan shows a tips dialog: confirming clears
 * the first-launch flag and opens the main or guide screen, and cancelling just closes the app
 * screen. Otherwise it opens the main or guide screen directly, chosen by the stored guide flag.
 */
package com.lc.ss.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.lc.ss.BaseApplication;
import com.lc.ss.R;
import com.lc.ss.dialog.TipsDialog;

public class WelcomeActivity extends BaseActivity
{

    private TextView tv_jump;

    //定时时间  单位:秒
    private int tick = 3;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        tv_jump = (TextView) findViewById(R.id.tv_jump);

        Handler handler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                tiaozhuan();
            }
        };

        handler.sendEmptyMessageDelayed(0, tick * 1000);

        tv_jump.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Drops the pending timed message so tiaozhuan is not run a second time when the
                // delay expires.
                handler.removeMessages(0);
                tiaozhuan();
            }
        });


    }

    private TipsDialog tipsDialog = null;

    private void tiaozhuan()
    {
        if (BaseApplication.BasePreferences.isIsOne())
        {
            tipsDialog = new TipsDialog(context)
            {
                @Override
                public void onSubmit()
                {
                    // The flag is cleared only on confirm, so the dialog returns on every launch
                    // until it is accepted once.
                    BaseApplication.BasePreferences.saveIsOne(false);

                    // A stored guide flag of true goes to MainActivity; false goes to
                    // GuideActivity.
                    startVerifyActivity(BaseApplication.BasePreferences.readIsGuide() ? MainActivity.class : GuideActivity.class);
                    finish();
                }

                @Override
                public void oncancel()
                {
                    finish();
                }
            };
            tipsDialog.show();
            tipsDialog.setOnKeyListener(new DialogInterface.OnKeyListener()
            {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
                {
                    // Back is consumed and the dialog made non-cancelable, so it can only be left
                    // through its buttons; other keys pass through.
                    if (keyCode == KeyEvent.KEYCODE_BACK)
                    {
                        tipsDialog.setCancelable(false);
                        return true;
                    }
                    return false;
                }
            });
        } else
        {
            startVerifyActivity(BaseApplication.BasePreferences.readIsGuide() ? MainActivity.class : GuideActivity.class);
            finish();
        }
    }
}
