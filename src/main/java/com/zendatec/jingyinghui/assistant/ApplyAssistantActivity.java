/*
 * Collects an assistant application (a cropped avatar, personal fields, a region and a category
 * picked on dictionary screens, and credential photos) and submits it to the server. Every picker,
 * camera, crop and dictionary screen returns through onActivityResult, which tells them apart by
 * request code; for photos, pendingPhotoSlot says which slot the image fills. Slot 1 goes through
 * an external crop app and is uploaded at once as the avatar. Slots 2 to 4 keep JPEG bytes and
 * clear their upload flag. validateAndSubmit either sends the form, when the needed flags already
 * read 1, or starts uploads for the photos whose flags are still 0.
 */
package com.zendatec.jingyinghui.assistant;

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
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alvotor.activity.Slide.SlideActivity;
import com.alvotor.cache2.TaskManager;
import com.alvotor.cache2.TextTaskBuilder;
import com.alvotor.ui.MaskImageView;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.activity.photo.PhotoItem;
import com.zendatec.jingyinghui.common.AppUtils;
import com.zendatec.jingyinghui.common.FileHelper;
import com.zendatec.jingyinghui.entities.Size;
import com.zendatec.jingyinghui.entities.StringIntPair;
import com.zendatec.jingyinghui.personal.ImageUploader;
import com.zendatec.jingyinghui.request.CustInfoRequest;
import com.zendatec.jingyinghui.widget.ChoiceDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ApplyAssistantActivity extends SlideActivity
{
  private ScrollView scrollView;
  MaskImageView frontPhotoImage;
  MaskImageView avatarImage;
  ImageView frontPhotoPlaceholder;
  MaskImageView backPhotoImage;
  MaskImageView extraPhotoImage;
  ImageView backPhotoPlaceholder;
  ImageView extraPhotoPlaceholder;
  TextView typeTextOne;
  TextView typeTextTwo;
  TextView typeTextThree;
  TextView typeTextFour;
  LinearLayout firstSectionLayout;
  LinearLayout secondSectionLayout;
  RelativeLayout firstFieldRow;
  RelativeLayout secondFieldRow;
  RelativeLayout thirdFieldRow;
  TextView saveButton;
  EditText nameEdit;
  EditText phoneEdit;
  EditText emailEdit;
  EditText secondaryIdEdit;
  TextView regionText;
  TextView categoryText;
  EditText remarkEdit;
  EditText addressEdit;
  EditText amountEdit;
  TextView dialogTriggerText;
  EditText contactEdit;
  EditText zipCodeEdit;
  private TextView marqueeText;
  View loadingView;
  /**
   * Not read anywhere in this class; the static FileHelper methods are used instead.
   */
  private FileHelper photoFileManager = new FileHelper();
  /**
   * Replaced as a whole by the list that the picker returns under request code 111.
   */
  private ArrayList<PhotoItem> selectedPhotoItems = new ArrayList();
  ArrayList<Size> sizeOptions = new ArrayList();
  /**
   * Must be above zero before validateAndSubmit goes past the third check; it is sent to the
   * server as a string.
   */
  int quantity = 0;
  /**
   * Passed unchanged to SetCustInfoTask on submit.
   */
  int serviceType = 1;
  /**
   * Stays 0 until markCropDone sets it to 1; validateAndSubmit stops at its very first check while
   * it is 0.
   */
  int cropDone = 0;
  /**
   * Upload flags use 0 for not yet uploaded. Each new photo chosen for a slot resets its flag to
   * 0, so a replaced photo is uploaded again, and direct submission needs the flag at 1.
   */
  int frontPhotoUploaded = 0;
  int extraPhotoTwoUploaded = 0;
  int backPhotoUploaded = 0;
  /**
   * JPEG bytes of the chosen photo; null until a photo is picked or taken for that slot.
   */
  byte[] frontPhotoBytes;
  byte[] backPhotoBytes;
  byte[] extraPhotoBytes;
  /**
   * provinceId, cityId and districtId are set together from request code 7. provinceId starts as
   * "", so the region check fails until a region is picked.
   */
  String districtId;
  String provinceId = "";
  String cityId = "";
  /**
   * Required only when applyMode is 1.
   */
  String categoryId;
  /**
   * 1 requires the category and secondaryIdEdit; any other value requires addressEdit and
   * zipCodeEdit instead.
   */
  int applyMode = 1;
  /**
   * Routes a photo result: 1 for the avatar (which goes to crop), 2 for the front photo, 3 for the
   * back photo and 4 for the extra photo.
   */
  int pendingPhotoSlot;
  /**
   * 1 requires only the front photo; any other value requires the back and extra photos, though
   * direct submission in that case also needs the value 0.
   */
  int assistantType = 1;
  /**
   * cropSourceUri is the image handed to the crop app, and cropOutputUri is the file where that
   * app writes the cropped result.
   */
  private Uri cropSourceUri;
  private Uri cropOutputUri;
  private Bitmap selectedBitmap;
  /**
   * Filled from request code 10; the id is sent with the form, and the value only fills
   * contactEdit.
   */
  String chosenContactValue;
  String chosenContactId;
  Handler handler = new ApplyAssistantHandler(this);


  /**
   * One crop-capable app offered in the chooser dialog, with a launch intent already aimed at that
   * app's activity.
   */
  public final class CropTarget
  {
    public CharSequence label;
    public Drawable icon;
    public Intent launchIntent;

    public CropTarget()
    {
    }
  }

  /**
   * Shows each CropTarget's icon and label using layout_photo_crop_selector.
   */
  final class CropTargetAdapter extends ArrayAdapter<ApplyAssistantActivity.CropTarget>
  {
    private ArrayList<ApplyAssistantActivity.CropTarget> items;
    private LayoutInflater inflater;

    public CropTargetAdapter(Context context, ArrayList<ApplyAssistantActivity.CropTarget> items)
    {
      super(context, R.layout.layout_photo_crop_selector, items);
      this.items = items;
      this.inflater = LayoutInflater.from(context);
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent)
    {
      // Inflates a row only when there is no recycled view to reuse.
      if (view == null) {
        view = inflater.inflate(R.layout.layout_photo_crop_selector, null);
      }
      ApplyAssistantActivity.CropTarget target = items.get(position);
      if (target != null) {
        ((ImageView)view.findViewById(R.id.crop_app_icon)).setImageDrawable(target.icon);
        ((TextView)view.findViewById(R.id.crop_app_label)).setText(target.label);
      }
      else {
        view = null;
      }

      return view;
    }
  }

  /**
   * The only code in this document that sets cropDone; it lets validateAndSubmit go past its
   * avatar check.
   */
  static void markCropDone(ApplyAssistantActivity activity)
  {
    activity.cropDone = 1;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    JingYingHuiApplication.addActivity(this);
    setContentView(R.layout.activity_apply_assistant_layout);
    ((TextView)findViewById(R.id.nav_title)).setText(R.string.apply_assistant_title);
    ((TextView)findViewById(R.id.nav_nav_search)).setText(R.string.confirm_ok);
    scrollView = ((ScrollView)findViewById(R.id.form_scroll));
    avatarImage = ((MaskImageView)findViewById(R.id.user_avatar_image));
    frontPhotoImage = ((MaskImageView)findViewById(R.id.apply_card_image));
    frontPhotoPlaceholder = ((ImageView)findViewById(R.id.apply_card_placeholder));
    backPhotoImage = ((MaskImageView)findViewById(R.id.apply_idcard_front_image));
    extraPhotoImage = ((MaskImageView)findViewById(R.id.apply_idcard_back_image));
    backPhotoPlaceholder = ((ImageView)findViewById(R.id.apply_idcard_front_placeholder));
    extraPhotoPlaceholder = ((ImageView)findViewById(R.id.apply_idcard_back_placeholder));
    typeTextOne = ((TextView)findViewById(R.id.apply_type_student));
    typeTextTwo = ((TextView)findViewById(R.id.apply_type_worker));
    typeTextThree = ((TextView)findViewById(R.id.apply_credential_card));
    typeTextFour = ((TextView)findViewById(R.id.apply_credential_idcard));
    firstSectionLayout = ((LinearLayout)findViewById(R.id.apply_student_section));
    secondSectionLayout = ((LinearLayout)findViewById(R.id.apply_worker_section));
    firstFieldRow = ((RelativeLayout)findViewById(R.id.apply_card_row));
    secondFieldRow = ((RelativeLayout)findViewById(R.id.apply_idcard_front_row));
    thirdFieldRow = ((RelativeLayout)findViewById(R.id.apply_idcard_back_row));
    saveButton = ((TextView)findViewById(R.id.apply_gender));
    nameEdit = ((EditText)findViewById(R.id.apply_name));
    phoneEdit = ((EditText)findViewById(R.id.apply_age));
    emailEdit = ((EditText)findViewById(R.id.apply_height));
    secondaryIdEdit = ((EditText)findViewById(R.id.apply_major));
    regionText = ((TextView)findViewById(R.id.apply_region));
    categoryText = ((TextView)findViewById(R.id.apply_school));
    remarkEdit = ((EditText)findViewById(R.id.apply_intro));
    addressEdit = ((EditText)findViewById(R.id.apply_company));
    amountEdit = ((EditText)findViewById(R.id.apply_salary));
    dialogTriggerText = ((TextView)findViewById(R.id.apply_rate_unit));
    // The rate unit starts as the hourly string.
    dialogTriggerText.setText(getResources().getString(R.string.apply_rate_unit_hour));
    contactEdit = ((EditText)findViewById(R.id.apply_direction));
    zipCodeEdit = ((EditText)findViewById(R.id.apply_job));
    marqueeText = ((TextView)findViewById(R.id.apply_direction_pick));
    // A TextView only runs its marquee scrolling while it is selected.
    marqueeText.setSelected(true);
    loadingView = findViewById(R.id.loading);
    // The first tab in each of the two pairs starts selected, while applyMode and assistantType
    // also start at 1.
    typeTextOne.setSelected(true);
    typeTextThree.setSelected(true);
    scrollView.setOnTouchListener(new ApplyHideKeyboardTouchListener(this));
    findViewById(R.id.nav_nav_back).setOnClickListener(new CloseApplyAssistantListener(this));
    findViewById(R.id.nav_nav_search).setOnClickListener(new ConfirmClickListener(this));
    saveButton.setOnClickListener(new ChoiceDialogClickListener(this));
    regionText.setOnClickListener(new OpenDictionaryClickListener(this));
    categoryText.setOnClickListener(new SchoolPickClickListener(this));
    typeTextOne.setOnClickListener(new FirstChoiceClickListener(this));
    typeTextTwo.setOnClickListener(new SecondChoiceClickListener(this));
    typeTextThree.setOnClickListener(new ApplyAssistantTabListener(this));
    typeTextFour.setOnClickListener(new ApplyAssistantTabClickListener(this));
    avatarImage.setOnClickListener(new ApplyClickListener(this));
    frontPhotoImage.setOnClickListener(new ApplyStepTwoListener(this));
    frontPhotoPlaceholder.setOnClickListener(new ApplyStepTwoAltListener(this));
    backPhotoImage.setOnClickListener(new ApplyStepThreeListener(this));
    backPhotoPlaceholder.setOnClickListener(new ApplyStepThreeAltListener(this));
    extraPhotoImage.setOnClickListener(new ApplyStepFourListener(this));
    extraPhotoPlaceholder.setOnClickListener(new ApplyStepFourAltListener(this));
    dialogTriggerText.setOnClickListener(new PartTimeSelectListener(this));
    findViewById(R.id.apply_protocol).setOnClickListener(new ProtocolClickListener(this));
    remarkEdit.setOnTouchListener(new ParentDisallowTouchListener());
    marqueeText.setOnClickListener(new PartTimeDirectionClickListener(
      this));
    // 0 is View.VISIBLE: the loading view stays up while the form data request started below is
    // running.
    loadingView.setVisibility(0);
    CustInfoRequest req = new CustInfoRequest("apply_assistant");
    TaskManager.getInstance().executeByUrl(new TextTaskBuilder(req).setMode(
      0), new ApplyDataListener(this));
  }

  /**
   * Validates the form; submits it when all required photos are uploaded,
   * otherwise uploads the pending credential photos first.
   */
  static void validateAndSubmit(ApplyAssistantActivity activity)
  {
    String name = activity.nameEdit.getText().toString();
    String phone = activity.phoneEdit.getText().toString();
    String email = activity.emailEdit.getText().toString();
    String secondaryId = activity.secondaryIdEdit.getText().toString();
    String remark = activity.remarkEdit.getText().toString();
    String address = activity.addressEdit.getText().toString();
    String amount = activity.amountEdit.getText().toString();
    String contact = activity.contactEdit.getText().toString();
    String zipCode = activity.zipCodeEdit.getText().toString();
    if (activity.cropDone == 0) {
      JingYingHuiApplication.showToastById(R.string.apply_avatar_empty);
    } else if (TextUtils.isEmpty(name)) {
      JingYingHuiApplication.showToastById(R.string.apply_name_empty);
    } else if (activity.quantity <= 0) {
      JingYingHuiApplication.showToastById(R.string.apply_sex_empty);
    } else if (TextUtils.isEmpty(phone)) {
      JingYingHuiApplication.showToastById(R.string.apply_age_empty);
    } else if (TextUtils.isEmpty(email)) {
      JingYingHuiApplication.showToastById(R.string.apply_height_empty);
    } else if (TextUtils.isEmpty(activity.provinceId)) {
      JingYingHuiApplication.showToastById(R.string.apply_region_empty);
    } else {
      // Only one of these two pairs of fields is checked, depending on applyMode.
      if (activity.applyMode == 1) {
        if (TextUtils.isEmpty(activity.categoryId)) {
          JingYingHuiApplication.showToastById(R.string.apply_school_empty);
          return;
        }
        if (TextUtils.isEmpty(secondaryId)) {
          JingYingHuiApplication.showToastById(R.string.apply_major_empty);
          return;
        }
      } else {
        if (TextUtils.isEmpty(address)) {
          JingYingHuiApplication.showToastById(R.string.apply_company_empty);
          return;
        }
        if (TextUtils.isEmpty(zipCode)) {
          JingYingHuiApplication.showToastById(R.string.apply_job_empty);
          return;
        }
      }
      if (TextUtils.isEmpty(amount)) {
        JingYingHuiApplication.showToastById(R.string.apply_salary_empty);
      } else if (TextUtils.isEmpty(contact)) {
        JingYingHuiApplication.showToastById(R.string.apply_direction_empty);
      } else {
        // Missing photos are checked only for the credential type that is currently chosen.
        if (activity.assistantType == 1) {
          if (activity.frontPhotoBytes == null && activity.frontPhotoUploaded == 0) {
            JingYingHuiApplication.showToastById(R.string.apply_credential_empty);
            return;
          }
        } else {
          if (activity.backPhotoBytes == null && activity.backPhotoUploaded == 0) {
            JingYingHuiApplication.showToastById(R.string.apply_idcard_front_empty);
            return;
          }
          if (activity.extraPhotoBytes == null && activity.extraPhotoTwoUploaded == 0) {
            JingYingHuiApplication.showToastById(R.string.apply_idcard_back_empty);
            return;
          }
        }
        if (TextUtils.isEmpty(remark)) {
          JingYingHuiApplication.showToastById(R.string.apply_intro_empty);
        } else {
          // The loading view is shown before either submitting or uploading.
          activity.loadingView.setVisibility(0);
          // Everything needed is uploaded already, so the form is sent straight away.
          if (activity.assistantType == 1 && activity.frontPhotoUploaded == 1 && activity.cropDone == 1) {
            activity.submitAssistantApplication(name, String.valueOf(activity.quantity), phone, email,
              activity.categoryId, activity.provinceId, activity.cityId, activity.districtId,
              secondaryId, remark, amount, contact, address, zipCode);
          } else if (activity.assistantType == 0 && activity.cropDone == 1
              && activity.backPhotoUploaded == 1 && activity.extraPhotoTwoUploaded == 1) {
            activity.submitAssistantApplication(name, String.valueOf(activity.quantity), phone, email,
              activity.categoryId, activity.provinceId, activity.cityId, activity.districtId,
              secondaryId, remark, amount, contact, address, zipCode);
          } else {
            if (activity.assistantType == 1 && activity.frontPhotoUploaded == 0) {
              String uploadUrl = AppUtils.getAuthQuery()
                + "type=setCustCredential&method=zendatec.customer&credential_type=0&use_type=1";
              activity.uploadCredentialPhoto(activity.frontPhotoBytes, uploadUrl, 2);
            }
            if (activity.assistantType == 0 && activity.backPhotoUploaded == 0) {
              String uploadUrl = AppUtils.getAuthQuery()
                + "type=setCustCredential&method=zendatec.customer&credential_type=1&num=1&use_type=1";
              activity.uploadCredentialPhoto(activity.backPhotoBytes, uploadUrl, 3);
            }
            if (activity.assistantType == 0 && activity.extraPhotoTwoUploaded == 0) {
              String uploadUrl = AppUtils.getAuthQuery()
                + "type=setCustCredential&method=zendatec.customer&credential_type=1&num=2&use_type=1";
              activity.uploadCredentialPhoto(activity.extraPhotoBytes, uploadUrl, 4);
            }
          }
        }
      }
    }
  }

  static void hideSoftKeyboard(ApplyAssistantActivity activity)
  {
    // "input_method" is Context.INPUT_METHOD_SERVICE. Any view in this window gives the token that
    // hideSoftInputFromWindow needs, so nameEdit is used.
    InputMethodManager imm = (InputMethodManager)activity.getSystemService("input_method");
    if (imm.isActive()) {
      imm.hideSoftInputFromWindow(activity.nameEdit.getWindowToken(), 0);
    }
  }

  /**
   * Offers two choices, taking a photo or choosing one from the album, and leaves the handling to
   * ApplyImagePickCallback.
   */
  protected final void showOptionDialog()
  {
    ArrayList items = new ArrayList();
    items.add(new StringIntPair(getString(R.string.take_photo), -1));
    items.add(new StringIntPair(getString(R.string.choose_from_album), -1));

    ChoiceDialog.show(this, -1, items, new ApplyImagePickCallback(this));
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    // A result with no data Intent is ignored whatever its request code, so results that carry no
    // data change nothing.
    if (data != null)
      if (requestCode == 111) {
        selectedPhotoItems = ((ArrayList)data.getSerializableExtra(
          "gl_arr"));
        // The loop keeps the same slot, so when several photos come back, each later one replaces
        // the earlier one in slots 2 to 4, and slot 1 starts a crop for each one.
        if (selectedPhotoItems.size() > 0) {
          for (int i = 0; i < selectedPhotoItems.size(); i++) {
            String tmpPath = selectedPhotoItems.get(i)
              .getPath();
            File cacheDir = FileHelper.getAppCacheDir();
            String md5 = AppUtils.md5Digest(tmpPath);
            // The cache file name is the MD5 of the source path plus ".jpg", so picking the same
            // source again overwrites the same file.
            String tmpFilename = new StringBuilder(String.valueOf(md5))
              .append(".jpg").toString();
            File tmpFile = new File(cacheDir, tmpFilename);

            selectedBitmap = AppUtils.decodeRgbScaledBitmap(tmpPath, 
              0, 960, 960);
            // A photo that cannot be decoded is skipped.
            if (selectedBitmap == null) {
              continue;
            }
            try {
              // A failed write is only printed, and the slot still reads the file bytes
              // afterwards.
              FileOutputStream fout = new FileOutputStream(tmpFile);
              selectedBitmap.compress(
                Bitmap.CompressFormat.JPEG, 90, fout);
              fout.close();
            } catch (FileNotFoundException e) {
              e.printStackTrace();
            } catch (IOException e) {
              e.printStackTrace();
            }
            if (pendingPhotoSlot == 1) {
              // An avatar is never used as it is; it must pass through the crop app first.
              cropSourceUri = Uri.fromFile(tmpFile);
              startCropImage();
            }
            else if (pendingPhotoSlot == 2) {
              frontPhotoImage.setVisibility(0);
              frontPhotoPlaceholder.setVisibility(8);
              frontPhotoImage.setImageBitmap(selectedBitmap);
              frontPhotoBytes = FileHelper.readBytes(tmpFile);
              frontPhotoUploaded = 0;
            } else if (pendingPhotoSlot == 3) {
              backPhotoImage.setVisibility(0);
              backPhotoPlaceholder.setVisibility(8);
              backPhotoImage.setImageBitmap(selectedBitmap);
              backPhotoBytes = FileHelper.readBytes(tmpFile);
              backPhotoUploaded = 0;
            } else if (pendingPhotoSlot == 4) {
              extraPhotoImage.setVisibility(0);
              extraPhotoPlaceholder.setVisibility(8);
              extraPhotoImage.setImageBitmap(selectedBitmap);
              extraPhotoBytes = FileHelper.readBytes(tmpFile);
              extraPhotoTwoUploaded = 0;
            }
          }
        }
      }
      else if (requestCode == 110) {
        String photoFile = data.getStringExtra("big_pic_filename");
        if (pendingPhotoSlot == 1) {
          cropSourceUri = Uri.fromFile(new File(photoFile));
          startCropImage();
        }
        else if (pendingPhotoSlot == 2) {
          frontPhotoImage.setVisibility(0);
          frontPhotoPlaceholder.setVisibility(8);
          frontPhotoImage.loadUrl(photoFile);
          frontPhotoBytes = FileHelper.readBytes(new File(photoFile));
          frontPhotoUploaded = 0;
        } else if (pendingPhotoSlot == 3) {
          backPhotoImage.setVisibility(0);
          backPhotoPlaceholder.setVisibility(8);
          backPhotoImage.loadUrl(photoFile);
          backPhotoBytes = FileHelper.readBytes(new File(photoFile));
          backPhotoUploaded = 0;
        } else if (pendingPhotoSlot == 4) {
          extraPhotoImage.setVisibility(0);
          extraPhotoPlaceholder.setVisibility(8);
          extraPhotoImage.loadUrl(photoFile);
          extraPhotoBytes = FileHelper.readBytes(new File(photoFile));
          extraPhotoTwoUploaded = 0;
        }
      } else if (requestCode == 7)
      {
        List list = data.getParcelableArrayListExtra("value");
        GetDictionaryInvokeItem.Dictionary p = (GetDictionaryInvokeItem.Dictionary)list.get(0);
        GetDictionaryInvokeItem.Dictionary c = (GetDictionaryInvokeItem.Dictionary)list.get(1);
        GetDictionaryInvokeItem.Dictionary r = (GetDictionaryInvokeItem.Dictionary)list.get(2);
        regionText.setText(c.name + " " + r.name);
        districtId = r.id;
        provinceId = p.id;
        cityId = c.id;
      } else if (requestCode == 8)
      {
        List list = data.getParcelableArrayListExtra("value");
        GetDictionaryInvokeItem.Dictionary xiao = (GetDictionaryInvokeItem.Dictionary)list.get(2);
        categoryText.setText(xiao.name);
        categoryId = xiao.id;
      } else if (requestCode == 112) {
        if (data.getExtras() != null) {
          Bitmap userAvatar = decodeBitmapFromUri(cropOutputUri);
          if (userAvatar != null) {
            int origWidth = userAvatar.getWidth();
            int origHeight = userAvatar.getHeight();
            // A cropped image larger than 640 on either side is scaled down, keeping its aspect
            // ratio.
            if ((640 < origWidth) || (640 < origHeight)) {
              // The longer side is scaled down to 640, e.g. 1500x1000 gives 640x426.
              float fixedRatio = Math.max(origWidth, origHeight) / 640f;
              userAvatar = Bitmap.createScaledBitmap(
                userAvatar, (int)(origWidth / fixedRatio), 
                (int)(origHeight / fixedRatio), true);
            }
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            userAvatar.compress(Bitmap.CompressFormat.JPEG, 90, stream);
            byte[] avatarBytes = stream.toByteArray();
            // The avatar is uploaded straight away, not held for the form; ApplySubmitCallback
            // receives the result.
            loadingView.setVisibility(0);
            String urlStr = AppUtils.getAuthQuery();
            urlStr = urlStr + "type=setCustAvatar&method=zendatec.customer";
            ApplySubmitCallback listener = new ApplySubmitCallback(
              this);

            new ImageUploader(avatarBytes, listener, urlStr);
            // The bitmap can be recycled here because the uploader was given the compressed bytes,
            // not the bitmap.
            if ((userAvatar != null) && (!userAvatar.isRecycled()))
              userAvatar.recycle();
          }
        }
      }
      else if (requestCode == 10) {
        chosenContactValue = data.getStringExtra("value");
        chosenContactId = data.getStringExtra("id");
        contactEdit.setText(chosenContactValue);
      }
  }

  /**
   * Returns null when decoding throws any exception, and the request 112 branch then does nothing.
   */
  private Bitmap decodeBitmapFromUri(Uri outputUri)
  {
    Bitmap userAvatar = null;
    try {
      userAvatar = MediaStore.Images.Media.getBitmap(
        getContentResolver(), outputUri);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return userAvatar;
  }

  /**
   * Lists the activities that handle the generic crop action for images. It shows a toast if there
   * are none, launches the only one directly, or lets the user choose from a dialog when there are
   * several.
   */
  private void startCropImage()
  {
    ArrayList cropTargets = new ArrayList();
    Intent intent = new Intent("com.android.camera.action.CROP");
    intent.setType("image/*");
    List appList = getPackageManager().queryIntentActivities(intent, 0);

    int size = appList.size();
    if (size == 0) {
      JingYingHuiApplication.showToast(getResources().getString(R.string.crop_app_missing));
    }
    else {
      // The crop output goes to tmp_avatar.jpg in external storage, and decodeBitmapFromUri later
      // reads it back from there.
      cropOutputUri = Uri.fromFile(new File(
        Environment.getExternalStorageDirectory(), "tmp_avatar.jpg"));
      intent.setData(cropSourceUri);

      intent.putExtra("crop", "true");
      // The extras ask for a 640x640 square crop with a 1:1 aspect ratio; the later scaling in
      // onActivityResult still limits larger results to 640.
      intent.putExtra("outputX", 640);
      intent.putExtra("outputY", 640);
      intent.putExtra("aspectX", 1);
      intent.putExtra("aspectY", 1);

      intent.putExtra("scaleUpIfNeeded", true);
      intent.putExtra("scale", true);
      intent.putExtra("return-data", false);
      intent.putExtra("output", cropOutputUri);
      intent.putExtra("outputFormat", 
        Bitmap.CompressFormat.JPEG.toString());

      if (size == 1) {
        // A copy of the intent is aimed at the single app, so the implicit intent itself is not
        // changed.
        Intent i = new Intent(intent);
        ResolveInfo res = (ResolveInfo)appList.get(0);

        i.setComponent(new ComponentName(
          res.activityInfo.packageName, res.activityInfo.name));

        startActivityForResult(i, 112);
      } else {
        Iterator iter = appList.iterator();

        while (iter.hasNext()) {
          ResolveInfo res = (ResolveInfo)iter.next();

          ApplyAssistantActivity.CropTarget target = new ApplyAssistantActivity.CropTarget();
          target.label = getPackageManager().getApplicationLabel(
            res.activityInfo.applicationInfo);

          target.icon = getPackageManager().getApplicationIcon(
            res.activityInfo.applicationInfo);

          // Each target gets its own copy, because setComponent on a shared intent would point
          // every entry at the last app.
          target.launchIntent = new Intent(intent);
          target.launchIntent.setComponent(new ComponentName(
            res.activityInfo.packageName, res.activityInfo.name));

          cropTargets.add(target);
        }

        ApplyAssistantActivity.CropTargetAdapter adapter = new ApplyAssistantActivity.CropTargetAdapter(
          getApplicationContext(), cropTargets);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.crop_app_choose));
        // The dialog listener receives the same list that the adapter shows, so an item's position
        // selects its CropTarget.
        builder.setAdapter(adapter, new ApplyCertificateDialogListener(
          this, cropTargets));

        builder.create().show();
      }
    }
  }

  /**
   * uploadStep, which is 2, 3 or 4 from validateAndSubmit, is handed to the callback with the
   * upload.
   */
  final void uploadCredentialPhoto(byte[] photoData, String uploadUrl, int uploadStep)
  {
    ApplyStepCallback callback = new ApplyStepCallback(this, 
      uploadStep);
    new ImageUploader(photoData, callback, uploadUrl);
  }

  /**
   * The parameters shadow the fields of the same names; serviceType and chosenContactId are taken
   * from the fields.
   */
  final void submitAssistantApplication(String name, String quantity, String phone, String email, String categoryId, String provinceId, String cityId, String districtId, String secondaryId, String remark, String amount, String contact, String address, String zipCode)
  {
    SetCustInfoTask certTask = new SetCustInfoTask(name, quantity, phone, email, categoryId, provinceId, cityId, 
      districtId, secondaryId, remark, amount, contact, address, zipCode, serviceType, 
      chosenContactId);
    TaskManager.getInstance().executeByUrl(
      new TextTaskBuilder(certTask).setMode(0), 
      new ApplyUploadCallback(this, name));
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Pairs with addActivity in onCreate.
    JingYingHuiApplication.removeActivity(this);
  }
}
