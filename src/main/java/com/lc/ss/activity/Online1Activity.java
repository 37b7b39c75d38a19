/*
 * Shows the shop's customer-service screen: on creation it requests runtime permissions, wires the
 * back and phone rows, and starts a GetCustomer request whose callback fills in the address, phone
 * number and QR-code image. The callback also stores address, tel and qrcode in fields that the
 * dial click and the long-press save read later, so both work with empty strings until the
 * response arrives. A long press on the QR image starts a thread that downloads the image with
 * getPic and passes it to onSaveBitmap, which writes a PNG to external storage and registers it
 * with the gallery.
 */
package com.lc.ss.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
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
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import kr.co.namee.permissiongen.PermissionGen;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * 在线客服
 */
public class Online1Activity extends BaseActivity implements View.OnClickListener {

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

    /**
     * These fields start empty so the click handlers have a value before GetCustomer answers; only
     * its success callback replaces them.
     */
    private String address = "";
    private String tel = "";
    private String qrcode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_online);
        // The permission request is asynchronous, so the view setup and the fetch below run
        // without waiting for the user's answer; the storage permissions are the ones the
        // long-press save needs.
        PermissionGen.with(this)
                .addRequestCode(100)
                .permissions(
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.MOUNT_FORMAT_FILESYSTEMS,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                ).request();
        initView();
        // getCustomer is assigned in a field initializer, so it already exists here even though it
        // is declared further down.
        getCustomer.execute(this.context);
    }

    private void initView() {

        left_layout.setOnClickListener(this);
        title_bar_text.setText("在线客服");
        online_tel_layout.setOnClickListener(this);

        online_rcode.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // This runs on a new thread because getPic blocks on the network; each further
                // long press starts another independent thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap bmp = getPic(qrcode); //根据服务器返回的二维码图片的URL获取到图片
                        if (bmp != null) {
                            onSaveBitmap(bmp,Online1Activity.this);
                            UtilToast.show("图片保存成功");
                        }
                    }
                }).start();
                // Returning false leaves the long-press event unconsumed.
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
            // The server sends a relative path, and prefixing the fixed host gives one URL that is
            // used both to display the image here and to download it on a long press.
            qrcode = "http://shop.example/" + dian.qrcode;
            online_address.setText(address);
            online_tel.setText(tel);
            GlideLoader.getInstance().get(context,qrcode,online_rcode,R.mipmap.zhanw1);
        }
    });


    /**
     * Blocks until the response arrives, so it must be called off the main thread. Returns null when
     * the request fails (also while qrcode is still empty), and when BitmapFactory cannot decode the body.
     */
    public Bitmap getPic(String url) {
        try {
            InputStream is = new OkHttpClient().newCall(
                    new Request.Builder().url(url).build()).execute().body().byteStream();
            return BitmapFactory.decodeStream(is);
        } catch (IOException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        return null;
    }
	
	private  void onSaveBitmap(Bitmap bm,Context context){
 		// Only one directory level is created, at the root of external storage.
 		File appDir = new File(Environment.getExternalStorageDirectory(), "shopdemo");
 		if (!appDir.exists()) {
 			appDir.mkdir();
 		}
 		// The name is the current time in milliseconds plus .png, so two saves in the same
 		// millisecond would target the same file.
 		String fileName =  System.currentTimeMillis() + ".png";
 		File file = new File(appDir, fileName);
 		// A failed write is only logged; the gallery insert and scan broadcast below still run.
 		try {
 			FileOutputStream fos = new FileOutputStream(file);
 			bm.compress(Bitmap.CompressFormat.PNG, 100, fos);
 			fos.flush();
 			fos.close();
 		} catch (FileNotFoundException e) {
 			e.printStackTrace();
 		} catch (IOException e) {
 			e.printStackTrace();
 		}
 
 		// 最后通知图库更新
 		try {
 			MediaStore.Images.Media.insertImage(context.getContentResolver() ,file.getAbsolutePath(),fileName,null);
 		} catch (FileNotFoundException e) {
 			e.printStackTrace();
 		}
 		// The scan broadcast makes the media scanner index the file at its own path, in addition
 		// to the copy that insertImage adds.
 		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://"+ file));
 		context.sendBroadcast(intent);

 	}

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_layout:
                finish();
                break;

            case R.id.online_tel_layout:
                // ACTION_DIAL only opens the dialer with the number filled in and does not place
                // the call. Before the fetch returns, tel is empty and the dialer opens with no
                // number.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+tel));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;

        }
    }
}
