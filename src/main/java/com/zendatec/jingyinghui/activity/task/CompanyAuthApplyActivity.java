/*
 * Collects a company's certification details in a form, gathers a logo image and a cropped licence
 * image, and sends the form to the server. onCreate wires the views to listener objects that
 * receive this activity and call back into the package-level static helpers here, such as
 * requestVerifyCode, setConfirmButtonEnabled and submitApply; for user type 6 it also requests the
 * existing company info. Image picks come back through onActivityResult, which shares pickTarget,
 * src and cropURI with startCrop: pickTarget must hold the right value when a result arrives,
 * since it decides whether the image becomes the logo or goes on to the cropper. The crop result
 * is read back from the same file that startCrop named. updateSubmitButton recomputes whether
 * submitting is allowed from the text fields, logoPath and logoPicked.
 */
package com.zendatec.jingyinghui.activity.task;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alvotor.activity.Slide.SlideActivity;
import com.alvotor.cache2.MultipartUploadTask;
import com.alvotor.cache2.TaskManager;
import com.alvotor.cache2.TextTaskBuilder;
import com.alvotor.ui.MaskImageView;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.activity.photo.PhotoItem;
import com.zendatec.jingyinghui.common.AppUtils;
import com.zendatec.jingyinghui.common.FileHelper;
import com.zendatec.jingyinghui.entities.ExtendedInfo;
import com.zendatec.jingyinghui.entities.Size;
import com.zendatec.jingyinghui.entities.StringIntPair;
import com.zendatec.jingyinghui.login.MobileVerifyCodeRequest;
import com.zendatec.jingyinghui.widget.ChoiceDialog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 企业认证申请/修改
 */
public class CompanyAuthApplyActivity extends SlideActivity {
	View contentView;
	
	/**
	 * codeInput holds the verification code; it gets no text watcher and is not checked by
	 * updateSubmitButton, and only submitApply reads it.
	 */
	EditText codeInput;
	EditText addressInput;
	EditText legalPersonInput;
	EditText nameInput;
	EditText phoneInput;
	EditText emailInput;
	EditText extraInput;
	private ScrollView scrollView;
	MaskImageView logoImage;
	MaskImageView licenceImage;	
	Button submitButton;
	Button confirmButton;
	ImageView logoHint;
	ImageView licenceHint;
	
	/**
	 * submitApply passes category and subCategory unchanged into CompanyAuthRequest; nothing in
	 * this class assigns them, so they keep their default null unless assigned outside it.
	 */
	ExtendedInfo category;
	ExtendedInfo subCategory;
	
	/**
	 * With logoPicked at 0, a non-empty logoPath is what updateSubmitButton needs for the logo;
	 * licencePath names the cropped licence file written after request 112.
	 */
	String logoPath;
	String licencePath;
	
	/**
	 * Holds the most recently decoded pick, so after a multi-photo result it is the last photo
	 * that decoded.
	 */
	private Bitmap previewBitmap;
	private FileHelper photoDirHelper = new FileHelper();
	private ArrayList<PhotoItem> selectedPhotos = new ArrayList<PhotoItem>();
	/** 0为选择图片  1为选择头像 */
	int pickTarget;
	/**
	 * src is the image handed to the cropper and must be set before startCrop runs; cropURI is the
	 * file the cropper writes to and the one request 112 reads back.
	 */
	private Uri src;
	private Uri cropURI;
	ArrayList<Size> sizes = new ArrayList<Size>();
	
	CountDownTimer countDownTimer = new CodeCountDownTimer(this);
	
	/**
	 * Puts licenceMissing back to 1, the same state it has before any crop result.
	 */
	static void markAvatarMissing(CompanyAuthApplyActivity activity) {
		activity.licenceMissing = 1;
	}
	
	/**
	 * Sets logoPicked to 1; a later logo pick through request 110 or 111 with pickTarget 0 sets it
	 * back to 0.
	 */
	static void markLicensePicked(CompanyAuthApplyActivity activity) {
		activity.logoPicked = 1;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.company_auth_apply_activity);
		// Registered with the application here and removed again in onDestroy, so the two calls
		// stay paired.
		JingYingHuiApplication.addActivity(this);
		
		contentView = findViewById(R.id.content_view);		
		scrollView = ((ScrollView)findViewById(R.id.scroll_view));
		submitButton = (Button) findViewById(R.id.btn_select);
		confirmButton = (Button) findViewById(R.id.btn_confirm);
		logoHint = (ImageView) findViewById(R.id.imgv_logo_hint);
		licenceHint = (ImageView) findViewById(R.id.imgv_busines_licence_hint);
		logoImage = (MaskImageView) findViewById(R.id.imgv_logo_show);
		licenceImage = (MaskImageView) findViewById(R.id.imgv_busines_licence_show);
		
		codeInput = ((EditText)findViewById(R.id.et_security_code));
		addressInput = ((EditText)findViewById(R.id.et_address));
		// The watcher goes on the six fields that updateSubmitButton checks; textWatcher is a
		// field initializer, so it already exists when onCreate runs even though it is declared
		// further down.
		addressInput.addTextChangedListener(textWatcher);
		legalPersonInput = (EditText) findViewById(R.id.et_company_linkman);
		legalPersonInput.addTextChangedListener(textWatcher);
		nameInput = (EditText) findViewById(R.id.et_company_name);
		nameInput.addTextChangedListener(textWatcher);
		phoneInput = (EditText) findViewById(R.id.et_company_phone);
		phoneInput.addTextChangedListener(textWatcher);
		emailInput = (EditText) findViewById(R.id.et_company_email);
		emailInput.addTextChangedListener(textWatcher);
		extraInput = (EditText) findViewById(R.id.et_company_productintro);
		extraInput.addTextChangedListener(textWatcher);
		
		// Email and intro rows are shown only for user types other than 6, matching
		// updateSubmitButton, which requires email and intro only for those users.
		if (JingYingHuiApplication.appPrefs.getUserType() != 6) {
			findViewById(R.id.layout_product_intro).setVisibility(View.VISIBLE);
			findViewById(R.id.layout_company_email).setVisibility(View.VISIBLE);
		}
				
		((TextView)findViewById(R.id.txt_header)).setText(getResources().getString(R.string.company_auth_apply_title));
		findViewById(R.id.txt_cancel).setOnClickListener(new SubmitClickListener(this));
		scrollView.setOnTouchListener(new HideKeyboardTouchListener(this));
		submitButton.setOnClickListener(new CompanyAuthSubmitClickListener(this));
		confirmButton.setOnClickListener(new VerifyCodeClickListener(this));		
		logoHint.setOnClickListener(new LogoHintClickListener(this));
		logoImage.setOnClickListener(new LogoShowClickListener(this));
		licenceHint.setOnClickListener(new LicenceHintClickListener(this));
		licenceImage.setOnClickListener(new LicenceShowClickListener(this));
		
		// For user type 6 the existing company info is fetched at once in mode 0 and handed to
		// CompanyInfoLoadCallback with this activity.
		if (JingYingHuiApplication.appPrefs.getUserType() == 6) {
			CompanyInfoRequest request = new CompanyInfoRequest();
			TaskManager.getInstance().executeByUrl(new TextTaskBuilder(request).setMode(0), new CompanyInfoLoadCallback(this));
		}
	}
	
	private TextWatcher textWatcher = new InputTextWatcher(this);
	
	/**
	 * Offers two photo sources, gallery added first and camera second, both with value -1;
	 * PhotoSourceChoiceListener receives the choice made in the dialog.
	 */
	protected final void showTypeChooser() {
		ArrayList<StringIntPair> dataList = new ArrayList<StringIntPair>();
        StringIntPair galleryChoice = new StringIntPair(getString(R.string.pick_from_gallery), -1);
        dataList.add(galleryChoice);
        StringIntPair cameraChoice = new StringIntPair(getString(R.string.take_photo), -1);
        dataList.add(cameraChoice);
        ChoiceDialog.show(this, -1, dataList, new PhotoSourceChoiceListener(this));
	}
	
	/**
	 * The request for the given phone number runs through TaskManager in mode 0, and its response
	 * goes to VerifyCodeCallback.
	 */
	static void requestVerifyCode(CompanyAuthApplyActivity activity, String phone) {
		MobileVerifyCodeRequest request = new MobileVerifyCodeRequest(phone);
		TaskManager.getInstance().executeByUrl(new TextTaskBuilder(request).setMode(0), new VerifyCodeCallback(activity));
	}
	
	/**
	 * Both states reset the label to the send-verify-code text; enabled uses white text on the
	 * enabled background, disabled uses black text on the gray one.
	 */
	static void setConfirmButtonEnabled(CompanyAuthApplyActivity activity, boolean enabled) {
		activity.confirmButton.setEnabled(enabled);
		if (enabled) {
			activity.confirmButton.setTextColor(activity.getResources().getColor(R.color.CLRFFFFFF));
			activity.confirmButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.button_enable_selecter_bg));
			activity.confirmButton.setText(activity.getResources().getString(R.string.send_verify_code));
		} else {
			activity.confirmButton.setTextColor(activity.getResources().getColor(R.color.CLR000000));
			activity.confirmButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.botton_shape_bg_gray));
			activity.confirmButton.setText(activity.getResources().getString(R.string.send_verify_code));
		}
	}

	/**
	 * Returns whether the form may be submitted and sets the submit background to match. The
	 * checks run in order: name, address, phone, contact person, then email and intro (for users
	 * other than type 6), then the logo.
	 */
	final boolean updateSubmitButton() {
		// Each check returns as soon as it fails, so the first empty field sets the off state;
		// nothing is trimmed, so a field holding only spaces counts as filled.
		String name = nameInput.getText().toString();
		String add = addressInput.getText().toString();
		String phone = phoneInput.getText().toString();
		String linkManName = legalPersonInput.getText().toString();
		String email = emailInput.getText().toString();
		String intro = extraInput.getText().toString();
		
		if (TextUtils.isEmpty(name)) {
			submitButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.com_auth_apply_submit_off));
			return false;
		} else if (TextUtils.isEmpty(add)) {
			submitButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.com_auth_apply_submit_off));
			return false;
		}
		else if (TextUtils.isEmpty(phone)) {
			submitButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.com_auth_apply_submit_off));
			return false;
		}
		else if (TextUtils.isEmpty(linkManName)) {
			submitButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.com_auth_apply_submit_off));
			return false;
		}
		else if (JingYingHuiApplication.appPrefs.getUserType() != 6 && (TextUtils.isEmpty(email) || TextUtils.isEmpty(intro))) {
			submitButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.com_auth_apply_submit_off));
			return false;
		}
		else {
			// A nonzero logoPicked counts as having a logo even without a local logoPath.
			if (logoPicked != 0) {
				submitButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.com_auth_apply_submit_on));
				return true;
			} else {
				// Here submit is allowed only if onActivityResult has recorded a logo file path.
				if (TextUtils.isEmpty(logoPath)) {
					submitButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.com_auth_apply_submit_off));
					return false;
				} else {
					submitButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.com_auth_apply_submit_on));
					return true;
				}
			}
		}
	}
	
	/**
	 * Reads every field, including the verification code, and sends them with category and
	 * subCategory; it does not call updateSubmitButton itself, and CompanyAuthCallback also
	 * receives the address text.
	 */
	static void submitApply(CompanyAuthApplyActivity activity) {
		String name = activity.nameInput.getText().toString();
		String add = activity.addressInput.getText().toString();
		String phone = activity.phoneInput.getText().toString();
		String linkManName = activity.legalPersonInput.getText().toString();
		String code = activity.codeInput.getText().toString();
		String email = activity.emailInput.getText().toString();
		String intro = activity.extraInput.getText().toString();
		CompanyAuthRequest request = new CompanyAuthRequest(code, add, name, activity.category, phone, activity.subCategory, linkManName, email, intro);
		TaskManager.getInstance().executeByUrl(new TextTaskBuilder(request).setMode(0), new CompanyAuthCallback(activity, add));
	}
	
	/**
	 * licenceMissing starts at 1 and becomes 0 only when a cropped image has been written.
	 */
	int licenceMissing = 1;
	/**
	 * Starts at 0, so a new form needs a picked logo file before the submit background turns on.
	 */
	int logoPicked = 0;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick can return no Intent, and every branch below reads from it, so the
		// method stops there.
		if (data == null) {
			return;
		}
		// Request 111 returns a list of PhotoItem under gl_arr; an empty list changes nothing.
		if (requestCode == 111) {
			selectedPhotos = (ArrayList<PhotoItem>) data.getSerializableExtra("gl_arr");
			if (selectedPhotos.size() > 0) {
				for (int i=0; i<selectedPhotos.size(); ++i) {
					PhotoItem item = selectedPhotos.get(i);
					// save file
					String url = item.getPath(); 
			        // Each source is recompressed into the app cache dir under a name built from
			        // AppUtils.md5Digest of its path, so picking the same path again reuses the
			        // same file name.
			        File dir = photoDirHelper.getAppCacheDir();
			        String fileName = String.valueOf(AppUtils.md5Digest(url)) + ".jpg";
			        final File destinationFile = new File(dir, fileName);				
			        // The image is decoded scaled within 960 x 960, then re-encoded as JPEG at
			        // quality 90; one that cannot be decoded is skipped.
			        previewBitmap = AppUtils.decodeRgbScaledBitmap(url, 0, 960, 960);
			        if (previewBitmap == null) {
			        	continue;
			        }
			        try {
						FileOutputStream outputStream = new FileOutputStream(destinationFile);
						previewBitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
						outputStream.close();
			        } catch (FileNotFoundException e) {
						e.printStackTrace();
			        } catch (IOException e) {
						e.printStackTrace();
					}
			        
					// For pickTarget 0 the image becomes the logo. For pickTarget 1 each photo
					// is sent to the cropper instead.
					if (pickTarget == 0) {
						// A freshly picked logo resets logoPicked, so logoPath alone
						// decides whether submit is enabled.
						logoPicked = 0;
						// With several photos each one replaces the previous logo, so the last
						// photo that decoded becomes the shown logo and logoPath.
						logoImage.setVisibility(View.VISIBLE);
						logoHint.setVisibility(View.GONE);
						logoImage.setBitmap(previewBitmap);
						logoPath = destinationFile.getAbsolutePath();
						updateSubmitButton();
						
					} else if (pickTarget == 1) {
						// Each photo starts its own crop, and src points at the original file, not
						// at the cache copy written above.
						src = Uri.fromFile(new File(url));
						startCrop();
					}
				}
				
			} // end if
			
		} else if (requestCode == 110) {
			// Request 110 returns one file path under big_pic_filename; src is set before
			// branching so startCrop can use it, and a logo is shown and recorded from that path
			// without the cache recompression used for request 111.
			String path = data.getStringExtra("big_pic_filename");
			src = Uri.fromFile(new File(path));
			if (pickTarget == 0) {
				logoPicked = 0;
				logoImage.setVisibility(View.VISIBLE);
				logoHint.setVisibility(View.GONE);
				logoImage.loadUrl(path);
				logoPath = path;
				updateSubmitButton();
				
			} else if (pickTarget == 1) {
				startCrop();
			}		
		} else if (requestCode == 112) {
			// The cropped image is read from cropURI rather than from the extras, but the result
			// is still dropped when the extras bundle is null.
			Bundle extra = data.getExtras();
			if (extra != null) {
				Bitmap bitmap = loadBitmap(cropURI);
				if (bitmap != null) {
	                // Only images wider or taller than 640 are shrunk, and both sides are divided
	                // by the width ratio so the aspect ratio holds: for 1280 x 960, scaleWidth is
	                // 2.0 and the result is 640 x 480.
	                int width = bitmap.getWidth();  
	                int height = bitmap.getHeight();  
	                int newWidth = 640;  
	                int newHeight = 640;  
	                if (newWidth < width || newHeight < height) {
		                float scaleWidth = (float) width / newWidth;  
		                // 得到缩放后的图
		                bitmap = Bitmap.createScaledBitmap(bitmap, (int)(width/scaleWidth), (int)(height/scaleWidth), true);
	                }
	                
	                // The scaled image overwrites tmp_avatar.jpg on external storage, the same
	                // file cropURI names, at JPEG quality 90.
	                File file = new File(Environment.getExternalStorageDirectory(), "tmp_avatar.jpg");
			        try {
			    		FileOutputStream fos = new FileOutputStream(file);
			    		BufferedOutputStream bos = new BufferedOutputStream(fos);
	
			    		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bos);
			    		bos.flush();
			    		bos.close();
			    	} catch (FileNotFoundException e) {
			    		e.printStackTrace();
			    	} catch (IOException e) {
			    		e.printStackTrace();
			    	}
					// The licence preview is loaded from the file just written, and licencePath
					// now names it.
					licenceImage.setVisibility(View.VISIBLE);
					licenceHint.setVisibility(View.GONE);
					licencePath = file.getAbsolutePath();
					licenceImage.loadUrlInternal(licencePath, true);
					licenceMissing = 0;
				}
			}
		}
		
	}
	
	/**
	 * Any exception from the content resolver leaves the result null, and the caller checks for
	 * that.
	 */
	private Bitmap loadBitmap(Uri uri) {
		Bitmap bitmap = null;
        try {
			bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}
	
	/**
	 * Needs src set first. The package manager is asked which activities handle the crop action:
	 * none shows a toast, exactly one is launched directly with request 112, and several are
	 * listed in a dialog whose choice goes to ListChoiceClickListener along with cropOptions.
	 */
	private void startCrop() {
		ArrayList<CropAppItem> cropOptions = new ArrayList<CropAppItem>();
        Intent intent = new Intent("com.android.camera.action.CROP");    
        intent.setType("image/*");    
        List<ResolveInfo> list = getPackageManager().queryIntentActivities(intent, 0);     
        int size = list.size();     
        if (size == 0) {
            JingYingHuiApplication.showToast(getResources().getString(R.string.appcompat_client_startup_error_need_app));
            
        } else { 
        	// The cropper is asked to write a 640 x 640, 1:1 JPEG to this file instead of
        	// returning bitmap data, which is why request 112 reads it back from cropURI.
        	cropURI = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "tmp_avatar.jpg"));
            
        	intent.setData(src);     
            intent.putExtra("crop", "true");    
            intent.putExtra("outputX", 640);     
            intent.putExtra("outputY", 640);    
            intent.putExtra("aspectX", 1);     
            intent.putExtra("aspectY", 1);    
            intent.putExtra("scaleUpIfNeeded", true);
            intent.putExtra("scale", true);	
            intent.putExtra("return-data", false);     
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cropURI);     
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());    

            if (size == 1) {
                // Each launch uses a copy of the base intent with an explicit component, so the
                // chosen app handles it.
                Intent i   = new Intent(intent);
                ResolveInfo res = list.get(0);
                i.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
                startActivityForResult(i, 112);
                
            } else { 
                for (ResolveInfo res : list) {
                	CropAppItem item = new CropAppItem();
                	item.label = getPackageManager().getApplicationLabel(res.activityInfo.applicationInfo);
                	item.icon = getPackageManager().getApplicationIcon(res.activityInfo.applicationInfo);     
                	item.intent = new Intent(intent);
                	item.intent.setComponent(new ComponentName(res.activityInfo.packageName,res.activityInfo.name));
                    cropOptions.add(item);
                }
                CropAppAdapter adapter = new CropAppAdapter(getApplicationContext(), cropOptions);    
                AlertDialog.Builder builder  = new AlertDialog.Builder(this);
                builder.setTitle(getResources().getString(R.string.appcompat_menu_profile_screen_set_avatar_title));
                builder.setAdapter(adapter, new ListChoiceClickListener(this, cropOptions));
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        } 
	}
	
	/**
	 * One crop app entry: its label and icon for the list row and an explicit intent aimed at that
	 * app.
	 */
	public final class CropAppItem {
		  public CharSequence label;
		  public Drawable icon;
		  public Intent intent;
		}
		 
	/**
	 * Fills the crop chooser dialog with one crop_item row per entry.
	 */
	final class CropAppAdapter extends ArrayAdapter<CropAppItem> {
		private ArrayList<CropAppItem> mItems;
		private LayoutInflater mInflater;

		public CropAppAdapter(Context context, ArrayList<CropAppItem> items) {
	        super(context, R.layout.crop_item, items);	
	        mItems = items;
	        mInflater = LayoutInflater.from(context);
	    }

	    @Override
	    public final View getView(int position, View convertView, ViewGroup parent) {
	        // A recycled row is reused and a new one is inflated only when none is passed; a null
	        // item makes the method return null.
	        if (convertView == null) {
	            convertView = mInflater.inflate(R.layout.crop_item, null);
	        }
	        CropAppItem item = mItems.get(position);
	        ImageView icon = null;
	        TextView title = null;
	        if (item != null) {
	            icon = ((ImageView) convertView.findViewById(R.id.crop_icon));
			    icon.setImageDrawable(item.icon);
			    
			    title = ((TextView) convertView.findViewById(R.id.crop_title));
			    title.setText(item.label);
	        }
	        else {
	        	convertView = null;         
	        }
	        return convertView;
	    }
	}
	
	/**
	 * Sends the file as a multipart upload under the field uploadedFile to a URL built from the
	 * auth query; the current pickTarget goes as text as the task's first argument, and category
	 * goes to UploadResponseListener.
	 */
	public final void uploadPhoto(String filePath, int category) {
		StringBuilder sb = new StringBuilder();
		sb.append(AppUtils.getAuthQuery());
		sb.append("type=uploadFile&method=zendatec.file");
		TaskManager.getInstance().executeUpload(new MultipartUploadTask(String.valueOf(pickTarget), filePath, sb.toString(), "uploadedFile"), new UploadResponseListener(this, category));
	}
		
	/**
	 * hideSoftInputFromWindow needs a window token, and phoneInput's token belongs to the whole
	 * window, so the keyboard is hidden whichever field has focus.
	 */
	final void hideKeyboard() {
		InputMethodManager im = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		if (im.isActive()) {
			im.hideSoftInputFromWindow(phoneInput.getWindowToken(),0);
		}
	}
	
	final void hideKeyboardDelayed() {
		hideKeyboard();
		// FinishCompanyAuthRunnable is posted to run 300 ms after the keyboard is hidden.
		new Handler().postDelayed(new FinishCompanyAuthRunnable(this), 300);		
	}
	
	@Override
	public void onBackPressed() {
		// The default back handling runs first, then the keyboard is hidden and the delayed
		// runnable is scheduled.
		super.onBackPressed();
		this.hideKeyboardDelayed();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		JingYingHuiApplication.removeActivity(this);
	}
	
	Handler handler = new HideLoadingHandler(this);	
	 
}
