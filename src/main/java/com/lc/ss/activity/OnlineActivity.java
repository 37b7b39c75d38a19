/*
 * Shows the shop's customer-service screen and saves its QR code on a long press, in three steps:
 * a Task (AsyncTask) downloads the image into the shared bitmap field on a background thread, its
 * onPostExecute sends message 291 to handler, and handler saves the bitmap with SavaImage on the
 * main thread. The GetCustomer callback fills address, tel and qrcode, which the dial click and
 * the download read, so both see empty strings until the response arrives. The back row finishes
 * the screen and the phone row opens the dialer.
 */
package com.lc.ss.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.ss.R;
import com.lc.ss.conn.GetCustomer;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.glide.GlideLoader;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import kr.co.namee.permissiongen.PermissionGen;

/**
 * 在线客服
 */
public class OnlineActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(R.id.left_layout)
    private LinearLayout left_layout;
    @BoundView(R.id.title_bar_text)
    private TextView title_bar_text;
    @BoundView(R.id.online_address)
    private TextView online_address;
    @BoundView(R.id.online_tel_layout)
    private LinearLayout online_tel_layout;
    @BoundView(R.id.online_tel)
    private TextView online_tel;
    @BoundView(R.id.online_rcode)
    private ImageView online_rcode;

    private String address = "";
    private String tel = "";
    private String qrcode = "";

    /**
     * This holds only the latest download task; each long press replaces it while earlier tasks
     * keep running.
     */
    private Task task;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_online);
        PermissionGen.with(this)
                .addRequestCode(100)
                .permissions(
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.MOUNT_FORMAT_FILESYSTEMS,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                ).request();
        initView();
        // getCustomer is assigned in a field initializer, so it is ready before this call even
        // though it is declared below.
        getCustomer.execute(this.context);
    }

    private void initView() {

        left_layout.setOnClickListener(this);
        title_bar_text.setText("在线客服");
        online_tel_layout.setOnClickListener(this);

        online_rcode.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Before GetCustomer succeeds, qrcode is empty, so the URL constructor throws,
                // getImageBitmap returns null and nothing is saved.
                task = new Task();
                task.execute(qrcode);
                return false;
            }
        });
    }

    private GetCustomer getCustomer = new GetCustomer(new AsyCallBack<GetCustomer.Dian>() {
        @Override
        public void onSuccess(String toast, int what, GetCustomer.Dian dian) throws Exception {
            super.onSuccess(toast, what, dian);
            address = dian.address;
            tel = dian.tel;
            // The relative path from the server is joined to the fixed host, giving one URL that
            // is used both for display and for the long-press download.
            qrcode = "http://shop.example/" + dian.qrcode;
            online_address.setText(address);
            online_tel.setText(tel);
            GlideLoader.getInstance().get(context,qrcode,online_rcode,R.mipmap.zhanw1);
        }
    });

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_layout:
                finish();
                break;

            case R.id.online_tel_layout:
                // ACTION_DIAL only opens the dialer with the number filled in; while tel is still
                // empty, the dialer opens with no number.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+tel));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;

        }
    }

    /**
     * Task writes this field on its background thread and handler reads it on the main thread.
     * Each download overwrites it, with null on failure, so a failed download never saves an
     * earlier image again.
     */
    Bitmap bitmap;


    class Task extends AsyncTask<String,Integer,Void>{
        @Override
        protected Void doInBackground(String... strings) {
            // strings[0] is the qrcode URL passed to execute.
            bitmap = getImageBitmap(strings[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // onPostExecute already runs on the main thread, so this message only hands control to
            // handler on that same thread; the value 291 must match the case in handleMessage.
            Message message = new Message();
            message.what = 291;
            handler.sendMessage(message);

        }
    }

    /**
     * A Handler built with no arguments binds to the looper of the thread that constructs the
     * activity, which is the main thread, so the save and the toast run there.
     */
    Handler handler =   new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {//判断标志位
                case 291:
                    if (bitmap != null) {
                        // The null check skips saving when the download failed.
                        SavaImage(bitmap ,Environment.getExternalStorageDirectory().getPath()+"/shopdemo");
                        Log.e("图片路径",Environment.getExternalStorageDirectory().getPath()+"/shopdemo");
                        UtilToast.show("图片保存成功");
                    }
                    break;
            }


        }

    };



    //更新到图库
    public void SavaImage(Bitmap bmp, String path) {
        File appDir = new File(path);
        if (!appDir.exists()) {
            appDir.mkdir();
        }

        try {
            // The full path is also passed to insertImage as the image title; the file name is the
            // current time in milliseconds.
            String filename = path + "/" + System.currentTimeMillis() + ".png";
            FileOutputStream fos = new FileOutputStream(filename);
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
            Log.e("图片路径", filename);
            MediaStore.Images.Media.insertImage(context.getContentResolver(), filename, filename, null);
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(new File(filename));
            intent.setData(uri);
            context.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Bitmap getImageBitmap(String imageurl) {
        URL url;
        HttpURLConnection connection = null;
        // This local bitmap hides the field, and the caller stores the result there. Any failure,
        // such as an empty or malformed URL, a connection error or a body that cannot be decoded,
        // leaves it null.
        Bitmap bitmap = null;
        try {
            url = new URL(imageurl);
            connection = (HttpURLConnection) url.openConnection();
            // Only the connect timeout is set, at 6000 ms, and caching is turned off so each long
            // press fetches the image again.
            connection.setConnectTimeout(6000); //超时设置
            connection.setDoInput(true);
            connection.setUseCaches(false); //设置不使用缓存
            InputStream inputStream = connection.getInputStream();
            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bitmap;
    }




}
