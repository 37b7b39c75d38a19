/*
 * Application class that builds the app-wide singletons at startup and keeps them in public static
 * fields: preferences, database, share helper and WeChat Pay client. It also sets up the HTTP
 * helper's disk cache and loading dialog, push and crash reporting. Other classes read these
 * fields directly, so they are null until onCreate has run. The class also holds static helpers:
 * phone-number checks, formatting of Unix-second timestamps and money amounts, limiting decimal
 * places in an EditText, and adding one item to the cart through a request.
 */
package com.lc.ss;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.multidex.MultiDex;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;

import com.lc.hongtao.wxapi.WeiXinPay;
import com.lc.ss.activity.LoginActivity;
import com.lc.ss.conn.GetAddCart;
import com.lc.ss.db.BaseDB;
import com.lc.ss.fragment.CarFragment;
import com.lc.ss.model.Icon;
import com.lc.ss.util.ShareAction;
import com.lc.ss.widget.ProgressDialog;
import com.tencent.bugly.crashreport.CrashReport;
import com.fenrilio.helper.app.AppApplication;
import com.fenrilio.helper.app.AppInit;
import com.fenrilio.helper.glide.GlideLoader;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.Http;
import com.fenrilio.helper.util.UtilSDCard;
import com.fenrilio.helper.util.UtilToast;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

@AppInit(log = true,initialize = false,width = 720,scale = 1 / 1.0f,name = "SingleShop")
public class BaseApplication extends AppApplication {

    /**
     * Holds user state under config name "ss"; addCar reads the stored UID from it.
     */
    public static BasePreferences BasePreferences;
    public static BaseDB BaseDB;
    public static ArrayList<Icon> list = new ArrayList<>();
    public static ShareAction shareAction;
    public static WeiXinPay WeiXinPay;
    /**
     * These static values are shared mutable flags; WXPC is read by WXPayEntryActivity to choose
     * what happens after a successful payment.
     */
    public static int payType = 1;
    public static String ADDR= "1";
    public static String WXPC= "1";

    @Override
    public void onCreate() {
        super.onCreate();

        // Preferences are created first so later code in the app can read them as soon as startup
        // finishes.
        BasePreferences = new BasePreferences("ss");
        MultiDex.install(this);


        GlideLoader.getInstance().init(R.mipmap.zhanw1);

        // The cache size is 1024 * 1024 * 10 = 10,485,760 bytes, in an "SSCACHE" path under the SD
        // card.
        Http.getInstance().setCache(UtilSDCard.getSDCardPath() + "SSCACHE",1024 * 1024 * 10);
        // Every request that shows progress uses a ProgressDialog created by this callback;
        // WXPayEntryActivity dismisses it through Http.getInstance().dismiss().
        Http.getInstance().setOnStartEndCreateDialog(new Http.OnStartEndCreateDialog() {
            @Override
            public void show(Dialog dialog) throws Exception {
                dialog.show();
            }

            @Override
            public void dismiss(Dialog dialog) throws Exception {
                dialog.dismiss();
            }

            @Override
            public Dialog create(Context context) throws Exception {
                return new ProgressDialog(context);
            }
        });

        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);


        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);

        BaseDB = new BaseDB();

        shareAction=new ShareAction(this);

        // One pay client for the whole app; WXPayEntryActivity uses its handleIntent.
        WeiXinPay = new WeiXinPay(this);
    }

    /**
     * Accepts exactly 11 digits starting with 1 and a second digit 3 to 9, so "13812345678"
     * matches and "12812345678" does not. A null argument throws.
     */
    public static boolean isMobile(String mobiles) {
        Pattern p = Pattern
                .compile("^[1][3-9][0-9]{9}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    public static String getSystemTime(){
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * The input is Unix seconds, multiplied by 1000 for Date, and formatted in the device's
     * default time zone. A non-numeric string throws NumberFormatException. The four helpers below
     * do the same with shorter patterns.
     */
    public static String stampToDate(String cc_time){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long lcc_time = new Long(cc_time);
        lcc_time = lcc_time * 1000;
        String re_StrTime = simpleDateFormat.format(new Date(lcc_time));
        return re_StrTime;
    }

    public static String stampToDateF(String cc_time){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        long lcc_time = new Long(cc_time);
        lcc_time = lcc_time * 1000;
        String re_StrTime = simpleDateFormat.format(new Date(lcc_time));
        return re_StrTime;
    }

    public static String stampToDated(String cc_time){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        long lcc_time = new Long(cc_time);
        lcc_time = lcc_time * 1000;
        String re_StrTime = simpleDateFormat.format(new Date(lcc_time));
        return re_StrTime;
    }
    public static String stampToDatedot(String cc_time){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd");
        long lcc_time = new Long(cc_time);
        lcc_time = lcc_time * 1000;
        String re_StrTime = simpleDateFormat.format(new Date(lcc_time));
        return re_StrTime;
    }

    public static String stampToDat(String cc_time){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM月dd日");
        long lcc_time = new Long(cc_time);
        lcc_time = lcc_time * 1000;
        String re_StrTime = simpleDateFormat.format(new Date(lcc_time));
        return re_StrTime;
    }

    /**
     * Restricts the field to decimal numbers with at most digits places after the point. Each
     * correction calls setText, which fires this watcher again, and returns at once; the new text
     * then passes all checks.
     */
    public static void setEditTextListener(final EditText editText, final int digits){
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(".")) {
                    // This is true when more than digits characters follow the point. With digits
                    // 2, "1.234" gives 5 - 2 - 1 = 2 > 1, so the text is cut to "1." + "23" =
                    // "1.23".
                    if (s.length() - digits - s.toString().indexOf(".") > 1) {
                        s = "" + s.toString().subSequence(0,
                                s.toString().indexOf(".") + 1)
                                + s.toString().subSequence(
                                s.toString().indexOf(".") + 1,
                                s.toString().indexOf(".") + digits + 1);

                        // A leading point gets a zero, so ".56" becomes "0.56".
                        if (s.toString().trim().substring(0, 1).equals(".")) {
                            s = "0" + s;
                        }
                        editText.setText(s);
                        editText.setSelection(s.length());
                        return;
                    }else {
                        if (s.toString().trim().substring(0, 1).equals(".")) {
                            s = "0" + s;
                            editText.setText(s);
                            editText.setSelection(s.length());
                            return;
                        }
                    }
                }

                // A leading zero not followed by a point is dropped, so "05" becomes "5", while
                // "0.5" stays.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {

                        editText.setText(s.subSequence(1, s.length()));
                        editText.setSelection(editText.getText().toString().length());
                        return;
                    }
                }


            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Rounds to two decimals and pads, so "5" gives "5.00" and "3.456" gives "3.46". The English
     * symbols keep a point as the separator. Null or non-numeric input throws.
     */
    public static String changeMoneyStr(String money){
        DecimalFormat df = new DecimalFormat("#####0.00", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
        return df.format(Double.valueOf(money));
    }

    public static String changeMoneydouble(double money){
        DecimalFormat df = new DecimalFormat("#####0.00", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
        return df.format(money);
    }

    /**
     * Adds one unit of a product to the cart. With no stored UID it opens the login screen instead
     * and sends nothing.
     */
    public static void addCar(final Context context,String id,String typeName,String price,String stockId){
        String json = "";
        String uid = BasePreferences.readUID();

        if(uid.equals("")){
            context.startActivity(new Intent(context,LoginActivity.class));
        }else {
            try {
                JSONObject object = new JSONObject();
                object.put("uid",BasePreferences.readUID());
                object.put("stockid", stockId);
                object.put("typename", typeName);
                // The quantity is always "1" and the item is always sent as non-seckill ("0").
                object.put("num","1");
                object.put("price",price);
                object.put("gid",id);
                object.put("isseckill","0");
                json = object.toString();

                Log.e("json数据",json);
            } catch (Exception e) {

            }



            // On success the cart screen reloads if it is showing. The server's message is toasted
            // at the end, for both success and failure.
            new GetAddCart(json,new AsyCallBack<Object>(){
                @Override
                public void onSuccess(String toast, int what, Object info) throws Exception {
                    super.onSuccess(toast, what, info);
                    if (CarFragment.shopCar != null) {
                        CarFragment.shopCar.refreshCar();
                    }

                }

                @Override
                public void onEnd(String toast, int what) throws Exception {
                    super.onEnd(toast, what);
                    UtilToast.show(toast);
                }
            }).execute(context);
        }

    }
}
