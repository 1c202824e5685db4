/*
 * Edits the signed-in customer's profile. On creation it shows the progress pane and starts a
 * keyed CustInfoRequest whose callback receives the current profile; userInfo is guarded against
 * null in most places because it may not have loaded yet. Each profile row opens an editor screen
 * with a request code, and onActivityResult routes the answer by that code: plain text fields are
 * shown and copied into userInfo, while school and address picks are sent to the server at once
 * through submitProfile. Gender and constellation editors are started without a result and report
 * back through onNewIntent. A new avatar goes camera (110) or gallery (111), then the system crop
 * (112), then scaling, JPEG compression and upload.
 */
package com.zendatec.jingyinghui.personal;

import android.annotation.SuppressLint;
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
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvotor.cache.DiskCacheManager;
import com.alvotor.cache2.TaskManager;
import com.alvotor.cache2.TextTaskBuilder;
import com.alvotor.ui.MaskImageView;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.activity.TabMenuActivity;
import com.zendatec.jingyinghui.activity.photo.CameraActivity;
import com.zendatec.jingyinghui.activity.photo.PhotoActivity;
import com.zendatec.jingyinghui.activity.photo.PhotoItem;
import com.zendatec.jingyinghui.request.CustInfoRequest;
import com.zendatec.jingyinghui.assistant.DictionaryActivity;
import com.zendatec.jingyinghui.assistant.GetDictionaryInvokeItem.Dictionary;
import com.zendatec.jingyinghui.common.AppUtils;
import com.zendatec.jingyinghui.entities.Size;
import com.zendatec.jingyinghui.entities.StringIntPair;
import com.zendatec.jingyinghui.entities.UserInfo;
import com.zendatec.jingyinghui.profile.ProfileUpdateFlags;
import com.zendatec.jingyinghui.share.ShareBaseActivity;
import com.zendatec.jingyinghui.share.ShareInfo;
import com.zendatec.jingyinghui.widget.ChoiceDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * EDIT MY PROFILE INFORMATION
 */
@SuppressLint("SimpleDateFormat")
public class MeDetailActivity extends ShareBaseActivity implements OnClickListener  {
    /** Handler for requests */
	Handler handler = new MeDetailHandler(this);
	
	/** Progress view displayed during network operations */
    View progressView;
    
    /** Avatar image view */
    MaskImageView avatarImage;
    
    /** Age text view */
    TextView ageText;
    
    /** Height text view */
    TextView heightText;
    
    /** Industry intro text view */
    TextView industryIntroText;
    
    /** Major text view */
    TextView majorText;
    
    /** Specialty text view */
    TextView specialtyText;
    
    /** Introduce text view */
    TextView introduceText;
    
    /** Name text view */
    TextView nameText;
    
    /**
     * School text view; the school result submits the change and MeDetailUpdateCallback shows it
     * here once saved.
     */
    TextView schoolText;
    
    /**
     * Gender text view; gender is picked in a screen started without a result code, so this page
     * updates it from onNewIntent (result_code 8).
     */
    TextView genderText;
    
    /** Constellation text view */
    TextView constellationText;
    
    /**
     * Birthday text view. The birthday row opens the "school2" dictionary with request 6, and that
     * result is handled as a school change.
     */
    TextView birthdayText;
    
    /** Interest text view */
    TextView interestText;

    /** Company text view */
    TextView companyText;
    
    /** Job text view */
    TextView jobText;
    
    /** Industry text view */
    TextView industryText;
    
    /** Email text view */
    TextView emailText;
    
    /** Luxury text view */
    TextView luxuryText;
    
    /** Signature text view */
    TextView signText;
    
    /** Avatar layout */
    private RelativeLayout avatarLayout;
    
    /** Header button text view */
    private TextView titleText;
    
    /** Tag of the requests started by this page */
    private Object requestTag = new Object();
    
    /** Current user's information data container */
    UserInfo userInfo;
    
    int uploadState = 0;
    
    /** Intent used to open the editors */
    private Intent pendingIntent;
    
    /** Name view */
    View nameRow;
    
    /** Crop save path */
    private Uri cropOutputUri;
    
    /** Source image of the crop */
    private Uri cropSourceUri;
    
    /** Launch source */
    private String fromSource = "";
    
    int lastRequestCode;
    
    boolean avatarUploaded = false;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before any findViewById call below, or every lookup returns
        // null.
        setContentView(R.layout.me_detail);
        
        // Registers this screen with the application; onDestroy removes it again, so the two calls
        // must stay paired.
        JingYingHuiApplication.addActivity(this);
        
        ageText = (TextView)findViewById(R.id.me_detail_age);
        heightText = (TextView)findViewById(R.id.me_detail_height);
        
        majorText = (TextView)findViewById(R.id.me_detail_learn);
        specialtyText = (TextView)findViewById(R.id.me_detail_professional);
        introduceText = (TextView)findViewById(R.id.me_detail_intro);
        titleText = (TextView)findViewById(R.id.header_btn_text);
        // The header's right-hand button is labelled "save"; its click goes to
        // MeDetailAvatarClickListener.
        titleText.setText(R.string.cm_save);
        nameRow = findViewById(R.id.me_detail_name_row);
        nameText = (TextView)findViewById(R.id.me_detail_name);
        birthdayText = (TextView)findViewById(R.id.me_detail_birthday);
        genderText = (TextView)findViewById(R.id.me_detail_gender);
        companyText = (TextView)findViewById(R.id.me_detail_company);
        industryText = (TextView)findViewById(R.id.me_detail_industry);
        emailText = (TextView)findViewById(R.id.me_detail_email);
        signText = (TextView)findViewById(R.id.me_detail_intro_title);
        avatarImage = (MaskImageView)findViewById(R.id.me_detail_avatar);
        avatarLayout = (RelativeLayout)findViewById(R.id.me_detail_avatar_pane);
        industryIntroText = (TextView)findViewById(R.id.me_detail_industry_intro);
        interestText = (TextView)findViewById(R.id.me_detail_interest);
        jobText = (TextView)findViewById(R.id.me_detail_job);
        luxuryText = (TextView)findViewById(R.id.me_detail_luxury);
        schoolText = (TextView)findViewById(R.id.me_detail_school);
        constellationText = (TextView)findViewById(R.id.me_detail_constellation);
        
        progressView = findViewById(R.id.progress_pane);
        
        ((TextView)findViewById(R.id.header_title)).setText(R.string.tag_open_dialog_edit_profile_title);
        findViewById(R.id.header_back_to).setOnClickListener(new MeDetailClickListener(this));
        progressView.setOnTouchListener(new TouchConsumeListener());
        
        avatarLayout.setOnClickListener(new MeDetailSecondClickListener(this));
        findViewById(R.id.me_detail_avatar_preview).setOnClickListener(new PictureShowClickListener(this));
        titleText.setOnClickListener(new MeDetailAvatarClickListener(this));
        
        nameRow.setOnClickListener(this);
        findViewById(R.id.me_detail_gender_row).setOnClickListener(this);
        findViewById(R.id.me_detail_industry_intro_row).setOnClickListener(this);
        findViewById(R.id.me_detail_interest_row).setOnClickListener(this);
        findViewById(R.id.me_detail_birthday_row).setOnClickListener(this);
        findViewById(R.id.me_detail_company_row).setOnClickListener(this);
        findViewById(R.id.me_detail_job_row).setOnClickListener(this);
        findViewById(R.id.me_detail_industry_row).setOnClickListener(this);
        findViewById(R.id.me_detail_luxury_row).setOnClickListener(this);
        findViewById(R.id.me_detail_constellation_row).setOnClickListener(this);
        findViewById(R.id.me_detail_interest_row).setOnClickListener(this);
        findViewById(R.id.me_detail_height_row).setOnClickListener(this);
        findViewById(R.id.me_detail_age_row).setOnClickListener(this);
        findViewById(R.id.me_detail_learn_row).setOnClickListener(this);
        findViewById(R.id.me_detail_professional_row).setOnClickListener(this);
        findViewById(R.id.me_detail_intro_row).setOnClickListener(this);
        findViewById(R.id.me_detail_cur_address_row).setOnClickListener(this);
        findViewById(R.id.me_detail_email_row).setOnClickListener(this);
        findViewById(R.id.me_detail_home_address_row).setOnClickListener(this);
        // The progress pane stays visible until the load callback hides it. The request is keyed
        // by requestTag, so onDestroy can cancel it with that same key.
        progressView.setVisibility(View.VISIBLE);
        CustInfoRequest request = new CustInfoRequest("");
        TaskManager.getInstance().executeKeyed(requestTag, new TextTaskBuilder(request).setMode(2), new MeDetailRequestCallback(this));
        
        // The "from" extra may be absent, which leaves fromSource null; exitPage copes because
        // TextUtils.isEmpty treats null as empty.
        fromSource = getIntent().getStringExtra("from");
	}
	
	/**
	 * Fills the share content with the current profile and starts sharing
	 */
	final void shareProfile() {
		// Nothing happens before the profile has loaded, since the URL, title and picture all come
		// from userInfo.
		if (userInfo != null) {
			shareInfo.url = AppUtils.getPersonCardUrl(userInfo.custCode);
			shareInfo.title = userInfo.name;
			// The share picture is the avatar's disk-cache path, keyed by the same URL AppUtils
			// builds for the avatar image.
			shareInfo.picPath = DiskCacheManager.getInstance().getFilePath(AppUtils.getAvatarUrl("l4", userInfo.custId, 4));
			shareInfo.description = getResources().getString(R.string.me_share_content);
			// This local alias is never read; showShareDialog works on the shareInfo field.
			ShareInfo content = shareInfo;
			showShareDialog();
		}
	}
	
	@Override
	public void onClick(View v) {
		// Each case stores the launch intent in pendingIntent, labels the editor with a "type"
		// extra and uses a request code that a case in onActivityResult handles. The codes are 0
		// name, 5 company, 6 school, 7 home address, 9 industry, 11 industry intro, 12 interest,
		// 15 job, 28 luxury, 29 email, 38 major, 39 specialty, 40 introduce, 41 height, 42 age and
		// 43 current address.
		switch(v.getId()) {
		case R.id.me_detail_name_row:{
    		pendingIntent = new Intent(this, ChangeEditItemActivity.class);
    		pendingIntent.putExtra("type", "name");
    		if (userInfo != null) {
    			pendingIntent.putExtra("value", userInfo.name);
    		}
    		// Request 0 is the name case in onActivityResult.
    		startActivityForResult(pendingIntent, 0);
    		break;
		}
		case R.id.me_detail_gender_row: {
			// Started without a result code; the selection arrives in onNewIntent as result_code
			// 8.
			pendingIntent = new Intent(this, ChangeSelectItemActivity.class);
			pendingIntent.putExtra("type", "gender");
			startActivity(pendingIntent);
			break;
		}
		case R.id.me_detail_cur_address_row: {
			// The current and home address rows open the same "region3" dictionary; only request
			// codes 43 and 7 tell their results apart.
			pendingIntent = new Intent(this, DictionaryActivity.class);
			pendingIntent.putExtra("type", "region3");
			startActivityForResult(pendingIntent, 43);
			break;
		}
		case R.id.me_detail_home_address_row: {
			pendingIntent = new Intent(this, DictionaryActivity.class);
			pendingIntent.putExtra("type", "region3");
			startActivityForResult(pendingIntent, 7);
			break;
		}
		case R.id.me_detail_birthday_row: {
			pendingIntent = new Intent(this, DictionaryActivity.class);
			// The dictionary type and request code 6 are the same ones the school case expects, so
			// this row's result changes the school.
			pendingIntent.putExtra("type", "school2");
			startActivityForResult(pendingIntent, 6);
			break;
		}
		case R.id.me_detail_industry_intro_row: {
			pendingIntent = new Intent(this, ChangeEditItemActivity.class);
			pendingIntent.putExtra("type", "industryintro");
			if (userInfo != null) {
				pendingIntent.putExtra("value", userInfo.companyInfo);
			}
			startActivityForResult(pendingIntent, 11);
			break;
		}
		case R.id.me_detail_interest_row: {
			// The interest, industry and luxury rows read userInfo without a null check, so they
			// expect the profile request to have filled it in already.
			pendingIntent = new Intent(this, SelectInterestsActivity.class);
			pendingIntent.putExtra("type", "interest");
			pendingIntent.putExtra("interest_name", userInfo.interest);
			startActivityForResult(pendingIntent, 12);
			break;
		}
		case R.id.me_detail_job_row: {
			pendingIntent = new Intent(this, ChangeEditItemActivity.class);
			pendingIntent.putExtra("type", "job");
			if (userInfo != null) {
				pendingIntent.putExtra("value", userInfo.job);
			}
			startActivityForResult(pendingIntent, 15);
			break;
		}
		case R.id.me_detail_company_row: {
			pendingIntent = new Intent(this, ChangeEditItemActivity.class);
			pendingIntent.putExtra("type", "company");
			if (userInfo != null) {
				pendingIntent.putExtra("value", userInfo.company);
			}
			startActivityForResult(pendingIntent, 5);
			break;
		}
		case R.id.me_detail_industry_row: {
			pendingIntent = new Intent(this, SelectIndustryActivity.class);
			pendingIntent.putExtra("type", "industry");
			pendingIntent.putExtra("mainIndustryId", userInfo.industryId);
			startActivityForResult(pendingIntent, 9);
			break;
		}
		case R.id.me_detail_luxury_row: {
			pendingIntent = new Intent(this, SelectLuxuriesActivity.class);
			pendingIntent.putExtra("luxury_brand_id", userInfo.luxuryBrandId);
			startActivityForResult(pendingIntent, 28);
			break;
		}
		
		case R.id.me_detail_constellation_row: {
			// Like gender, this editor reports back through onNewIntent, here as result_code 14.
			pendingIntent = new Intent(this, ChangeSelectItemActivity.class);
			pendingIntent.putExtra("type", "constellation_type_id");
			startActivity(pendingIntent);
			break;
		}
		case R.id.me_detail_intro_row: {
			pendingIntent = new Intent(this, ChangeEditItemActivity.class);
			pendingIntent.putExtra("type", "introduce");
			if (userInfo != null) {
				pendingIntent.putExtra("value", userInfo.introduce);
			}
			startActivityForResult(pendingIntent, 40);
			break;
		}
		case R.id.me_detail_professional_row: {
			pendingIntent = new Intent(this, SelectSpecialtyActivity.class);
			pendingIntent.putExtra("type", "specialty");
			if (userInfo != null) {
				pendingIntent.putExtra("value", userInfo.specialty);
			}
			startActivityForResult(pendingIntent, 39);
			break;
		}
		case R.id.me_detail_learn_row: {
			pendingIntent = new Intent(this, ChangeEditItemActivity.class);
			pendingIntent.putExtra("type", "major");
			if (userInfo != null) {
				pendingIntent.putExtra("value", userInfo.major);
			}
			startActivityForResult(pendingIntent, 38);
			break;
		}
		case R.id.me_detail_email_row: {
			pendingIntent = new Intent(this, ChangeEditItemActivity.class);
			pendingIntent.putExtra("type", "email");
			if (userInfo != null) {
				pendingIntent.putExtra("value", userInfo.email);
			}
			startActivityForResult(pendingIntent, 29);
			break;
		}
		case R.id.me_detail_age_row: {
			pendingIntent = new Intent(this, ChangeEditItemActivity.class);
			pendingIntent.putExtra("type", "age");
			if (userInfo != null) {
				// An empty or "0" age is rewritten to "" in userInfo itself before it is passed
				// on, so the editor opens blank rather than showing 0. For example, age "0"
				// becomes "".
				if (TextUtils.isEmpty(userInfo.age) || userInfo.age.equalsIgnoreCase("0")) {
					userInfo.age = "";
				}
				pendingIntent.putExtra("value", userInfo.age);
			}
			startActivityForResult(pendingIntent, 42);
			break;
		}
		case R.id.me_detail_height_row: {
			pendingIntent = new Intent(this, ChangeEditItemActivity.class);
			pendingIntent.putExtra("type", "body_height");
			if (userInfo != null) {
				// Height gets the same normalisation as age: empty or "0" becomes "" both in
				// userInfo and in the extra.
				if (TextUtils.isEmpty(userInfo.bodyHeight) || userInfo.bodyHeight.equalsIgnoreCase("0")) {
					userInfo.bodyHeight = "";
				}
				pendingIntent.putExtra("value", userInfo.bodyHeight);
			}
			startActivityForResult(pendingIntent, 41);
			break;
		}
		}
	}
	
	/**
	 * @param intent
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent makes later getIntent calls see this one, including its
		// "from" extra.
		setIntent(intent);
		// With no result_code the value is 0, which matches no case, so the intent only replaces
		// the stored one.
		int resultCode = intent.getIntExtra("result_code", 0);
		String value = intent.getStringExtra("value");
		
		switch (resultCode) {
		case 8: // gender
			genderText.setText(value);
			break;
		case 9: // industry
			industryText.setText(value);
			break;
		case 14: // constellation
			constellationText.setText(value);
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		// Back goes through exitPage so that a screen opened with a "from" extra returns to the
		// tab menu.
		exitPage();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Opens the camera for a new avatar picture
	 */
	final void openCamera() {
		Intent intent = new Intent(this, CameraActivity.class);
		ArrayList<Size> sizes = new ArrayList<Size>();
		// One target size of 960 by 960 is passed to the camera screen as a serializable list.
		sizes.add(new Size(960, 960, ""));
		Bundle bundle = new Bundle();
		bundle.putSerializable("size", sizes);
		intent.putExtras(bundle);
		startActivityForResult(intent, 110);
	}

	/**
	 * Opens the gallery to pick one avatar picture
	 */
	final void openGallery() {
		Intent intent = new Intent(this, PhotoActivity.class);
		// Asks for a single picture with none preselected; the answer comes back as request 111.
		intent.putExtra("selected_count", 0);
		intent.putExtra("max_select_count", 1);
		startActivityForResult(intent, 111);
	}

	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed editors are dropped here, so no case below runs for them.
        if (resultCode != RESULT_OK)
            return;
        
        switch (requestCode) {
        // Get image from camera
        case 110: {
        	String fileName = data.getStringExtra("big_pic_filename");
            // startCrop reads cropSourceUri, so it must be set before the call.
            cropSourceUri = Uri.fromFile(new File(fileName));
            startCrop();
        	
        	break;
        }
        
        // Get image from gallery
        case 111: {
        	// Each selected path is set as the crop source and cropped in turn; openGallery asks
        	// for at most one picture.
        	ArrayList<PhotoItem> selectList = (ArrayList<PhotoItem>) data.getSerializableExtra("gl_arr");
        	if (selectList.size() > 0) {
        		for (int j = 0; j < selectList.size(); j++) {
        			String filename = selectList.get(j).getPath();
        			cropSourceUri = Uri.fromFile(new File(filename));
        			startCrop();
        		}
        	}
        	
        	break;
        }
        
        // Get image from crop activity
        case 112: {
        	// The cropped image is read from the cropOutputUri file that startCrop chose, not from
        	// the extras, because the crop was asked not to return data.
        	if (data != null && data.getExtras() != null) {
        		Bitmap bmp = loadBitmap(cropOutputUri);
        		if (bmp != null) {
    				int width = bmp.getWidth();
    				int height = bmp.getHeight();
    				
    				// The scale factor comes from the width alone, so the width always becomes
    				// 640. For example, 1280x960 gives scale 2 and 640x480, and 600x800 gives
    				// scale 0.9375 and 640x853.
    				if (640 < width || 640 < height) {
    					float scale = width / 640f;
    					bmp = Bitmap.createScaledBitmap(bmp, (int)(width / scale), (int)(height / scale), true);
    				}
    				
    				ByteArrayOutputStream stream = new ByteArrayOutputStream();
    	    		// JPEG at quality 90; the resulting byte array is what gets uploaded.
    	    		bmp.compress(Bitmap.CompressFormat.JPEG, 90, stream);
    	            byte[] byte_arr = stream.toByteArray();
    	            progressView.setVisibility(View.VISIBLE);
    	            // The upload URL is the auth query string followed by the setCustAvatar type
    	            // and method parameters.
    	            String url = new StringBuilder(String.valueOf(AppUtils.getAuthQuery())).append("type=setCustAvatar&method=zendatec.customer").toString();
    	            // The bytes, URL and MeDetailJsonCallback go to the uploader's constructor; no
    	            // other call on it is made here.
    	            new ImageUploader(byte_arr, new MeDetailJsonCallback(this), url);
    	            
    	            // The bitmap can be recycled because its pixels were already copied into
    	            // byte_arr.
    	            if (bmp != null && !bmp.isRecycled()) {
						bmp.recycle();
					}
        		}
        	}
        	
        	break;
        }
        
        // Get NickName from name change activity
        case 0: {
        	// Text-field results such as this one only update the label and the local userInfo; no
        	// request is sent from here.
        	nameText.setText(data.getStringExtra("value"));
        	if (userInfo != null) {
        		userInfo.name = data.getStringExtra("value");
        	}
        	
        	break;
        }
        
        // Get iCompany from name change activity
        case 5: {
        	companyText.setText(data.getStringExtra("value"));
        	if (userInfo != null) {
        		userInfo.company = data.getStringExtra("value");
        	}
        	
        	break;
        }
        
        // Get school from school selection activity
        case 6: {
        	ProfileUpdateFlags updateFlags = new ProfileUpdateFlags();
        	ArrayList<Dictionary> dicts = data.getParcelableArrayListExtra("value");
        	// Index 2 of the returned dictionary list is taken as the school, so the list must
        	// hold at least three entries. Its id is parsed with Integer.valueOf, which throws
        	// NumberFormatException on a non-numeric id.
        	Dictionary schoolDict =dicts.get(2);
        	UserInfo changedSchool = new UserInfo();
        	changedSchool.schoolId = Integer.valueOf(schoolDict.id);
        	changedSchool.schoolName = schoolDict.name;
        	
        	// Only the schoolId flag is set, so the update request is built from that field of
        	// changedSchool alone.
        	updateFlags.schoolId = true;
        	// Code 2 tells MeDetailUpdateCallback this was a school change; changedSchool is
        	// handed over so the saved value can be shown.
        	submitProfile(updateFlags, changedSchool, 2);
        	break;
        }
        
        // Get home address from selection activity
        case 7: {
        	ProfileUpdateFlags updateFlags = new ProfileUpdateFlags();
        	ArrayList<Dictionary> dicts = data.getParcelableArrayListExtra("value");
        	// The dictionary list is ordered province, city, district, at indexes 0, 1 and 2.
        	Dictionary provinceDict = dicts.get(0);
        	Dictionary cityDict = dicts.get(1);
        	Dictionary regionDict = dicts.get(2);
        	UserInfo changedAddr = new UserInfo();
        	changedAddr.homeDistrictId = Integer.valueOf(regionDict.id);
        	changedAddr.hometownProvinceId = Integer.valueOf(provinceDict.id);
        	changedAddr.hometownCityId = Integer.valueOf(cityDict.id);
        	changedAddr.homeDistrictName = regionDict.name;
        	changedAddr.homeProvinceName = provinceDict.name;
        	changedAddr.homeCityName = cityDict.name;
        	
        	// The update sends the hometown province and city; the district has no field of its
        	// own there.
        	updateFlags.hometownProvinceId = true;
        	updateFlags.hometownCityId = true;
        	// Code 1 marks a home-address change for the update callback.
        	submitProfile(updateFlags, changedAddr, 1);
    		break;
        }
        
        // Get industry ID from industry name change activity
        case 9: {
        	industryText.setText(data.getStringExtra("value"));
        	if (userInfo != null) {
        		// The label shows the "value" name, while userInfo keeps the separate
        		// "industry_id" extra that the industry row sends back to the editor.
        		userInfo.industryId = data.getStringExtra("industry_id");
        	}
        	
        	break;
        }
        
        // Get industry intro from industry intro name change activity
        case 11: {
        	industryIntroText.setText(data.getStringExtra("value"));
        	if (userInfo != null) {
        		userInfo.companyInfo = data.getStringExtra("value");
        	}
        	
        	break;
        }
        
        // Get interest name from interest change activity
        case 12: {
        	interestText.setText(data.getStringExtra("value"));
        	if (userInfo != null) {
        		userInfo.interest = data.getStringExtra("value");
        	}
        	
        	break;
        }
        
        // Get job name from job name change activity
        case 15: {
        	jobText.setText(data.getStringExtra("value"));
        	if (userInfo != null) {
        		userInfo.job = data.getStringExtra("value");
        	}
        	
        	break;
        }
        
        // Get luxury from name change activity
        case 28: {
        	luxuryText.setText(data.getStringExtra("value"));
        	if (userInfo != null) {
        		// As with industry, the label takes the display text and userInfo keeps the
        		// "type_id" extra, which the luxury row passes on as luxury_brand_id.
        		userInfo.luxuryBrandId = data.getStringExtra("type_id");
        	}
        	
        	break;
        }
        
        // Get email name from email name change activity
        case 29: {
        	emailText.setText(data.getStringExtra("value"));
        	if (userInfo != null) {
        		userInfo.email = data.getStringExtra("value");
        	}
        	
        	break;
        }
        
        // Get major name from major name change activity
        case 38: {
        	majorText.setText(data.getStringExtra("value"));
        	if (userInfo != null) {
        		userInfo.major = data.getStringExtra("value");
        	}
        	
        	break;
        }
        
        // Get specialty from specialty activity
        case 39: {
        	specialtyText.setText(data.getStringExtra("value"));
        	if (userInfo != null) {
        		userInfo.specialty = data.getStringExtra("value");
        	}
        	
        	break;
        }
        
        // Get introduce from intro name change activity
        case 40: {
        	introduceText.setText(data.getStringExtra("value"));
        	if (userInfo != null) {
        		userInfo.introduce = data.getStringExtra("value");
        	}
        	
        	break;
        }
        
        // Get height from height name change activity
        case 41: {
        	heightText.setText(data.getStringExtra("value"));
        	if (userInfo != null) {
        		userInfo.bodyHeight = data.getStringExtra("value");
        	}
        	
        	break;
        }
        
        // Get age from age name change activity
        case 42: {
        	ageText.setText(data.getStringExtra("value"));
        	if (userInfo != null) {
        		userInfo.age = data.getStringExtra("value");
        	}
        	
        	break;
        }
        
        // Get current address from selection activity
        case 43: {
        	ProfileUpdateFlags updateFlags = new ProfileUpdateFlags();
        	ArrayList<Dictionary> dicts = data.getParcelableArrayListExtra("value");
        	// Same order as the home address: province, city, district at indexes 0 to 2.
        	Dictionary provinceDict = dicts.get(0);
        	Dictionary cityDict = dicts.get(1);
        	Dictionary regionDict = dicts.get(2);
        	UserInfo changedAddr = new UserInfo();
        	changedAddr.provinceId = Integer.valueOf(provinceDict.id);
        	changedAddr.cityId = Integer.valueOf(cityDict.id);
        	changedAddr.districtId = Integer.valueOf(regionDict.id);
        	changedAddr.provinceName = provinceDict.name;
        	changedAddr.cityName = cityDict.name;
        	changedAddr.county = regionDict.name;
        	
        	// The update sends the province and city; the district has no field of its own there.
        	updateFlags.provinceId = true;
        	updateFlags.cityId = true;
        	// Code 3 marks a current-address change for the update callback.
        	submitProfile(updateFlags, changedAddr, 3);
    		break;
        }
        }
    }

	/**
     * Load the data image file and convert it to Bitmap
     * @param photoUri - The Uri of the data image
     * @return bitmap if success else null
     */
    private Bitmap loadBitmap(Uri photoUri) {
		Bitmap bmp = null;
		try {
			// Any failure, such as a missing crop file, is printed and yields null; the crop case
			// checks for null before using the result.
			bmp = MediaStore.Images.Media.getBitmap(getContentResolver(), photoUri);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bmp;
	}

	/**
     * Start crop activity
     */
    private void startCrop() {
    	final ArrayList<ResolveItem> resItems = new ArrayList<ResolveItem>();
    	// Lists the activities that declare the crop action for images; if there are none, a toast
    	// is shown and no crop starts.
    	Intent intent = new Intent("com.android.camera.action.CROP");
    	intent.setType("image/*");
    	List<ResolveInfo> resolveInfoList = getPackageManager().queryIntentActivities(intent, 0);
    	int size = resolveInfoList.size();
    	if (size == 0) {
    		JingYingHuiApplication.showToast(getResources().getString(R.string.image_cut_failed));
    	} else {
    		// Every crop writes to the same tmp_avatar.jpg in the external storage root, so each
    		// new crop replaces the previous one.
    		cropOutputUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "tmp_avatar.jpg"));
    		intent.setData(cropSourceUri);
    		intent.putExtra("crop", "true");
    		// Asks for a square 640x640 JPEG written to cropOutputUri instead of returned in the
    		// result.
    		intent.putExtra("outputX", 640);
    		intent.putExtra("outputY", 640);
    		intent.putExtra("aspectX", 1);
    		intent.putExtra("aspectY", 1);
    		intent.putExtra("scaleUpIfNeeded", true);
    		intent.putExtra("scale", true);
    		intent.putExtra("return-data", false);
    		intent.putExtra(MediaStore.EXTRA_OUTPUT, cropOutputUri);
    		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
    		// With exactly one crop activity it is started directly through an explicit component;
    		// with several, a dialog lets the user pick one.
    		if (size == 1) {
    			Intent i = new Intent(intent);
    			ResolveInfo res = resolveInfoList.get(0);
    			i.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
    			startActivityForResult(i, 112);
    		} else {
    			for (ResolveInfo res : resolveInfoList) {
    				final ResolveItem r = new ResolveItem();
    				// Each row shows the label and icon of the application that owns that crop
    				// activity, along with a copy of the crop intent bound to it.
    				r.label = getPackageManager().getApplicationLabel(res.activityInfo.applicationInfo);
    				r.icon = getPackageManager().getApplicationIcon(res.activityInfo.applicationInfo);
    				r.intent = new Intent(intent);
    				r.intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
    				resItems.add(r);
    			}
    			ResolveAdapter adapter = new ResolveAdapter(getApplicationContext(), resItems);

    			AlertDialog.Builder builder = new AlertDialog.Builder(MeDetailActivity.this);
    			builder.setTitle(getResources().getString(R.string.choose_datapic_source));
    			// The listener gets resItems, whose order matches the rows of the adapter.
    			builder.setAdapter(adapter, new MeDetailDialogClickListener(this, resItems));

    			builder.create().show();
    		}
    	}
    }
    
	@Override
	protected void onDestroy() {
        JingYingHuiApplication.removeActivity(this);
        // The cancel has to come before requestTag is nulled, since the tag is the key the load
        // request was started with.
        TaskManager.getInstance().cancelTask(requestTag);
        requestTag = null;
        super.onDestroy();
	}
	
	/**
     * Show the choice between taking a photo and picking one from the gallery
     */
    protected final void getShareUrl() {
        // Both entries carry -1, so MeDetailChoiceListener can tell them apart only by their
        // position: photo first, gallery second.
        ArrayList<StringIntPair> choices = new ArrayList<StringIntPair>();
        choices.add(new StringIntPair(getString(R.string.tag_item_taken_photo), -1));
        choices.add(new StringIntPair(getString(R.string.tag_item_from_gallery), -1));
        
        ChoiceDialog.show(this,
                -1, choices,
                new MeDetailChoiceListener(this));
    }
	
	/**
	 * Exit the page
	 */
	final void exitPage() {
		// A non-empty "from" extra means the tab menu is started before this screen finishes.
		if (!TextUtils.isEmpty(fromSource)) {
			startActivity(new Intent(this, TabMenuActivity.class));
		}
		finish();
	}
	
    /**
	 * Submit the user's data
	 * @param updateFlags - {@link ProfileUpdateFlags}
	 * @param updateUserInfo - {@link UserInfo}
	 * @param requestCode - Kind of change, handed to the callback
	 */
	private void submitProfile(ProfileUpdateFlags updateFlags, UserInfo updateUserInfo, int requestCode) {
		// This request is started by URL rather than under requestTag. MeDetailUpdateCallback
		// receives the change kind (1 home, 2 school, 3 current address) and the partial UserInfo.
		progressView.setVisibility(View.VISIBLE);
		SetCustInfoUpdateRequest request = new SetCustInfoUpdateRequest(updateUserInfo, updateFlags);
		TaskManager.getInstance().executeByUrl(
        		new TextTaskBuilder(request)
					.setMode(0),
        		new MeDetailUpdateCallback(this, requestCode, updateUserInfo));
    }
	
	/**
	 * Resolve item
	 */
    public final class ResolveItem {
    	/** A label and description of the resolve item to display to the user */
        public CharSequence label;
        /** Icon of the application */
        public Drawable icon;
        /** Intent launch info */
        public Intent intent;
    }
    
    /**
     * Resolve item list adapter
     */
    final class ResolveAdapter extends ArrayAdapter<ResolveItem> {
        private LayoutInflater inflater;
        private ArrayList<ResolveItem> items;
        /**
         * The list is stored both in the ArrayAdapter and in items; getView reads it through
         * items.
         */
        public ResolveAdapter(Context context, ArrayList items) {
            super(context, R.layout.zz_simple_img_icon_item, items);
            this.items = items;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused; a new one is inflated only when none is supplied.
            if (convertView == null)
                convertView = inflater.inflate(R.layout.zz_simple_img_icon_item, null);

            ResolveItem item = items.get(position);
            if (item != null) {
                ((ImageView) convertView.findViewById(R.id.img_icon)).setImageDrawable(item.icon);
                ((TextView) convertView.findViewById(R.id.title)).setText(item.label);
            } else {
            	convertView = null;
			}

            return convertView;
        }
    }
}
