/*
 * Collects photos of both sides of an ID card and uploads them. A picker offers camera or gallery.
 * Each returned image is shown in the slot chosen by currentSide (1 or 2) and read back into
 * frontImageBytes or backImageBytes. uploadImage sends bytes through ImageUploader. finishUpload
 * then returns RESULT_OK when useType is 2, or otherwise shows a tip dialog.
 */
package com.zendatec.jingyinghui.assistant;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvotor.activity.Slide.SlideActivity;
import com.alvotor.ui.MaskImageView;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.activity.photo.PhotoItem;
import com.zendatec.jingyinghui.common.AppUtils;
import com.zendatec.jingyinghui.common.FileHelper;
import com.zendatec.jingyinghui.entities.Size;
import com.zendatec.jingyinghui.entities.StringIntPair;
import com.zendatec.jingyinghui.personal.ImageUploader;
import com.zendatec.jingyinghui.widget.ChoiceDialog;
import com.zendatec.jingyinghui.widget.SingleButtonDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class UploadIDCardActivity extends SlideActivity {
	View placeholderView;
	private ImageView backPlaceholder, frontPlaceholder;
	private MaskImageView backImageView, frontImageView;
	private FileHelper fileHelper = new FileHelper();
	private ArrayList<PhotoItem> photoItems = new ArrayList<PhotoItem>();
	ArrayList<Size> sizes = new ArrayList<Size>();
	private Bitmap bitmap;
	/**
	 * currentSide starts at 0, so a result that arrives before a side is chosen changes nothing.
	 */
	int currentSide = 0;
	/**
	 * Each index is reset to -1 whenever a new image is stored for its side.
	 */
	int backIndex = -1;
	int frontIndex = -1;
	int useType = 0;
	byte[] frontImageBytes;
	byte[] backImageBytes;
	
	Handler handler = new HideProgressHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		JingYingHuiApplication.addActivity(this);
		setContentView(R.layout.upload_idcard_layout);
		// useType stays 0 when the extra is missing.
		if (getIntent() != null && getIntent().hasExtra("use_type")) {
			useType = getIntent().getIntExtra("use_type", 0);
		}
		
		((TextView) findViewById(R.id.header_title)).setText(R.string.header_title_idcard);
		((TextView)findViewById(R.id.btn_submit)).setText(R.string.submit);
		
		frontPlaceholder = (ImageView)findViewById(R.id.front_placeholder);
		backPlaceholder = (ImageView)findViewById(R.id.back_placeholder);
		frontImageView = (MaskImageView)findViewById(R.id.front_image);
		backImageView = (MaskImageView)findViewById(R.id.back_image);
		placeholderView = findViewById(R.id.loading_view);
		
		findViewById(R.id.header_back).setOnClickListener(new FinishActivityListener(this));
		backImageView.setOnClickListener(new BackSideUploadListener(this));
		frontPlaceholder.setOnClickListener(new BackSideUploadRetryListener(this));
		
		backPlaceholder.setOnClickListener(new FrontSideUploadListener(this));
		frontImageView.setOnClickListener(new FrontSideUploadRetryListener(this));
		
		//submit
		findViewById(R.id.btn_submit).setOnClickListener(new SubmitIdCardListener(this));
		
	}

	protected final void showPickerDialog() {
		ArrayList<StringIntPair> pairs = new ArrayList<StringIntPair>();
		// Both choices carry -1 as their value, and IdCardPickerCallback handles the choice.
		StringIntPair camera = new StringIntPair(getString(R.string.camera), -1);
		StringIntPair photo = new StringIntPair(getString(R.string.photo), -1);
		pairs.add(camera);
		pairs.add(photo);
		ChoiceDialog.show(this, -1, pairs, new IdCardPickerCallback(this));
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result with null data is ignored.
		if (data != null) {
			if (requestCode == 111) {
				// Every PhotoItem in "gl_arr" is processed in turn, so with several items the last
				// one that decodes fills the side.
				photoItems = (ArrayList<PhotoItem>)data.getSerializableExtra("gl_arr");
				if (photoItems.size() > 0) {
					for (int i = 0; i < photoItems.size(); i++) {
						String path = photoItems.get(i).getPath();
						
						// The cache file is named by the MD5 of the source path, so picking the
						// same source again overwrites the same file.
						File file = new File(FileHelper.getAppCacheDir(), String.valueOf(AppUtils.md5Digest(path)) + ".jpg");
						// Decoded down to fit within 960x960 and saved as JPEG at quality 90
						// before the bytes are read back for upload; one that cannot be decoded
						// is skipped.
						bitmap = AppUtils.decodeRgbScaledBitmap(path, 0, 960, 960);
						if (bitmap == null) {
							continue;
						}
						
						// A failed write is only logged, and the loop goes on to read the file
						// back.
						try {
							FileOutputStream fos = new FileOutputStream(file);
							bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
							fos.close();
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
						// Side 1 shows frontImageView in place of backPlaceholder, and side 2
						// shows backImageView in place of frontPlaceholder.
						if (currentSide == 1) {
							frontImageView.setVisibility(View.VISIBLE);
							backPlaceholder.setVisibility(View.GONE);
							frontImageView.setImageBitmap(bitmap);
							frontImageBytes = FileHelper.readBytes(file);
							frontIndex = -1;
						} else if (currentSide == 2){
							backImageView.setVisibility(View.VISIBLE);
							frontPlaceholder.setVisibility(View.GONE);
							backImageView.setImageBitmap(bitmap);
							backImageBytes = FileHelper.readBytes(file);
							backIndex = -1;
						}
					}
				}
			} else if (requestCode == 110){
				// For request 110 the file named in "big_pic_filename" is shown and read as it is,
				// without being re-encoded.
				String filename = data.getStringExtra("big_pic_filename");
				if (currentSide == 1) {
					frontImageView.setVisibility(View.VISIBLE);
					backPlaceholder.setVisibility(View.GONE);
					frontImageView.loadUrl(filename);
					frontImageBytes = FileHelper.readBytes(new File(filename));
					frontIndex = -1;
				} else if (currentSide == 2){
					backImageView.setVisibility(View.VISIBLE);
					frontPlaceholder.setVisibility(View.GONE);
					backImageView.loadUrl(filename);
					backImageBytes = FileHelper.readBytes(new File(filename));
					backIndex = -1;
				}
			}
		}
	}
	
	public final void uploadImage(byte[] bytes, String filename, int info) {
		// The info value travels to IdCardUploadCallback, and no reference to the uploader is kept
		// here.
		new ImageUploader(bytes, new IdCardUploadCallback(this, info), filename);
	}

	/** 上传完成：按用途返回结果或弹出提示 */
	final void finishUpload() {
		// For any useType other than 2, the screen stays open behind the tip dialog.
		if (useType == 2) {
			setResult(RESULT_OK);
			finish();
		} else {
			SingleButtonDialog.Builder builder = new SingleButtonDialog.Builder(this);
			builder.setMessage(getResources().getString(R.string.idcard_upload_tip));
			builder.setPositiveButton(new DismissDialogListener());
			builder.create().show();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This matches the addActivity call in onCreate.
		JingYingHuiApplication.removeActivity(this);
	}
}
