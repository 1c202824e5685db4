package com.zendatec.jingyinghui.dynamic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvotor.activity.Slide.SlideActivity;
import com.alvotor.cache2.TaskManager;
import com.alvotor.cache2.TextTaskBuilder;
import com.alvotor.ui.MaskImageView;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.activity.photo.PhotoItem;
import com.zendatec.jingyinghui.constants.Codes;
import com.zendatec.jingyinghui.entities.ExtendedInfo;
import com.zendatec.jingyinghui.entities.StringIntPair;
import com.zendatec.jingyinghui.request.PublishDynamicRequest;
import com.zendatec.jingyinghui.widget.ChoiceDialog;
import com.zendatec.jingyinghui.widget.MessageDialog;

import java.util.ArrayList;

/**
 * Composes and publishes a post: text (at most 400 characters), up to nine pictures (camera or
 * album, previewed and removable) and, for a link post, the link it shares. The pictures are
 * uploaded first (request.FileUploader), then the post (PublishDynamicRequest). On success the
 * "broadcast_action" extra is broadcast and the result is RESULT_OK.
 *
 * Extras: "module_id" (default Codes.squareModuleId), "broadcast_action", "is_link", "url",
 * "url_title", "textContent" (prefilled text), "imagePath" (one picture, local path or http URL).
 */
public class SendDynamicActivity extends SlideActivity implements View.OnClickListener {

	/**
	 * This limit is also sent to the album as max_select_count, and onActivityResult drops
	 * anything beyond it.
	 */
	static final int MAX_IMAGES = 9;

	EditText contentEdit;
	/** How many of the 400 characters are left. */
	TextView hintView;
	TextView sendButton;
	View loadingView;
	private GridLayout photoGrid;
	/** The link a link post shares, typed by the user when the caller gave none. */
	private EditText linkEdit;

	ArrayList<String> imagePaths = new ArrayList<String>();
	/**
	 * Kept equal to imagePaths.size() wherever pictures are added.
	 */
	int imageCount = 0;
	/** Upload results of the pictures, in the order they come back. */
	ArrayList<ExtendedInfo> uploadedImages = new ArrayList<ExtendedInfo>();
	/**
	 * Set by any failed upload and reset in publish before each try.
	 */
	boolean uploadFailed = false;

	/**
	 * Message 0 redraws the grid, 1 submits the post and 4 lets the user try again.
	 */
	Handler handler = new SendDynamicHandler(this);

	private int moduleId;
	private String broadcastAction;
	private boolean isLink;
	private String url;
	private String urlTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send_friend_dynamic);
		JingYingHuiApplication.addActivity(this);

		Intent intent = getIntent();
		moduleId = intent.getIntExtra("module_id", Codes.squareModuleId);
		broadcastAction = intent.getStringExtra("broadcast_action");
		isLink = intent.getBooleanExtra("is_link", false);
		url = intent.getStringExtra("url");
		urlTitle = intent.getStringExtra("url_title");

		contentEdit = (EditText) findViewById(R.id.send_dynamic_content);
		hintView = (TextView) findViewById(R.id.send_dynamic_count);
		sendButton = (TextView) findViewById(R.id.send_dynamic_publish);
		loadingView = findViewById(R.id.send_dynamic_loading);
		photoGrid = (GridLayout) findViewById(R.id.send_dynamic_photos);

		contentEdit.addTextChangedListener(new CharCountWatcher(this));
		String text = intent.getStringExtra("textContent");
		if (!TextUtils.isEmpty(text)) {
			contentEdit.setText(text);
			// Puts the cursor after the prefilled text.
			contentEdit.setSelection(contentEdit.getText().length());
		}

		LinearLayout linkLayout = (LinearLayout) findViewById(R.id.send_dynamic_link);
		linkEdit = (EditText) findViewById(R.id.send_dynamic_link_url);
		// There are three cases. A given link shows its title, or the URL when there is no title;
		// a link post without a URL shows an input for one; any other post hides the link area.
		if (isLink && !TextUtils.isEmpty(url)) {
			linkLayout.setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.send_dynamic_link_title))
					.setText(TextUtils.isEmpty(urlTitle) ? url : urlTitle);
		} else if (isLink) {
			linkLayout.setVisibility(View.VISIBLE);
			findViewById(R.id.send_dynamic_link_title).setVisibility(View.GONE);
			linkEdit.setVisibility(View.VISIBLE);
		} else {
			linkLayout.setVisibility(View.GONE);
		}

		String imagePath = intent.getStringExtra("imagePath");
		if (!TextUtils.isEmpty(imagePath)) {
			imagePaths.add(imagePath);
			imageCount = imagePaths.size();
		}

		findViewById(R.id.send_dynamic_back).setOnClickListener(this);
		sendButton.setOnClickListener(this);
		refreshPhotoGrid();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.send_dynamic_back) {
			// The back view posts the exit check, while the hardware back key runs it at once.
			new Handler().post(new ExitCheckRunnable(this));
		} else if (v == sendButton) {
			publish();
		}
	}

	@Override
	public void onBackPressed() {
		new ExitCheckRunnable(this).run();
	}

	/**
	 * Uploads the pictures, if any; message 1 then submits the post.
	 */
	private void publish() {
		String content = contentEdit.getText().toString().trim();
		// A link post may go out with neither text nor pictures.
		if (TextUtils.isEmpty(content) && imagePaths.size() <= 0 && !isLink) {
			JingYingHuiApplication.showToastById(R.string.send_dynamic_empty);
			return;
		}
		if (isLink && TextUtils.isEmpty(link())) {
			JingYingHuiApplication.showToastById(R.string.send_dynamic_link_empty);
			return;
		}
		hideKeyboard();
		// Disabled so a second tap cannot start a second upload while this one runs.
		sendButton.setEnabled(false);
		loadingView.setVisibility(View.VISIBLE);
		// Cleared so the count in PictureUploadCallback starts from zero on a retry.
		uploadedImages.clear();
		uploadFailed = false;
		if (imagePaths.size() > 0) {
			// Gets a copy, so removing a picture during the upload changes neither the list being
			// sent nor the total.
			new Thread(new PictureUploadRunnable(this, new ArrayList<String>(imagePaths))).start();
		} else {
			handler.sendEmptyMessage(1);
		}
	}

	/**
	 * Message 1: the pictures are up (or there were none), the post is sent.
	 */
	final void submitDynamic() {
		String linkUrl = isLink ? link() : "";
		// A title is sent only when the caller gave one; a typed link goes without a title.
		String linkTitle = isLink && urlTitle != null ? urlTitle : "";
		PublishDynamicRequest request = new PublishDynamicRequest(moduleId,
				contentEdit.getText().toString().trim(), uploadedImages, linkUrl, linkTitle, "");
		TaskManager.getInstance().executeByUrl(new TextTaskBuilder(request).setMode(0),
				new PublishDynamicCallback(this));
	}

	/** The link of a link post: the caller's, else the one typed. */
	private String link() {
		// The caller's URL wins over anything typed.
		return !TextUtils.isEmpty(url) ? url : linkEdit.getText().toString().trim();
	}

	/**
	 * Called when the post is published.
	 */
	final void onPublished() {
		// The broadcast is sent only when the caller named an action.
		if (!TextUtils.isEmpty(broadcastAction)) {
			sendBroadcast(new Intent(broadcastAction));
		}
		setResult(Activity.RESULT_OK);
		hideKeyboard();
		finish();
	}

	/**
	 * Message 0: draws one tile per picture, then the add tile while fewer than nine are chosen.
	 */
	final void refreshPhotoGrid() {
		photoGrid.removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(this);
		for (int i = 0; i < imagePaths.size(); i++) {
			String path = imagePaths.get(i);
			View tile = inflater.inflate(R.layout.item_send_dynamic_img, photoGrid, false);
			MaskImageView picture = (MaskImageView) tile.findViewById(R.id.send_img_picture);
			View remove = tile.findViewById(R.id.send_img_remove);
			picture.loadUrl(path);
			picture.setOnClickListener(new PreviewPictureListener(this, path));
			remove.setVisibility(View.VISIBLE);
			// The index is fixed when the tile is built; the grid is redrawn after every change so
			// it stays current.
			remove.setOnClickListener(new PictureRemoveClickListener(this, i));
			photoGrid.addView(tile);
		}
		// With nine pictures there is no add tile.
		if (imagePaths.size() < MAX_IMAGES) {
			View tile = inflater.inflate(R.layout.item_send_dynamic_img, photoGrid, false);
			MaskImageView picture = (MaskImageView) tile.findViewById(R.id.send_img_picture);
			picture.setSrcResId(R.drawable.default_addpic);
			tile.findViewById(R.id.send_img_remove).setVisibility(View.GONE);
			picture.setOnClickListener(new PublishClickListener(this));
			photoGrid.addView(tile);
		}
	}

	/**
	 * The add tile: take a photo or pick from the album.
	 */
	final void showPickerDialog() {
		hideKeyboard();
		ArrayList<StringIntPair> items = new ArrayList<StringIntPair>();
		// The order matters: SendPictureSourceListener treats choice 0 as the camera.
		items.add(new StringIntPair(getString(R.string.take_photo), -1));
		items.add(new StringIntPair(getString(R.string.choose_from_album), -1));
		ChoiceDialog.show(this, -1, items, new SendPictureSourceListener(this));
	}

	/**
	 * Asks before removing one picture from the draft.
	 */
	final void showConfirmDialog(String path) {
		MessageDialog.Builder builder = new MessageDialog.Builder(this);
		builder.setTitle(R.string.dialog_tip_title);
		builder.setMessage(getResources().getString(R.string.send_dynamic_remove_picture));
		builder.setNegativeButton(R.string.confirm_ok, new RemovePictureConfirmListener(this, path));
		builder.setPositiveButton(R.string.confirm_cancel, new DismissNoticeListener());
		builder.create().show();
	}

	/**
	 * Asks before leaving a draft that has text or pictures.
	 */
	final void showExitDialog() {
		MessageDialog.Builder builder = new MessageDialog.Builder(this);
		builder.setTitle(R.string.dialog_tip_title);
		builder.setMessage(getResources().getString(R.string.send_dynamic_exit));
		builder.setNegativeButton(R.string.confirm_ok, new ExitConfirmListener(this));
		builder.setPositiveButton(R.string.confirm_cancel, new DismissPromptListener());
		builder.create().show();
	}

	final void hideKeyboard() {
		// Null before onCreate has found the views.
		if (contentEdit != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (resultCode == Activity.RESULT_OK && intent != null) {
			// Request 0 is the album. Photos beyond the nine-picture limit are dropped silently.
			if (requestCode == 0) {
				@SuppressWarnings("unchecked")
				ArrayList<PhotoItem> photos = (ArrayList<PhotoItem>) intent.getSerializableExtra("gl_arr");
				if (photos != null) {
					for (PhotoItem photo : photos) {
						if (imagePaths.size() < MAX_IMAGES) {
							imagePaths.add(photo.getPath());
						}
					}
				}
			} else if (requestCode == 1) {
				// Request 1 is the camera, which returns a single file.
				String path = intent.getStringExtra("big_pic_filename");
				if (!TextUtils.isEmpty(path) && imagePaths.size() < MAX_IMAGES) {
					imagePaths.add(path);
				}
			}
			imageCount = imagePaths.size();
			// Redrawn only after a RESULT_OK with data. A cancelled pick leaves the grid as it
			// was.
			handler.sendEmptyMessage(0);
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	protected void onDestroy() {
		JingYingHuiApplication.removeActivity(this);
		super.onDestroy();
	}
}
