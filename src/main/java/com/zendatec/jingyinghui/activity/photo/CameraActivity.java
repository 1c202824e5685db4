/*
 * Takes one photo through the system camera app and prepares resized copies of it for the caller.
 * onCreate first opens and releases the device camera to check that it can be used, and shows a
 * no-permission view when opening fails. It then launches the capture intent, which writes to a
 * time-stamped file in the app cache. When the capture returns, onActivityResult writes one
 * compressed copy per requested Size under an md5-based name and previews it. The confirm, close
 * and help listeners each end the activity, and only the confirm one returns bigPicFilename.
 */
package com.zendatec.jingyinghui.activity.photo;

import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alvotor.activity.Slide.SlideActivity;
import com.alvotor.ui.MaskImageView;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.common.AppUtils;
import com.zendatec.jingyinghui.common.FileHelper;
import com.zendatec.jingyinghui.entities.Size;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class CameraActivity extends SlideActivity {

    /**
     * Base path of the compressed copies. It is set in onActivityResult, read by
     * CameraConfirmListener, and stays null until a capture succeeds.
     */
    String bigPicFilename;
    private FileHelper fileHelper = new FileHelper();
	private Camera camera = null;
	private ArrayList<Size> sizes;
	private String photoPath;
	private View previewLayout;
	private MaskImageView previewImage;
	private TextView confirmText;
	private TextView errorText;
	private Button helpButton;
	private View noCameraView;


	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        JingYingHuiApplication.addActivity(this);
        
        // The caller must put extras in the intent, and the "size" entry should be a list of Size.
        // If that entry is missing, sizes is null and compression is skipped later.
        sizes = (ArrayList<Size>) getIntent().getExtras().getSerializable("size");

        helpButton = (Button) findViewById(R.id.btn_help);
        noCameraView = findViewById(R.id.layout_nocamera);
        previewLayout = findViewById(R.id.layout_loading);
        previewLayout.setVisibility(View.GONE);
        previewImage = (MaskImageView) findViewById(R.id.img_preview);
        confirmText = (TextView) findViewById(R.id.tv_choose);
        confirmText.setText(R.string.confirm);
        errorText = (TextView) findViewById(R.id.tv_error);
        errorText.setText(R.string.camera_title);
        
        confirmText.setOnClickListener(new CameraConfirmListener(this));
        findViewById(R.id.btn_back).setOnClickListener(new CameraCloseListener(this));
        helpButton.setOnClickListener(new CameraHelpListener(this));
        
		// The camera is opened only to check that it is usable; the system camera app takes the picture
		if(openCamera() != null){
			// Released right away so the camera app started next can open the device.
			camera.release();
	        camera = null;
			
			Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			try {
				// The name is elite_ followed by a 14-digit local time stamp and .jpg. photoPath
				// keeps the full path for onActivityResult.
				String fileName = "elite_"+new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())+".jpg";
				File f = new File(FileHelper.getAppCacheDir(),fileName);
				photoPath = f.getAbsolutePath();
				it.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(f));
				// Request code 110 is the one onActivityResult checks for.
				startActivityForResult(it, 110);
				
			}catch (Exception e){
				e.printStackTrace();
			}
		}
    }

	/**
	 * Returns the opened camera or null. On an exception it switches the screen to the no-camera
	 * view with the permission message. A null result makes onCreate skip the capture.
	 */
	private Camera openCamera(){
        try {
        	camera = Camera.open();
        } catch (Exception e) {
        			confirmText.setVisibility(View.GONE);
    				errorText.setText(R.string.camera_no_permission);
    				previewLayout.setVisibility(View.VISIBLE);
    				previewImage.setVisibility(View.GONE);
    				noCameraView.setVisibility(View.VISIBLE);
        }
		return camera;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		JingYingHuiApplication.removeActivity(this);
		previewImage.releaseBitmaps(true);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than OK, such as a cancelled capture, closes this activity.
		if(resultCode==RESULT_OK){
			if(requestCode==110){
				try {
					// All copies share this base name, built from the md5 of the capture path.
					// Each Size suffix is appended after .jpg, and the preview below loads the
					// name without any suffix. bigPicFilename is set before compression, so it
					// keeps this value even if a compression step throws.
					bigPicFilename = FileHelper.getAppCacheDir()+"/"+AppUtils.md5Digest(photoPath)+".jpg";
					if(sizes!=null){
						for(int i=0;i<sizes.size();i++){
							Size size = sizes.get(i);
							AppUtils.compressImage(photoPath,bigPicFilename+size.suffix,size.width,size.height);
						}
					}
					previewImage.loadUrl(bigPicFilename);
					previewImage.setVisibility(View.VISIBLE);
					previewLayout.setVisibility(View.VISIBLE);
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}else finish();
		super.onActivityResult(requestCode, resultCode, data);
	}
}
