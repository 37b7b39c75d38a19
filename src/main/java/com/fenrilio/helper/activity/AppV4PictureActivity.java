/*
 * Fills an ImageView chosen by a subclass from a camera shot or a gallery pick. startCamera or
 * startAlbum records the target view and launches the system activity. onActivityResult reads the
 * image back through the content resolver, and save writes a sampled, optionally square-cropped
 * JPEG into the directory from getCameraAbsolutePath. The new file's path goes to resultPhotoPath
 * with the recorded view. A later start call replaces the recorded view and camera file, so a
 * result always pairs with the last start.
 */
package com.fenrilio.helper.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.ImageView;

import com.fenrilio.helper.entity.AppCrop;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** Takes a photo with the camera or picks one from the gallery and hands its file to resultPhotoPath. */
public abstract class AppV4PictureActivity extends AppV4Activity {

    /**
     * Request codes that mark a result as this class's; results with other codes are ignored.
     */
    private static final int CAMERA = 0x7C01;
    private static final int ALBUM = 0x7C02;
    /**
     * Short-side size in px that sampling aims just above, and the edge of the cropped square.
     */
    private static final int SIZE = 720;

    private ImageView target;
    /**
     * File the camera writes to; onActivityResult reads it back for CAMERA results.
     */
    private File camera;

    protected abstract String getCameraAbsolutePath();

    protected abstract void resultPhotoPath(ImageView view, String path);

    /**
     * The default AppCrop has crop false, so pictures keep their aspect ratio unless a subclass
     * returns one with setCrop(true). A null return also means no crop.
     */
    protected AppCrop getCrop() {
        return new AppCrop();
    }

    protected void startCamera(ImageView view) {
        target = view;
        File dir = new File(getCameraAbsolutePath());
        dir.mkdirs();
        camera = new File(dir, System.currentTimeMillis() + ".jpg");
        // The camera gets a content URI from a FileProvider with authority packageName +
        // ".fileprovider" and writes the full picture to that file instead of returning it in the
        // intent.
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", camera)), CAMERA);
    }

    protected void startAlbum(ImageView view) {
        target = view;
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), ALBUM);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or foreign results return without calling resultPhotoPath.
        if (resultCode != RESULT_OK || (requestCode != CAMERA && requestCode != ALBUM)) {
            return;
        }
        // Camera results are read from the EXTRA_OUTPUT file. Gallery results carry the picked URI
        // in data, and a missing one ends here.
        Uri uri = requestCode == CAMERA ? Uri.fromFile(camera) : data == null ? null : data.getData();
        if (uri == null) {
            return;
        }
        try {
            // Writes to a fresh file, so the camera's original is kept. The request code in the
            // name separates camera and gallery outputs made in the same millisecond.
            File out = new File(getCameraAbsolutePath(), System.currentTimeMillis() + "_" + requestCode + ".jpg");
            out.getParentFile().mkdirs();
            AppCrop crop = getCrop();
            save(uri, out, crop != null && crop.isCrop());
            resultPhotoPath(target, out.getAbsolutePath());
        } catch (Exception e) {
            // A decode or write failure is only logged, and resultPhotoPath is not called.
            e.printStackTrace();
        }
    }

    /** Decodes the picture at most about SIZE px on its short side, crops it if asked and saves it as JPEG. */
    private void save(Uri uri, File out, boolean crop) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass decodes only the dimensions, with no pixels.
        options.inJustDecodeBounds = true;
        decode(uri, options);
        options.inSampleSize = 1;
        // Doubles the sample size while halving again still leaves the short side at least SIZE.
        // For a 3000x4000 photo: 3000/2 = 1500 gives 2, 3000/4 = 750 gives 4, 3000/8 = 375 stops,
        // so it decodes at 750x1000.
        while (Math.min(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= SIZE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = decode(uri, options);
        // A stream the decoder can't read yields null, and the exception sends onActivityResult to
        // its catch.
        if (bitmap == null) {
            throw new IOException("not an image: " + uri);
        }
        if (crop) {
            int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
            // Keeps the centred square. The longer side loses (longer − shorter)/2 px at each end,
            // so 750x1000 keeps rows 125 to 874.
            bitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
            if (side > SIZE) {
                // Only shrinks: a square smaller than SIZE stays as is. Uncropped pictures get no
                // resizing beyond sampling.
                bitmap = Bitmap.createScaledBitmap(bitmap, SIZE, SIZE, true);
            }
        }
        FileOutputStream os = new FileOutputStream(out);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
        } finally {
            os.close();
        }
    }

    /**
     * Opens a new stream on each call, because the bounds pass has already read the first one.
     */
    private Bitmap decode(Uri uri, BitmapFactory.Options options) throws IOException {
        InputStream in = getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }
}
