/*
 * Lets an activity take a camera photo or pick a gallery image, and hands back a local PNG path
 * through a listener. Create must run first. It fixes one cache file and the URI for it. takePhoto
 * or choosePhoto then starts another activity. The host must forward its onActivityResult here,
 * which checks the request code and calls the listener once. Both sources write the same file, so
 * each result overwrites the one before.
 */
package com.DRALATIA.Activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class PhotoTool {

	/**
	 * Request codes tell the two flows apart in onActivityResult, so they must not clash with the
	 * host activity's other codes.
	 */
	public final static int CAMERA_REQUEST_CODE = 2048;
	public final static int GALLERY_REQUEST_CODE = 2049;

    /**
     * The result codes passed to the listener, in place of Android's activity result codes.
     */
    public final static int RESULT_SUCCESS = 0;
	public final static int RESULT_CANCEL = -1;
	public final static int RESULT_DENIED = -2;
    public final static int RESULT_UNKNOWN = -3;
    private Activity mainActivity;
    private PhotoListener listener;
    private Uri imageUri;
    /**
     * A single fixed file, photo.png, in the external cache directory, is reused for every photo.
     */
    private String mTempPhotoPath;
    // init this before use
    public void Create(Activity mainActivity,
            PhotoListener listener) {
        this.mainActivity = mainActivity;
        this.listener = listener;
        mTempPhotoPath = this.mainActivity.getExternalCacheDir() + File.separator + "photo.png";

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageUri = FileProvider.getUriForFile(this.mainActivity,
                    this.mainActivity.getApplicationContext().getPackageName() + ".picturetool",
                    new File(mTempPhotoPath));
        } else {
            imageUri = Uri.fromFile(new File(mTempPhotoPath));
        }
    }

    // 拍照
    public void takePhoto() {
        Log.e("PhotoTool", "takePhoto");
        // Without the permission this returns silently, no activity starts and the listener is
        // never called.
        if (ContextCompat.checkSelfPermission(this.mainActivity,
                Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            Log.e("PhotoTool", "startActivityForResult");
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // 规定image的生成规则
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            this.mainActivity.startActivityForResult(intent,
                    CAMERA_REQUEST_CODE);
        }
    }

    // 从相册中选择
    public void choosePhoto() {
        if (ContextCompat.checkSelfPermission(this.mainActivity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            this.mainActivity.startActivityForResult(intent, GALLERY_REQUEST_CODE);
        }
    }

    /**
     * Decodes the picked image and re-encodes it as PNG into the temp file. The quality of 100 is
     * ignored for PNG. If the stream cannot be decoded, decodeStream returns null and compress
     * throws, so any failure gives false.
     */
    private boolean Uri2Local( Uri uri) {
        try (InputStream in = this.mainActivity.getContentResolver().openInputStream(uri);
             FileOutputStream out = new FileOutputStream(mTempPhotoPath)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            bitmap.compress(Bitmap.CompressFormat.PNG,100,out);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The camera branch passes the temp path even for a cancelled or unknown result, so the
        // listener must check the result code first.
        if (requestCode == CAMERA_REQUEST_CODE) {
            try {
                listener.OnResult(ActivityResult2PhotoResult(resultCode), requestCode, mTempPhotoPath);
            } catch (Exception e) {
                e.printStackTrace();
                listener.OnResult(RESULT_UNKNOWN, requestCode, null);
            }
        } else if (requestCode == GALLERY_REQUEST_CODE) {
            try {
                // resultCode is checked first, so on a cancel a null intent is never dereferenced
                // and Uri2Local is not run.
                if (resultCode == Activity.RESULT_OK && Uri2Local(intent.getData())) {
                    listener.OnResult(RESULT_SUCCESS, requestCode, mTempPhotoPath);
                } else {
                    listener.OnResult(RESULT_UNKNOWN, requestCode, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
                listener.OnResult(RESULT_UNKNOWN, requestCode, null);
            }
        }
    }

	/**
	 * For example, RESULT_OK (-1) maps to RESULT_SUCCESS (0) and RESULT_CANCELED (0) maps to
	 * RESULT_CANCEL (-1). Anything else maps to RESULT_UNKNOWN.
	 */
	private int ActivityResult2PhotoResult(int nResult){
		if(nResult == Activity.RESULT_OK)
			return RESULT_SUCCESS;
		else if (nResult == Activity.RESULT_CANCELED)
			return RESULT_CANCEL;
        return RESULT_UNKNOWN;
    }

    public interface PhotoListener {
        void OnResult(int result, int requestCode, String localFile);
    }

}
