/*
 * Collects a skill's type, title, price, description, a cropped avatar and photos, then uploads
 * the images and publishes the skill. Images arrive through onActivityResult: request 111 returns
 * a list of picked photos, 110 returns one file name, 112 returns from the crop screen, and 1
 * returns a dictionary entry for the type. Each added photo path goes into photoPaths and is
 * followed by message 1 to uiHandler. validateAndUpload puts the avatar at index 0 and sends one
 * upload per path not listed in uploadedIndexes, tagged with its index, with UploadCallback
 * receiving the results. publishSkill sends the text fields together with slots and skillTypeId.
 */
package com.zendatec.jingyinghui.skill;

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
import android.support.v7.widget.GridLayout;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alvotor.activity.Slide.SlideActivity;
import com.alvotor.cache.DiskCacheManager;
import com.alvotor.cache2.TaskManager;
import com.alvotor.cache2.TextTaskBuilder;
import com.alvotor.ui.MaskImageView;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.activity.photo.PhotoItem;
import com.zendatec.jingyinghui.assistant.GetDictionaryInvokeItem;
import com.zendatec.jingyinghui.common.AppUtils;
import com.zendatec.jingyinghui.common.FileHelper;
import com.zendatec.jingyinghui.entities.ExtendedInfo;
import com.zendatec.jingyinghui.entities.Size;
import com.zendatec.jingyinghui.entities.StringIntPair;
import com.zendatec.jingyinghui.widget.ChoiceDialog;
import com.zendatec.jingyinghui.widget.MessageDialog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PublishSkillActivity extends SlideActivity {

    private Button publishButton;
    private ScrollView scrollView;
    private MaskImageView avatarView;

    /**
     * Holds the most recently decoded picked photo. It is overwritten on each pass of the request
     * 111 loop.
     */
    private Bitmap currentBitmap;
    private GridLayout photoGrid;
    private LayoutInflater inflater;
    private FileHelper fileHelper = new FileHelper();
    /**
     * Replaced by the list returned under request 111.
     */
    private ArrayList<PhotoItem> selectedPhotos = new ArrayList<PhotoItem>();
    ArrayList<Size> sizes = new ArrayList<Size>();
    /**
     * Ordered image paths shown in the grid, where path i fills grid child i. After
     * validateAndUpload, index 0 holds the avatar.
     */
    ArrayList<String> photoPaths = new ArrayList<String>();
    /**
     * Upload indexes kept as strings, such as "0" or "3". validateAndUpload makes no request for
     * an index listed here.
     */
    ArrayList<String> uploadedIndexes = new ArrayList<String>();
    /**
     * Set to the absolute path of tmp_avatar.jpg after a crop result. The form counts as
     * incomplete while this is empty.
     */
    String avatarPath;

    EditText typeEdit;
    EditText titleEdit;
    EditText priceEdit;
    EditText descriptionEdit;
    /**
     * Stays "0" until a dictionary pick under request 1 replaces it. It is sent with the publish
     * request.
     */
    String skillTypeId = "0";
    /**
     * The image handed to the crop activity as its data URI.
     */
    private Uri cropSourceUri;
    /**
     * Set by startCrop and read back under request 112.
     */
    private Uri cropOutputUri;
    /**
     * Counts photos accepted while pickMode is 1. It grows by the whole batch size and then drops
     * by one for each photo that fails to decode.
     */
    int pickedCount;
    /**
     * Ten entries, built once in onCreate and passed unchanged into the publish request.
     */
    ArrayList<ExtendedInfo> slots;
    View progressView;
    int pickMode; // one of 0, 1; 0 for avatar, 1 for others

    /**
     * The number of grid children captured in onCreate. It bounds the clearing loop in
     * refreshPhotoGrid.
     */
    private int slotCount = 0;
    /**
     * Reset to 0 at the start of every upload round.
     */
    int uploadCounter = 0;

    private View.OnClickListener addPhotoListener = new PublishPhotoClickListener(this);

    /**
     * Receives message 1 after each photo is added and message 2 from validateAndUpload.
     */
    Handler uiHandler = new PublishSkillHandler(this);

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.publish_skill);
        JingYingHuiApplication.addActivity(PublishSkillActivity.this);

        // The field has no initializer, so on a new instance it is null and this builds ten empty
        // entries.
        if (slots != null) {
            slots.clear();
        } else {
            slots = new ArrayList<ExtendedInfo>();
            for (int i = 0; i < 10; i++)
                slots.add(new ExtendedInfo());
        }

        progressView = findViewById(R.id.progress_view);

        inflater = LayoutInflater.from(getBaseContext());
        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        avatarView = (MaskImageView) findViewById(R.id.avatar_view);
        typeEdit = (EditText) findViewById(R.id.skill_type_edit);
        // Input type 0 is InputType.TYPE_NULL, so the soft keyboard does not edit the type field
        // until a dictionary pick with id 8 switches it to text.
        typeEdit.setInputType(0);
        titleEdit = (EditText) findViewById(R.id.skill_title_edit);
        priceEdit = (EditText) findViewById(R.id.skill_price_edit);
        descriptionEdit = (EditText) findViewById(R.id.skill_description_edit);
        publishButton = (Button) findViewById(R.id.publish_button);
        photoGrid = (GridLayout) findViewById(R.id.photo_grid);
        // The grid's children are fixed slots taken from the layout. Photos are placed into them
        // rather than added as new children.
        slotCount = photoGrid.getChildCount();

        TextView txvHead = (TextView) findViewById(R.id.txv_head_text);
        txvHead.setText(getResources().getString(R.string.btnText_publish_skill));
        TextView txvCategoryFirst = (TextView) findViewById(R.id.txv_category_first);
        String currentCategory = getResources().getString(R.string.btnText_confirm);
        txvCategoryFirst.setText(currentCategory);

        View btnBack = findViewById(R.id.btn_back);
        btnBack.setOnClickListener(new PublishBackClickListener(this));

        // This is the button to submit
        txvCategoryFirst.setOnClickListener(new PublishConfirmClickListener(this));
        scrollView.setOnTouchListener(new PublishTouchListener(this));
        avatarView.setOnClickListener(new PublishCameraClickListener(this));
        publishButton.setOnClickListener(new DictionaryClickListener(this));
        // With photoPaths still empty, only the add-photo tile becomes visible.
        refreshPhotoGrid();
    }

    /**
     * Offers two entries, take photo and select photo, each paired with -1. PublishPickerListener
     * acts on the choice.
     */
    protected final void showPhotoSourceDialog() {
        ArrayList<StringIntPair> items = new ArrayList<StringIntPair>();
        String itemString = getString(R.string.take_photo);
        items.add(new StringIntPair(itemString, -1));
        itemString = getString(R.string.select_photo);
        items.add(new StringIntPair(itemString, -1));
        ChoiceDialog.show(this, -1, items, new PublishPickerListener(this));
    }

    // Checks the form, then uploads the avatar and the photos that are not uploaded yet
    final void validateAndUpload() {
        // The checks stop at the first empty value, so each call shows at most one toast. The
        // order is type, title, price, description, avatar, then photos.
        if (TextUtils.isEmpty(typeEdit.getText().toString())) {
            JingYingHuiApplication.showToast(getResources().getString(R.string.skill_type_required));
        } else if (TextUtils.isEmpty(titleEdit.getText().toString())) {
            JingYingHuiApplication.showToast(getResources().getString(R.string.skill_title_required));
        } else if (TextUtils.isEmpty(priceEdit.getText().toString())) {
            JingYingHuiApplication.showToast(getResources().getString(R.string.skill_price_required));
        } else if (TextUtils.isEmpty(descriptionEdit.getText().toString())) {
            JingYingHuiApplication.showToast(getResources().getString(R.string.skill_description_required));
        } else if (TextUtils.isEmpty(avatarPath)) {
            JingYingHuiApplication.showToast(getResources().getString(R.string.skill_avatar_required));
        } else if (photoPaths.size() == 0) {
            JingYingHuiApplication.showToast(getResources().getString(R.string.skill_photo_required));
        } else {
            progressView.setVisibility(View.VISIBLE);
            // The avatar goes in at index 0, so upload index 0 is the avatar and photo i sits at
            // index i + 1. A repeated call does not insert the avatar again.
            if (!avatarPath.equals(photoPaths.get(0)))
                photoPaths.add(0, avatarPath);
            // paths is the same list as photoPaths, not a copy.
            ArrayList<String> paths = photoPaths;
            uploadCounter = 0;
            // The upload URL is the auth query followed by fixed type and method parameters.
            String uploadUrl = String.valueOf(AppUtils.getAuthQuery()) + "type=uploadFile&method=zendatec.file";
            int size = paths.size();
            for (int i = 0; i < size; i++) {
                // Message 2 is sent from here only for the last index, and only when that index is
                // already uploaded. For example, with three paths and "0", "1" and "2" all listed,
                // no request is made and one message 2 is sent.
                if (uploadedIndexes.contains(String.valueOf(i))) {
                    if (i == size - 1) {
                        uiHandler.sendEmptyMessage(2);
                    }
                } else {
                    String path = paths.get(i);
                    // Remote URLs are swapped for the file the disk cache holds for them, so the
                    // upload reads a local path.
                    if (path.startsWith("http")) {
                        path = DiskCacheManager.getInstance().getFilePath(path);
                    }
                    // Each request carries its index string and the form field name
                    // "uploadedFile", so a result can be matched back to its position in
                    // photoPaths.
                    TaskManager.getInstance().executeByUrl(
                            new SkillUploadRequest(String.valueOf(i), path, uploadUrl, "uploadedFile"),
                            new UploadCallback(this));
                }
            }
        }
    }

    final void refreshPhotoGrid() {
        // Hides every slot and removes its old item views before showing the current photos.
        for (int i = 0; i < slotCount; i++) {
            RelativeLayout slot = (RelativeLayout) photoGrid.getChildAt(i);
            // A missing child is skipped here, but the loops below assume the grid has at least
            // size + 1 children.
            if (slot == null)
                continue;

            slot.removeAllViews();
            slot.setVisibility(View.GONE);
        }

        int size = photoPaths.size();
        RelativeLayout slot;
        View photoItemView;
        // Photo i is placed in grid child i, so the order of photoPaths is the visual order.
        for (int i = 0; i < size; i++) {
            String photoUri = photoPaths.get(i);
            slot = (RelativeLayout) photoGrid.getChildAt(i);
            slot.setVisibility(View.VISIBLE);
            photoItemView = createPhotoItemView(photoUri, i);
            if (photoItemView == null)
                continue;

            slot.addView(photoItemView);
        }

        // With nine or more paths, no add tile is shown. With exactly eight, the add tile goes
        // into child 8, which needs a ninth child.
        if (size <= 8) { // 加上一个选择照片的picture
            slot = (RelativeLayout) photoGrid.getChildAt(size);
            slot.setVisibility(View.VISIBLE);
            // The index is only used for a non-empty path, so 0 has no effect on the add tile.
            photoItemView = createPhotoItemView(null, 0);
            if (photoItemView != null)
                slot.addView(photoItemView);
        }
    }

    /**
     * Inflates a new item for every call. A non-empty path gives a thumbnail whose remove tag is
     * bound to index; a null or empty path gives the add tile wired to addPhotoListener.
     */
    private View createPhotoItemView(String path, int index) {
        View itemView = inflater.inflate(R.layout.profile_photo_item, null);
        MaskImageView photoView = (MaskImageView) itemView
                .findViewById(R.id.profile_photo_thumb);
        ImageView removeTag = (ImageView) itemView
                .findViewById(R.id.profile_photo_tag);
        removeTag.setVisibility(View.GONE);
        photoView.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(path)) {
            photoView.loadUrl(path);
            removeTag.setVisibility(View.VISIBLE);
            photoView.setVisibility(View.VISIBLE);
            photoView.setOnClickListener(new PictureShowClickListener(this,
                    path));
            // The remove tag reports the grid index, not the path.
            removeTag.setOnClickListener(new SkillTagClickListener(this, index));
        } else { // show the add photo picture
            removeTag.setVisibility(View.GONE);
            photoView.setVisibility(View.VISIBLE);
            photoView.setImageDrawable(this.getResources().getDrawable(
                    R.drawable.default_addpic));
            photoView.setOnClickListener(addPhotoListener);
        }

        return itemView;
    }

    /**
     * The confirm label sits on the negative button and runs SkillTagRemoveListener for the path.
     * The cancel label sits on the positive button and only dismisses the dialog.
     */
    public final void showDeletePhotoDialog(String path) {
        MessageDialog.Builder dialog = new MessageDialog.Builder(PublishSkillActivity.this);
        dialog.setTitle(R.string.hint);
        dialog.setMessage(this.getResources().getString(R.string.delete_dialog_message));
        dialog.setNegativeButton(R.string.btnText_confirm, new SkillTagRemoveListener(this, path));
        dialog.setPositiveButton(R.string.btnText_cancel, new DismissDialogListener()
        );
        dialog.create().show();
    }

    /**
     * Reads the four fields as plain text at call time and sends them in mode 0, with
     * PublishSkillCallback receiving the reply.
     */
    final void publishSkill() {
        String title = titleEdit.getText().toString();
        String price = priceEdit.getText().toString();
        String description = descriptionEdit.getText().toString();
        String type = typeEdit.getText().toString();
        SkillPublishRequest request = new SkillPublishRequest(title, price, description, slots, type, skillTypeId);
        TaskManager.getInstance().executeByUrl(new TextTaskBuilder(request).setMode(0),
                new PublishSkillCallback(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without data are ignored for every request code.
        if (resultCode == RESULT_OK && data != null) {
            String photoPath;

            if (requestCode == 111) {
                selectedPhotos = (ArrayList<PhotoItem>) data
                        .getSerializableExtra("gl_arr");
                if (selectedPhotos.size() > 0) {
                    // The whole batch is counted up front and failures are subtracted below. For
                    // example, with three picks and one undecodable photo, pickedCount rises by 2.
                    if (pickMode == 1)
                        pickedCount += selectedPhotos.size();
                    for (int i = 0; i < selectedPhotos.size(); i++) {
                        photoPath = selectedPhotos.get(i).getPath();
                        // The cache file is named by the MD5 digest of the source path plus
                        // ".jpg", so picking the same source again writes to the same file.
                        String key = String.valueOf(AppUtils.md5Digest(photoPath));
                        File cacheDir = fileHelper.getAppCacheDir();
                        File path = new File(cacheDir, key + ".jpg");
                        // A photo that cannot be decoded is skipped and not counted.
                        currentBitmap = AppUtils.decodeRgbScaledBitmap(photoPath, 0, 960, 960);
                        if (currentBitmap == null) {
                            if (pickMode == 1)
                                pickedCount--;
                            continue;
                        }

                        FileOutputStream out;
                        try {
                            out = new FileOutputStream(path);
                            // The decoded bitmap is saved as JPEG at quality 90.
                            currentBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                            out.close();

                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        // In avatar mode the crop starts from the original file, not the cached
                        // copy, and every decoded photo in the batch starts its own crop.
                        if (pickMode == 0) {
                            cropSourceUri = Uri.fromFile((new File(photoPath)));
                            startCrop();
                        } else if (pickMode == 1) {
                            // In photo mode the cached copy's path is stored, and the handler is
                            // sent one message 1 per photo.
                            photoPath = path.getAbsolutePath();
                            photoPaths.add(photoPath);
                            uiHandler.sendEmptyMessage(1);
                        }
                    }
                }
            } else if (requestCode == 110) {
                // This file name is used as is, with no decoding or caching step.
                String imgFile = data.getStringExtra("big_pic_filename");
                cropSourceUri = Uri.fromFile((new File(imgFile)));
                if (pickMode == 0)
                    startCrop();
                else if (pickMode == 1) {
                    photoPaths.add(imgFile);
                    uiHandler.sendEmptyMessage(1);
                }


            } else if (requestCode == 112) {
                // The extras must be non-null, although the image itself is read from
                // cropOutputUri.
                Bundle extras = data.getExtras();
                if (extras != null) {
                    Bitmap photo = loadBitmap(cropOutputUri);
                    if (photo != null) {
                        final int photoWidth = photo.getWidth();
                        final int photoHeight = photo.getHeight();
                        final int targetImageSize = 640;
                        // Only images with a side larger than 640 are scaled, and the aspect ratio
                        // is kept.
                        if (targetImageSize < photoWidth
                                || targetImageSize < photoHeight) {
                            // The ratio is a float division by the longer side, so 1000x800
                            // gives 1000 / 640 and 640x512.
                            final float resizeRatio = (float) Math.max(photoWidth, photoHeight) / targetImageSize;
                            photo = Bitmap.createScaledBitmap(photo, (int) (photoWidth / resizeRatio), (int) (photoHeight / resizeRatio), true);
                        }

                        // This is the same tmp_avatar.jpg that startCrop set as the crop output,
                        // so the resized image overwrites it.
                        File sd = Environment.getExternalStorageDirectory();
                        File path = new File(sd, "tmp_avatar.jpg");

                        FileOutputStream out;
                        try {
                            out = new FileOutputStream(path);
                            BufferedOutputStream bos = new BufferedOutputStream(out);
                            photo.compress(Bitmap.CompressFormat.JPEG, 90, bos);
                            bos.flush();
                            bos.close();
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // avatarPath is set after the write attempt, and the avatar view reloads
                        // from that file.
                        avatarPath = path.getAbsolutePath();
                        avatarView.loadUrlInternal(avatarPath, true);
                    }
                }
            } else if (requestCode == 1) {
                // Only the first returned dictionary entry is used.
                @SuppressWarnings("unchecked")
                List<GetDictionaryInvokeItem.Dictionary> dicTmpArr = data
                        .getParcelableArrayListExtra("value");
                GetDictionaryInvokeItem.Dictionary dicTmp = dicTmpArr.get(0);
                skillTypeId = dicTmp.id;
                typeEdit.setText(dicTmp.name);
                typeEdit.setText(dicTmp.name);

                // Id "8" makes the type field editable as text. Any other id sets it back to
                // TYPE_NULL.
                if (skillTypeId.equalsIgnoreCase("8"))
                    typeEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                else
                    typeEdit.setInputType(InputType.TYPE_NULL);
            }
        }
    }

    /**
     * Returns null on any exception, which makes request 112 skip the avatar update.
     */
    private Bitmap loadBitmap(Uri photoUri) {
        Bitmap btMap = null;
        try {
            btMap = MediaStore.Images.Media.getBitmap(getContentResolver(), photoUri);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return btMap;
    }

    private void startCrop() {
        // 剪切画图
        ArrayList<AppChoice> choices = new ArrayList<AppChoice>();
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setType("image/*");
        // Finds every activity that handles the crop action. If there are none, a toast is shown
        // and no crop starts.
        List<ResolveInfo> list = getPackageManager().queryIntentActivities(intent, 0);
        int size = list.size();
        if (size == 0) {
            String toastText = getResources().getString(R.string.no_crop_intent);
            JingYingHuiApplication.showToast(toastText);
            return;
        } else {
            File sd = Environment.getExternalStorageDirectory();
            File path = new File(sd, "tmp_avatar.jpg");
            // The crop output is always tmp_avatar.jpg in external storage, which request 112
            // reads back.
            cropOutputUri = Uri.fromFile(path);
            intent.setData(cropSourceUri);
            intent.putExtra("crop", "true");
            // Asks for a 400 by 400 square crop at a 1:1 aspect.
            int DEFAULT_SIZE = 400;
            intent.putExtra("outputX", DEFAULT_SIZE);
            intent.putExtra("outputY", DEFAULT_SIZE);
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("scaleUpIfNeeded", true);
            intent.putExtra("scale", true);
            // With return-data false, the result is expected in the EXTRA_OUTPUT file rather than
            // in the returned intent.
            intent.putExtra("return-data", false);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cropOutputUri);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            // With more than one handler, a dialog lists each app's label and icon, each with its
            // own explicit copy of the intent, and SkillAlbumPickListener receives the list. With
            // exactly one handler, it is started directly under request 112.
            if (size != 1) {
                for (ResolveInfo res : list) {
                    AppChoice choice = new AppChoice();
                    choice.label = getPackageManager().getApplicationLabel(
                            res.activityInfo.applicationInfo);
                    choice.icon = getPackageManager().getApplicationIcon(
                            res.activityInfo.applicationInfo);
                    choice.intent = new Intent(intent);
                    choice.intent.setComponent(new ComponentName(
                            res.activityInfo.packageName, res.activityInfo.name));
                    choices.add(choice);
                }

                AppChoiceAdapter adapter = new AppChoiceAdapter(
                        getApplicationContext(), choices);
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        PublishSkillActivity.this);
                builder.setTitle(getResources().getString(
                        R.string.select_android_pic));
                builder.setAdapter(adapter, new SkillAlbumPickListener(this,
                        choices));
                builder.create().show();
            } else {
                Intent i = new Intent(intent);
                ResolveInfo res = list.get(0);
                i.setComponent(new ComponentName(res.activityInfo.packageName,
                        res.activityInfo.name));
                PublishSkillActivity.this.startActivityForResult(i, 112);
            }
        }
    }

    /**
     * titleEdit's window token is used to hide the keyboard for the whole window.
     */
    final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(titleEdit.getWindowToken(), 0);
        }
    }

    /**
     * Hides the keyboard at once, then posts FinishRunnable 300 ms later on a new Handler bound to
     * the calling thread's looper.
     */
    final void hideKeyboardDelayed() {
        hideKeyboard();

        Handler handler = new Handler();
        handler.postDelayed(new FinishRunnable(this), 300);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        hideKeyboardDelayed();
    }

    /**
     * One crop handler offered in the chooser: an explicit intent plus a label and icon to
     * display.
     */
    public final class AppChoice {
        public Intent intent;
        public CharSequence label; // 该应用程序的lable，是给用户看的
        public Drawable icon; // 该应用程序的图标，是给用户看的
    }

    /**
     * Backs the chooser dialog and draws each AppChoice as an icon with a label.
     */
    final class AppChoiceAdapter extends ArrayAdapter<AppChoice> {
        private ArrayList<AppChoice> items;
        private LayoutInflater inflater;

        public AppChoiceAdapter(Context ctx, ArrayList<AppChoice> choices) {
            super(ctx, R.layout.appchoice, choices);

            this.items = choices;
            this.inflater = LayoutInflater.from(ctx);
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused, and a new one is inflated only when none is given.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.appchoice, null);
            }

            AppChoice choice = items.get(position);
            if (choice != null) {
                ImageView iconView = ((ImageView) convertView.findViewById(R.id.appchoice_icon));
                iconView.setImageDrawable(choice.icon);
                TextView labelView = ((TextView) convertView.findViewById(R.id.appchoice_label));
                labelView.setText(choice.label);
            } else
                convertView = null;

            return convertView;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this screen from the application's activity registry, which onCreate added it
        // to.
        JingYingHuiApplication.removeActivity(PublishSkillActivity.this);
    }
}
