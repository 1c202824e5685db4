/*
 * Gathers the name, introduction and square avatar for a new group. The avatar comes back through
 * onActivityResult. Request 111 (photos picked) and request 110 (a camera picture) both start
 * startCropIntent. Request 112, the crop result, decodes the image, caches it as JPEG, shows it
 * and fills avatarBytes. updateSubmitState enables the submit button only when the name, the
 * introduction and avatarBytes are all present, and it runs after each crop. uploadAvatar sends
 * avatarBytes through FileUploader, and AvatarUploadCallback receives the outcome.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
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
import com.zendatec.jingyinghui.request.FileUploader;
import com.zendatec.jingyinghui.widget.ChoiceDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 群的信息输入
 * 
 */
public class LaunchGroupActivity extends SlideActivity {

	private MaskImageView avatarView;
	private TextView titleView;
	private Button submitButton;

	/**
	 * startCropIntent sets cropOutputUri, and the request 112 branch reads it back, so a crop
	 * result depends on an earlier crop launch in this same instance.
	 */
	private Uri cropOutputUri, cropSourceUri;
	private String photoPath;
	private ArrayList<PhotoItem> selectedPhotos = new ArrayList<PhotoItem>();

	View loadingView;

	EditText groupNameEdit, groupIntroEdit;

	private Bitmap avatarBitmap;
	/**
	 * Holds the JPEG bytes read back from the cached avatar file. A non-null value is one of the
	 * three conditions in updateSubmitState, and these bytes are the payload that uploadAvatar
	 * sends.
	 */
	byte[] avatarBytes;
	private FileHelper fileHelper = new FileHelper();
	Handler handler = new HideHintHandler(this);
	ArrayList<Size> sizes = new ArrayList<Size>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		JingYingHuiApplication.addActivity(this);
		setContentView(R.layout.activity_launch_group);

		titleView = (TextView) findViewById(R.id.finger_head_title);
		loadingView = findViewById(R.id.root_listview_loading);
		submitButton = (Button) findViewById(R.id.submit_button);
		avatarView = (MaskImageView) findViewById(R.id.group_avatar);
		groupNameEdit = (EditText) findViewById(R.id.group_name);
		groupIntroEdit = (EditText) findViewById(R.id.group_desc);

		titleView.setText(R.string.launch_group);

		findViewById(R.id.finger_head_back_linearlayout).setOnClickListener(new LaunchGroupCloseClickListener(this));
		// Both fields share one watcher. It is declared further down as a field, but instance
		// initializers run at construction, before onCreate, so it is already non-null here.
		groupNameEdit.addTextChangedListener(textWatcher);
		groupIntroEdit.addTextChangedListener(textWatcher);

		avatarView.setOnClickListener(new ConfirmClickListener(this));
		submitButton.setOnClickListener(new ShowHintClickListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Any result with null data is ignored, whatever its request code.
		if (data != null) {
			if (requestCode == 111) {// 获得大图后截取显示出来
				selectedPhotos = (ArrayList<PhotoItem>) data.getSerializableExtra("gl_arr");
				// Starts a separate crop for each selected photo, moving cropSourceUri to that
				// photo before each launch.
				if (selectedPhotos.size() > 0)
					for (int i = 0; i < selectedPhotos.size(); i++) {
						photoPath = selectedPhotos.get(i).getPath();
						cropSourceUri = Uri.fromFile(new File(photoPath));
						startCropIntent();
					}
			} else if (requestCode == 110) {// 拍照后的大图
				String bigPic_filename = data.getStringExtra("big_pic_filename");
				cropSourceUri = Uri.fromFile(new File(bigPic_filename));
				startCropIntent();
			} else if (requestCode == 112) {
				// 获得截图后信息，缓存数据
				FileHelper fh = fileHelper;
				// Names the cache file after the MD5 of the crop output path. Because
				// startCropIntent always uses the same output file, every crop writes to this same
				// cache file.
				File outFile = new File(fh.getAppCacheDir(), String.valueOf(AppUtils.md5Digest(cropOutputUri.getPath()))+".jpg");
				avatarBitmap = AppUtils.decodeRgbScaledBitmap(cropOutputUri.getPath(), 0 , 960, 960);
				// A crop output that is missing or does not decode leaves the avatar as it was.
				if (avatarBitmap == null) {
					return;
				}
				FileOutputStream fos;
				try {
					fos = new FileOutputStream(outFile);
					// Re-encodes the avatar at JPEG quality 90. If opening or writing the file
					// throws, the exception is only printed, and the method still shows the bitmap
					// and reads outFile.
					avatarBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
					fos.close();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				avatarView.setImageBitmap(avatarBitmap);
				avatarBytes = FileHelper.readBytes(outFile);
				
				// Re-checks the submit button, because avatarBytes has just been filled.
				this.updateSubmitState();
			}
		}
	}

	protected final void showPhotoSourceDialog() {
		ArrayList<StringIntPair> items = new ArrayList<StringIntPair>();
		// The order is camera first, then album, as ImageChoiceCallback reads the index. Both
		// entries pass -1 as their number.
		items.add(new StringIntPair(this.getString(R.string.photo_take_photo), -1));
		items.add(new StringIntPair(this.getString(R.string.photo_from_album), -1));
		ChoiceDialog.show(this, -1, items, new ImageChoiceCallback(this));
	}

	/**
	 * 启动截图界面
	 */
	private void startCropIntent() {
		List<CropAppInfo> cropInfos = new ArrayList<CropAppInfo>();

		// Uses the implicit crop action. The number of apps returned for it chooses the path: 0
		// shows an error toast, 1 launches that app directly, and more than 1 shows a chooser.
		Intent cropIntent = new Intent("com.android.camera.action.CROP");
		cropIntent.setType("image/*");

		List<ResolveInfo> list = getPackageManager().queryIntentActivities(cropIntent, 0);
		int size = list.size();
		if (size == 0) {
			JingYingHuiApplication.showToast(getResources().getString(R.string.crop_err_no_app_found));
		} else {
			// Writes the output to a fixed club_avatar.jpg in external storage. With return-data
			// set to false below, the result is read back from this file at request 112, not from
			// the returned Intent.
			cropOutputUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "club_avatar.jpg"));
			cropIntent.setData(cropSourceUri);
			cropIntent.putExtra("crop", "true");
			// Requests a 640x640 output at a 1:1 aspect ratio, scaled up if the source is smaller.
			cropIntent.putExtra("outputX", 640);
			cropIntent.putExtra("outputY", 640);
			cropIntent.putExtra("aspectX", 1);
			cropIntent.putExtra("aspectY", 1);
			cropIntent.putExtra("scaleUpIfNeeded", true);
			cropIntent.putExtra("scale", true);
			cropIntent.putExtra("return-data", false);
			cropIntent.putExtra("output", cropOutputUri);
			cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
			// When only one app handles the crop, it is launched explicitly with request 112 and
			// no chooser appears.
			if (size == 1) {
				Intent i = new Intent(cropIntent);
				ResolveInfo res = list.get(0);

				i.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));

				startActivityForResult(i, 112);
			} else {
				// Builds one entry for each handling app, with its label, its icon and an explicit
				// copy of the crop intent. GroupItemClickListener receives this same list to start
				// whichever app is picked.
				for (ResolveInfo res : list) {
					final CropAppInfo info = new CropAppInfo();

					info.label = getPackageManager().getApplicationLabel(res.activityInfo.applicationInfo);
					info.icon = getPackageManager().getApplicationIcon(res.activityInfo.applicationInfo);
					info.intent = new Intent(cropIntent);
					info.intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));

					cropInfos.add(info);
				}
				CropAppAdapter appAdapter = new CropAppAdapter(getApplicationContext(), (ArrayList<CropAppInfo>) cropInfos);
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(getResources().getString(R.string.crop_select_app));
				builder.setAdapter(appAdapter, new GroupItemClickListener(this, (ArrayList<CropAppInfo>) cropInfos));
				builder.create().show();
			}
		}
	}

	/**
	 * Holds one crop app as the chooser shows it: its label and icon, plus the explicit intent
	 * that launches it.
	 */
	public final class CropAppInfo {
		public CharSequence label;
		public Drawable icon;
		public Intent intent;
	}

	/**
	 * Binds each CropAppInfo to an adapter_item_crop_app row, filling its app_icon and app_name
	 * views.
	 */
	final class CropAppAdapter extends ArrayAdapter<CropAppInfo> {
		private LayoutInflater inflater;
		private ArrayList<CropAppInfo> appItems;

		public CropAppAdapter(Context context, ArrayList<CropAppInfo> appList) {
			super(context, R.layout.adapter_item_crop_app, appList);
			appItems = appList;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;

			// Reuses convertView when one is given, and inflates a new row only when it is null.
			if (convertView == null) {
				view = inflater.inflate(R.layout.adapter_item_crop_app, null);
			}

			CropAppInfo info = appItems.get(position);
			if (info != null) {
				ImageView icon = (ImageView) view.findViewById(R.id.app_icon);
				icon.setImageDrawable(info.icon);

				TextView labelTextView = (TextView) view.findViewById(R.id.app_name);
				labelTextView.setText(info.label);
			} else {
				// A null entry in the list yields a null view for that position.
				view = null;
			}

			return view;
		}
	}

	/**
	 * Registered by onCreate on both the group name field and the introduction field.
	 */
	private TextWatcher textWatcher = new GroupNameWatcher(this);
	@Override
	protected void onDestroy() {

		JingYingHuiApplication.removeActivity(this);

		super.onDestroy();
	}

	/**
	 * 上传截取后的群头像
	 */
	static void uploadAvatar(LaunchGroupActivity activity) {
		// The FileUploader instance is not stored anywhere, so the activity learns the result only
		// through AvatarUploadCallback.
		new FileUploader(activity.avatarBytes, new AvatarUploadCallback(activity));
	}
	
	final void updateSubmitState()
	{
		String groupName = groupNameEdit.getText().toString();
		String groupIntro = groupIntroEdit.getText().toString();

		// All three inputs are required. For example, a filled name and introduction without a
		// cropped avatar keep the button disabled with the orange_eee_button_sates background.
		if (!TextUtils.isEmpty(groupName) && !TextUtils.isEmpty(groupIntro) && avatarBytes != null)
		{
			submitButton.setEnabled(true);
			submitButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.orange_button_states));
		}
		else
		{
			submitButton.setEnabled(false);
			submitButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.orange_eee_button_sates));
		}
	}
}
