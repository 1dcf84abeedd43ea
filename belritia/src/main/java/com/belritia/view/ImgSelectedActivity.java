/*
 * Full-screen chooser that gets one image from the gallery or the camera, optionally crops it, and
 * returns it to the caller with RESULT_OK. The caller can pass a target file path and whether to
 * crop; a camera shot is written to that path. Results arrive in onActivityResult keyed by the
 * three request codes. Each successful branch ends in setImgResult, which adds the path and crop
 * flag and finishes. Touching anywhere outside the buttons closes the chooser.
 */
package com.belritia.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.belritia.R;
import com.belritia.common.LogUtil;
import com.belritia.common.ToastManager;
import com.belritia.common.Utils;

import java.io.File;

public class ImgSelectedActivity extends Activity implements View.OnClickListener{

    /**
     * Request codes that tell onActivityResult which started activity is answering.
     */
    private static final int PHOTO_REQUEST = 1;// 相册
    private static final int CAMERA_REQUEST = 2;// 照相机返回
    private static final int PHOTO_CLIP = 3;

    public static final String EXTRA_FILEPATH = "filepath";
    public static final String EXTRA_ISCLIP = "isclip";
    /**
     * Where the camera writes its picture. It is also reported back to the caller, and it is
     * replaced by the resolved gallery file when an uncropped gallery image is chosen.
     */
    private String localPath = "";
    private boolean isClip = true;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imgselected);
        findViewById(R.id.photos).setOnClickListener(this);
        findViewById(R.id.takephoto).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
        
        localPath = getIntent().getStringExtra(EXTRA_FILEPATH);
        isClip = getIntent().getBooleanExtra(EXTRA_ISCLIP, true);
        if( localPath==null){
            // Without a caller-supplied path the fallback is test.jpg in the external storage
            // root, so successive shots overwrite each other.
            localPath = Environment.getExternalStorageDirectory() + File.separator + "test.jpg";
        }
        LogUtil.e("ImgSelected", "localpath:"+localPath+",isclip:"+isClip);
        
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Stretching the window to the display's size makes the whole screen catch touches for
        // onTouchEvent.
        lp.height = display.getHeight();
        lp.width = display.getWidth();
        getWindow().setAttributes(lp);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Activity.onTouchEvent only sees touches that no view consumed, so a tap outside the
        // buttons dismisses the chooser without setting a result.
        finish();
        return true;
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.takephoto:
            getPicFromCamera();
            break;
        case R.id.photos:
            getPicFromPhoto();
            break;
        case R.id.cancel:
            finish();
            break;
        default:
            break;
        }
    }

    private void getPicFromPhoto() {
        try {
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(intent, PHOTO_REQUEST);
        } catch (Exception e) {
            e.printStackTrace();
            ToastManager.show(ImgSelectedActivity.this, "获取相机时出错");
        }
    }

    private void getPicFromCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // resolveActivity returns null when no app can handle the capture intent, and in that case
        // the toast is shown instead of starting the camera.
        if (intent.resolveActivity(getPackageManager()) != null) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(localPath)));
            startActivityForResult(intent, CAMERA_REQUEST);
        }else{
            ToastManager.show(ImgSelectedActivity.this, "该设备目前不支持拍照功能");
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        case PHOTO_REQUEST:
            // The result code is not checked here, and a null intent ends in the read-failure
            // toast. With cropping off, the gallery URI is resolved to a file path before it is
            // returned.
            if( data!=null){
                if( isClip){
                    photoClip(data.getData());
                }else{
                    if( data.getData()!=null) {
                        localPath = Utils.getRealFilePath(this,data.getData());
                    }
                    Intent intent = new Intent();
                    intent.setData(Uri.fromFile(new File(localPath)));
                    setImgResult(requestCode,resultCode,intent);
                }
            } else {
                Toast.makeText(this,"图片读取失败！", Toast.LENGTH_SHORT).show();
            }
            break;
        case CAMERA_REQUEST:
            switch (resultCode) {
            case RESULT_OK:
                // With cropping off, the file the camera wrote at localPath is returned as is.
                // Otherwise it is cropped only if the file actually exists.
                if( !isClip){
                    Intent intent = new Intent();
                    intent.setData(Uri.fromFile(new File(localPath)));
                    setImgResult(requestCode,resultCode,intent);
                    return;
                }
                File temp = new File(localPath);
                if( temp.exists()){
                    photoClip(Uri.fromFile(temp));
                }else{
                    Toast.makeText(this,"裁剪过程中文件读取失败", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                Toast.makeText(this,"拍照失败！", Toast.LENGTH_SHORT).show();
                return;
            }
            break;
        case PHOTO_CLIP:
            if( data!=null){
                setImgResult(requestCode,resultCode,data);
            } else {
                Toast.makeText(this,"图片裁剪失败！", Toast.LENGTH_SHORT).show();
            }
            break;
        }
    }
    
    /**
     * The result is always RESULT_OK, whatever code the answering activity gave. EXTRA_FILEPATH
     * and EXTRA_ISCLIP tell the caller where the image lives and whether it came from a crop.
     */
    private void setImgResult(int requestCode,int resultCode,Intent data){
        data.putExtra(EXTRA_FILEPATH, localPath);
        data.putExtra(EXTRA_ISCLIP, isClip);
        setResult(RESULT_OK, data);
        finish();
    }
    
    private void photoClip(Uri uri) {
        // Asks the crop action for a square 150 by 150 image. Through return-data, it also asks
        // for the pixels to come back inside the result intent rather than as a file.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true"); // 可剪裁
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY是裁剪图片宽高
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, PHOTO_CLIP);
    }
    
}
