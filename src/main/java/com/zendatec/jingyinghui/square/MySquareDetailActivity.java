/*
 * Shows one square post and its replies in a pull-to-refresh list. onCreate reads the "info_id"
 * extra and sends a detail request whose result goes to DetailLoadCallback, while SquareAdapter
 * binds each SquareInfo into a row with pictures, attachment avatars and reply rows whose text
 * spans open a profile or start a reply or delete flow. Voice replies play through the shared
 * AudioPlayer singleton, and the activity's playingRecord and playingView fields mark the one
 * reply treated as playing. ReplyReceiver, registered once in onResume and unregistered in
 * onDestroy, appends a newly published reply to the item at selectedHolder.position, so showPopup
 * or an ActionSpan click must set selectedHolder before that broadcast arrives.
 */
package com.zendatec.jingyinghui.square;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvotor.adapter.BaseListAdapter;
import com.alvotor.activity.Slide.SlideActivity;
import com.alvotor.cache2.TaskManager;
import com.alvotor.cache2.TextTaskBuilder;
import com.alvotor.common.CommonUtils;
import com.alvotor.common.LinkHighlighter;
import com.alvotor.media.AudioPlayer;
import com.alvotor.state.ScreenInfo;
import com.alvotor.ui.MaskImageView;
import com.alvotor.ui.MaskLoadingView;
import com.alvotor.ui.PullToRefreshListView;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.activity.photo.ResourceKeys;
import com.zendatec.jingyinghui.activity.talk.PickTalkActivity;
import com.zendatec.jingyinghui.common.AppUtils;
import com.zendatec.jingyinghui.common.FileHelper;
import com.zendatec.jingyinghui.constants.Codes;
import com.zendatec.jingyinghui.dynamic.DeleteRequest;
import com.zendatec.jingyinghui.entities.ReplyEntity;
import com.zendatec.jingyinghui.protocol.EliteMsg;
import com.zendatec.jingyinghui.reply.PublishReplyActivity;
import com.zendatec.jingyinghui.request.LikeAndAddChatRequest;
import com.zendatec.jingyinghui.request.notice.DynamicDetailRequest;
import com.zendatec.jingyinghui.views.PlayRecordView;
import com.zendatec.jingyinghui.widget.MessageDialog;
import com.selrelio.client.utils.ExpressionHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广场详情页
 */
public class MySquareDetailActivity extends SlideActivity {
	
	/**
	 * Overwritten in onCreate by the "info_id" extra, so it becomes null when the extra is absent.
	 */
	String infoId = "";
	MaskLoadingView loadingView;
	PullToRefreshListView listView;
	
	/**
	 * Created lazily in onResume and only while null, so later resumes never register a second
	 * receiver; onDestroy unregisters it.
	 */
	private ReplyReceiver replyReceiver;
	SquareAdapter adapter;
	
	/**
	 * Inflated on the first showPopup call and reused afterwards; onDestroy dismisses it and
	 * clears the field.
	 */
	PopupWindow popupWindow;
	/**
	 * Holder of the row last acted on. ReplyReceiver, refreshItem and the pop-up listeners read
	 * its position to find the SquareInfo in the adapter.
	 */
	SquareAdapter.ViewHolder selectedHolder;
	SquareInfo selectedItem;
	/**
	 * The record view and reply treated as the single current playback. getView, playRecord,
	 * onRecordDownloaded and releasePlayer read and reset them, and the fields are never cleared
	 * back to null.
	 */
	PlayRecordView playingView;
	ReplyEntity playingRecord;
	
	/**
	 * One listener instance is shared by the content view of every row.
	 */
	View.OnTouchListener touchListener = new ClickGuardTouchListener();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		JingYingHuiApplication.addActivity(this);
		setContentView(R.layout.my_square_detail);
		// The extra is read before loadDetail below, which sends it as the post id.
		infoId = this.getIntent().getStringExtra("info_id");
		TextView txtTitle = (TextView) findViewById(R.id.txt_title);
		txtTitle.setText(getResources().getString(R.string.menu_title_my_square_detail));
		listView = (PullToRefreshListView)findViewById(R.id.wall_list);
		listView.setScrollingCacheEnabled(false);
		listView.setFastScrollEnabled(false);
		loadingView = (MaskLoadingView) findViewById(R.id.loadingView);
		loadingView.setLoadingText();
		loadingView.setNetworkErrorText();
		loadingView.setErrorImage();
		// The loading mask stays visible while the first detail request is pending; the retry
		// listener below is attached for the case where that request fails.
		loadingView.setVisibility(View.VISIBLE);
		findViewById(R.id.btn_back).setOnClickListener(new BackClickListener(this));
		loadingView.setRetryListener(new ReloadListener(this));
		// The list passes rows it scraps to this listener.
		listView.setRecyclerListener(new ScrapRecycler(this));
		// Sent last, so every view found above exists before the callback can run.
		loadDetail(infoId);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		this.finish();
	}
	
	public final void refreshItem()
	{
		// Does nothing until a row has been selected. The post's content field holds its numeric
		// id, and Integer.parseInt throws NumberFormatException if it is not a decimal integer.
		if(this.selectedHolder != null)
		{
			SquareInfo item = (SquareInfo)adapter.getItem(selectedHolder.position);
			LikeAndAddChatRequest r = new LikeAndAddChatRequest(Integer.parseInt(item.content));
			TaskManager.getInstance().executeByUrl(new TextTaskBuilder(r).setMode(0), new SquareSendCallback(this,item));
		}
	}

	/**
	 * 附件面板：显示头像列表
	 */
	static void showAttachments(MySquareDetailActivity activity, SquareInfo entity, SquareAdapter.ViewHolder holder) {
		// Nothing happens for a null holder. The grid is emptied first because holders are
		// recycled, so avatars from an earlier binding would otherwise stay. Each avatar is 35dp
		// square with 3dp padding left, right and bottom, which gives the 41dp cell used for
		// columnCount.
		if (holder != null) {
			GridLayout gridLayout = holder.extraGrid;
			int eAvatarSpacing = CommonUtils.dpToPx(3.0f);
			int eAvatarSize = CommonUtils.dpToPx(35.0f);
			gridLayout.removeAllViews();
			if (entity.attachments != null && entity.attachments.size() > 0) {
				holder.headerLayout.setVisibility(View.VISIBLE);
				int size = entity.attachments.size();
				for (int i = 0; i < size; ++ i) {
					MaskImageView iv = new MaskImageView(activity);
					iv.setPadding(eAvatarSpacing, 0, eAvatarSpacing, eAvatarSpacing);
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(eAvatarSize, eAvatarSize);
					iv.setLayoutParams(lp);
					iv.setSrcResId(R.drawable.header_default);
					// Each avatar is tagged with the attachment name and loaded from an avatar URL
					// built from the same name.
					iv.setTag(entity.attachments.get(i).name);
					iv.loadUrl(AppUtils.getAvatarUrl(ResourceKeys.firstKey, entity.attachments.get(i).name, 4));
					iv.setOnClickListener(new ProfileClickListener(activity));
					gridLayout.addView(iv);
				}
			} else {
				// With no attachments the header panel is hidden, and the grid stays empty after
				// the removeAllViews above.
				holder.headerLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 在点击的按钮旁显示操作弹窗
	 */
	static void showPopup(MySquareDetailActivity activity, View view) {
		// The clicked view's tag must be a ViewHolder; getView tags the reply button with its
		// holder. Both selection fields are overwritten before the pop-up opens, so its listeners
		// act on this row.
		activity.selectedHolder = (SquareAdapter.ViewHolder) view.getTag();
		int position = activity.selectedHolder.position;
		activity.selectedItem = (SquareInfo) activity.adapter.getItem(position);
		// The pop-up is built only once. Later calls reuse it together with its listeners, which
		// rely on the selection fields set above.
		if (activity.popupWindow == null) {
			View popupView = LayoutInflater.from(activity).inflate(R.layout.layout_dynamic_reply_pop, null);
			LinearLayout likeLayout = (LinearLayout) popupView.findViewById(R.id.reply_pop_like);
			LinearLayout commentLayout = (LinearLayout) popupView.findViewById(R.id.reply_pop_comment);
			activity.popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
			activity.popupWindow.setAnimationStyle(R.style.dynamic_reply_popup_animation);
			// A background drawable is set together with outside-touchable so that touches outside
			// the non-focusable pop-up can dismiss it.
			activity.popupWindow.setBackgroundDrawable(new BitmapDrawable());
			activity.popupWindow.setOutsideTouchable(true);
			likeLayout.setOnClickListener(new ReplyDialogClickListener(activity));
			commentLayout.setOnClickListener(new PublishReplyClickListener(activity));
		}
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		activity.popupWindow.update();
		// Gravity 0 places the pop-up by absolute screen coordinates, here 180dp left of the
		// button's left edge and 20px above its top. For example, a button at x=900 on a
		// 3x-density screen puts the pop-up at x=900-540=360.
		activity.popupWindow.showAtLocation(view, 0, location[0] - AppUtils.dipToPixels(activity, 180.0f), location[1] - 20);
	}
	
	public final void loadDynamic(int itemPosition)
	{
		// ArrayList.get throws for a position out of range, so the null check only catches a null
		// element stored in the list.
		SquareInfo item = (SquareInfo)adapter.getItem(itemPosition);
		if(item != null)
		{
			// Deletes the whole post by its id parsed from content. The callback gets the position
			// so it can act on that row after the server replies.
			DeleteRequest r = new DeleteRequest(Integer.parseInt(item.content));
			TaskManager.getInstance().executeByUrl(new TextTaskBuilder(r).setMode(0),new DeleteReplyCallback(this, itemPosition));
		}
	}
	
	public final void loadDynamicById(String replyId,int itemPosition,int replyIndex)
	{
		// Deletes a single reply. Its id is parsed as a long, and the callback receives both the
		// post position and the reply's index in comments.
		DeleteRequest r = new DeleteRequest(Long.parseLong(replyId));
		TaskManager.getInstance().executeByUrl(new TextTaskBuilder(r).setMode(0),new DeleteItemCallback(this, itemPosition ,replyIndex));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 打开用户资料页
	 */
	static void openUserProfile(MySquareDetailActivity activity, String custId) {
		// custId must be a decimal string; otherwise Long.valueOf throws NumberFormatException.
		activity.startActivity(JingYingHuiApplication.getInstance().createIntentForUser(Long.valueOf(custId).longValue()));
	}
	
	/**
	 * 获取详情
	 * @param info_id 信息id
	 */
	public final void loadDetail(final String info_id) {
		// The response is handled by DetailLoadCallback. The adapter field stays null until
		// something assigns it, which stopPlaying and onDestroy allow for.
		DynamicDetailRequest r = new DynamicDetailRequest(info_id);
		TaskManager.getInstance().executeByUrl(new TextTaskBuilder(r).setMode(0), new DetailLoadCallback(this));
	}

	/**
	 * 关闭当前Activity
	 */
	public final void closeActivity() {
		this.finish();
	}
	
	/**
	 * Binds SquareInfo rows with one row layout. Voice reply playback is driven through the
	 * activity's playingRecord and playingView fields, so there is one current playback for the
	 * whole list.
	 */
	public final class SquareAdapter extends BaseListAdapter {
		
		Context context;
		private LayoutInflater inflater;
		private ArrayList<SquareInfo> items;
		private int columnCount;
		protected FileHelper mediaHelper = new FileHelper();
		Handler handler = new PlaybackHandler(this);
		MySquareDetailActivity activity;

		/**
		 * Cached on the row view's tag. position is rewritten on each bind, so listeners that read
		 * the holder from a tag see the row it currently shows.
		 */
		final class ViewHolder{
			int position;
			MaskImageView avatarView;
			TextView nameView;//用户昵称
			TextView contentView;
			LinearLayout audioLayout;//语音
			MaskImageView audioAvatar;//语音头像
			TextView audioNameView;//语音昵称
			TextView durationView;
			LinearLayout headerLayout;//附件面板
			LinearLayout replyLayout;
			LinearLayout replyContainer;
			Button actionButton;//回复
			public MaskImageView singleImage;
			public GridLayout imageGrid;
			GridLayout extraGrid;
			TextView timeView;
			public TextView deleteView;
		}
		
		public SquareAdapter(Context c, ArrayList<SquareInfo> items) {
			activity = MySquareDetailActivity.this;
			context = c;
			inflater = LayoutInflater.from(context);
			this.items = items;
			// Number of 41dp avatar cells that fit beside a 70dp margin, using integer division.
			// For example, on a 1080px screen at density 3: (1080 - 210) / 123 = 7 columns.
			columnCount = (ScreenInfo.getInstance().getWidth()-AppUtils.dipToPixelsRounded(MySquareDetailActivity.this, 70.0f)) / CommonUtils.dpToPx(41.0f);
		}

		public int getCount() {
			return items.size();
		}

		public Object getItem(int position) {
			return items.get(position);
		}

		public long getItemId(int position) {
			return position;
		}
		
		public final void removeItem(int itemPosition)
		{
			// ArrayList.remove shifts later items down one index, so positions stored in holders
			// and tags are stale until notifyDataSetChanged makes the list rebind its rows.
			items.remove(itemPosition);
			this.notifyDataSetChanged();
		}
		
		public int getItemViewType(int position)
		{
			return 1;
		}
		
		public int getViewTypeCount()
		{
			return 1;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			SquareInfo entity = items.get(position);
			ViewHolder holder = null;
			int type = getItemViewType(position);
			if (convertView == null) {
				switch(type)
				{
				case 1:
					// Inflated without a parent, so the row's root layout parameters come from the
					// list rather than from the XML.
					convertView = inflater.inflate(R.layout.square_detail_item, null);
					holder = new ViewHolder();
					holder.headerLayout = (LinearLayout)convertView.findViewById(R.id.header_panel);
					holder.replyLayout = (LinearLayout)convertView.findViewById(R.id.reply_panel);
					holder.avatarView = (MaskImageView)convertView.findViewById(R.id.avatar_view);
					holder.nameView = (TextView)convertView.findViewById(R.id.name_view);
					holder.contentView = (TextView)convertView.findViewById(R.id.content_view);
					holder.imageGrid = (GridLayout) convertView.findViewById(R.id.image_grid);
					holder.singleImage = (MaskImageView)convertView.findViewById(R.id.single_image);
					holder.timeView = (TextView)convertView.findViewById(R.id.time_view);
					holder.deleteView = (TextView)convertView.findViewById(R.id.btn_delete);
					holder.extraGrid = (GridLayout)convertView.findViewById(R.id.extra_grid);
					holder.extraGrid.setColumnCount(columnCount);
					holder.replyContainer = (LinearLayout)convertView.findViewById(R.id.container);
					holder.actionButton = (Button)convertView.findViewById(R.id.square_list_item_reply_button);
					holder.audioLayout = (LinearLayout)convertView.findViewById(R.id.audio_layout);//语音
					holder.audioAvatar = (MaskImageView)convertView.findViewById(R.id.avatar_view_audio);
					holder.audioNameView = (TextView)convertView.findViewById(R.id.name_view_audio);
					convertView.findViewById(R.id.special_audio);
					holder.durationView = (TextView)convertView.findViewById(R.id.duration);
					holder.deleteView.setOnClickListener(new DeletePostClickListener(this));
					addMaskView(holder.singleImage);
					// The image grid in the row layout is expected to hold at least nine
					// MaskImageView children, one for each picture slot used below.
					for(int i = 0;i<9;i++){
						addMaskView((MaskImageView)holder.imageGrid.getChildAt(i));
					}
					convertView.setTag(holder);
					break;
				}
			} else {
				switch(type)
				{
				case 1:
					holder = (ViewHolder)convertView.getTag();
					break;
				}
			}
			switch(type)
			{
			case 1:
				// Set before the null check, so even an empty row's holder tracks its position.
				holder.position = position;
				if (entity == null) return convertView;
				// The delete button is shown only on the current user's own posts, found by
				// comparing custId strings; a null custId would throw here.
				if (entity.custId.equals(JingYingHuiApplication.appPrefs.getCustId())) {//自己
					holder.deleteView.setVisibility(View.VISIBLE);
				} else {
					holder.deleteView.setVisibility(View.GONE);
				}
				holder.nameView.setText(entity.custName.trim());//昵称
				if (!"".equals(entity.remark) && entity.remark != null) {//内容
					holder.contentView.setVisibility(View.VISIBLE);
					// The normalized remark is written back into the entity, so later binds and
					// forwardMessage see the normalized text.
					entity.remark = AppUtils.normalizeBrackets(entity.remark);
					holder.contentView.setText(ExpressionHelper.parseExpression(activity, entity.remark.trim()));
					MySquareDetailActivity.highlightLinks(activity, holder.contentView);
				} else {
					holder.contentView.setVisibility(View.GONE);
				}
				
				holder.contentView.setOnLongClickListener(new SquareDeleteLongClickListener(this,entity));
				holder.contentView.setOnTouchListener(activity.touchListener);
				
				// The audio block is shown only when url is non-empty. When nickname is empty, the
				// url itself is shown as the name.
				if (!TextUtils.isEmpty(entity.url)) {//语音
					holder.audioLayout.setVisibility(View.VISIBLE);
					holder.durationView.setVisibility(View.VISIBLE);
					if (!TextUtils.isEmpty(entity.avatar)) {
						holder.audioAvatar.loadUrl(entity.avatar);//头像
					} else {
						holder.audioAvatar.setBackgroundResource(R.drawable.audio_person_default_bk);
					}
					if (TextUtils.isEmpty(entity.nickname)) {//昵称
						holder.audioNameView.setText(entity.url);
					} else {
						holder.audioNameView.setText(entity.nickname);
					}
					holder.audioLayout.setOnClickListener(new OpenWebListener(this, entity));
				} else {
					holder.audioLayout.setVisibility(View.GONE);
					holder.durationView.setVisibility(View.GONE);
				}
				
				// Reply rows are inflated again on every bind, so the container must be emptied
				// first, or a recycled row would pile up old replies.
				holder.replyContainer.removeAllViews();
				
				//是否有回复
				if (entity.comments != null && entity.comments.size() > 0) {
					holder.replyContainer.setVisibility(View.VISIBLE);
				} else {
					holder.replyContainer.setVisibility(View.GONE);
				}
				
				holder.avatarView.loadUrl(AppUtils.getAvatarUrl("l4", entity.custId, 4));
				holder.avatarView.setOnClickListener(new OpenProfileListener(this, entity));
				// All grid slots are hidden first, and only as many as there are pictures, up to
				// nine, are shown again below.
				int childCount = holder.imageGrid.getChildCount();
				for(int j=0;j<childCount;j++){
					ImageView childAt = (ImageView) holder.imageGrid.getChildAt(j);
					if(childAt != null){
						childAt.setVisibility(View.GONE);
					}
				}
				if (entity.pictures != null && entity.pictures.size() > 0) {//判断图片
					if (entity.pictures.size() == 1) {//一张
						holder.singleImage.setVisibility(View.VISIBLE);
						holder.imageGrid.setVisibility(View.GONE);
						//有获得过宽高，设置
						if(entity.size != null && entity.size.width > 0 && entity.size.height > 0){
							ViewGroup.LayoutParams layoutParams = holder.singleImage.getLayoutParams();
							layoutParams.width = entity.size.width;
							layoutParams.height = entity.size.height;
							holder.singleImage.setLayoutParams(layoutParams);
						}
						holder.singleImage.loadUrlAndEnableRecycle(entity.pictures.get(0).smallUrl);
						holder.singleImage.setOnClickListener(new PreviewPictureListener(this, entity));
						holder.singleImage.setOnLongClickListener(new PictureLongClickListener(this, entity));
					} else {//多张
						holder.singleImage.setVisibility(View.GONE);
						holder.imageGrid.setVisibility(View.VISIBLE);
						int len = entity.pictures.size();
						for (int i = 0; i < len; ++ i) {
							// Pictures after the ninth are skipped because the grid only has nine
							// slots.
							if(i > 8)continue;
							String imageUrl = entity.pictures.get(i).smallUrl;
							MaskImageView iv = (MaskImageView)holder.imageGrid.getChildAt(i);
							iv.setVisibility(View.VISIBLE);
							iv.loadUrlAndEnableRecycle(imageUrl);
							iv.setOnClickListener(new PreviewPicturesListener(this, entity, i));
							iv.setOnLongClickListener(new PictureLongClickIndexListener(this, entity, i));
						}
					}
				} else {
					// With no pictures only the single image is hidden; the grid's slots were
					// already hidden above.
					holder.singleImage.setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(entity.createTime)) {
					// createTime is seconds since the epoch and Date takes milliseconds, so
					// "1700000000" becomes 1700000000000. A non-numeric value throws
					// NumberFormatException.
					holder.timeView.setText(AppUtils.formatMessageTime(new Date(Long.valueOf(entity.createTime) * 1000)));
				}
				// The reply panel wraps both comments and attachment avatars, so it is shown when
				// either list has entries.
				if ((entity.comments != null && entity.comments.size() > 0) ||
						(entity.attachments != null && entity.attachments.size() > 0)) {
					holder.replyLayout.setVisibility(View.VISIBLE);
				} else {
					holder.replyLayout.setVisibility(View.GONE);
				}
				//附件面板
				MySquareDetailActivity.showAttachments(activity, entity, holder);
				
				if (entity.comments != null) {
					for(int i = 0; i < entity.comments.size(); i++){
						ReplyEntity replyEntity = entity.comments.get(i);
						
							LinearLayout container = holder.replyContainer;
							final int replySize = entity.comments.size();
							LayoutInflater inflater = LayoutInflater.from(activity);
							View replyView = inflater.inflate(R.layout.revert_item, null);
							MaskImageView avatarView = (MaskImageView)replyView.findViewById(R.id.reply_push_avatar_view);
							TextView nameView = (TextView)replyView.findViewById(R.id.reply_push_name_view);
							TextView contentView = (TextView)replyView.findViewById(R.id.reply_push_content_view);
							View itemSeparator = replyView.findViewById(R.id.reply_push_separator);
							LinearLayout audioReplyLayout = (LinearLayout) replyView.findViewById(R.id.revert_audio_view);
							RelativeLayout playLayout = (RelativeLayout) replyView.findViewById(R.id.play_layout);
							PlayRecordView recordView = (PlayRecordView) replyView.findViewById(R.id.revert_play_record_view);
							TextView durationView = (TextView) replyView.findViewById(R.id.revert_duration_view);
							ProgressBar loadingView = (ProgressBar) replyView.findViewById(R.id.revert_loading_view);
							//分隔线
							if (i == replySize -1) {
								itemSeparator.setVisibility(View.GONE);
							}
							
							// The record view is tagged with replyId, which onRecordDownloaded
							// compares against playingView's tag before it starts playback.
							audioReplyLayout.setTag(i);
							recordView.setTag(replyEntity.replyId);
							//头像
							avatarView.loadUrl(AppUtils.getAvatarUrl(ResourceKeys.firstKey, replyEntity.custId, 4));
							avatarView.setOnClickListener(new ReplyAvatarClickListener(this,replyEntity));
							//昵称
							nameView.setText(replyEntity.custName.trim());
							nameView.setOnClickListener(new SquareAdapterClickListener(this,replyEntity));

							SpannableStringBuilder builder = new SpannableStringBuilder();
							String revert = activity.getResources().getString(R.string.replied);
							// The "replied <name>: " prefix is added only when the reply answers
							// another user, and the span offsets below depend on this exact text.
							if (replyEntity.sourceCustId != 0) {
								//回复
								builder.append(revert + replyEntity.sourceCustName.trim() + ": ");
							}
							if (replyEntity.typeId == 2) {//语音回复
								audioReplyLayout.setVisibility(View.VISIBLE);
								// A voice reply with no source user gets no spans and no text, so
								// its content view keeps the visibility set in the inflated
								// layout.
								if (replyEntity.sourceCustId != 0) {
									contentView.setVisibility(View.VISIBLE);
									//其他用户点击
									ActionSpan headerSpan = activity.new ActionSpan(ActionSpan.TYPE_TO_USER_PROFILE, replyEntity, position, i, replyEntity.sourceCustId);
									//回复点击
									ActionSpan contentSpan = activity.new ActionSpan(ActionSpan.TYPE_REPLY_DETAIL, replyEntity, position, i, 0);
									builder.setSpan(new ForegroundColorSpan(Color.BLACK), 0, revert.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
									// The clickable name span starts right after the "replied"
									// prefix and is one character longer than the trimmed
									// name, to cover the following ':'. Example: prefix length 3,
									// name "Tom" gives the range 3 to 7. Spaces at either end of
									// sourceCustName are not counted, matching the appended text.
									builder.setSpan(headerSpan, revert.length(), revert.length() + replyEntity.sourceCustName.trim().length() + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
									// Covers everything after the name and colon. For a voice
									// reply that is only the trailing space, so the reply-detail
									// click area is that single character.
									builder.setSpan(contentSpan, revert.length() + replyEntity.sourceCustName.trim().length() + 1, builder.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
									contentView.setMovementMethod(LinkMovementMethod.getInstance());
									contentView.setText(builder);
								}
								durationView.setText(String.valueOf(replyEntity.recordTime) + "''");//语音长度
								// loadState 1 means the recording is still downloading and shows
								// the spinner; 0 hides it.
								if (replyEntity.loadState == 0) {//加载状态
									loadingView.setVisibility(View.GONE);
								} else if (replyEntity.loadState == 1) {
									loadingView.setVisibility(View.VISIBLE);
								}
								if (replyEntity.playState == 0) {//音频播放状态
									recordView.setRecordState(0, true);
								} else if (replyEntity.playState == 1) {
									if (activity.playingView != null)
										activity.playingView.setRecordState(0, true);
									activity.playingView = recordView;
									Handler handler = new Handler();
									handler.post(new PlayStopRunnable(recordView));
								}
								audioReplyLayout.setOnClickListener(new VoiceReplyClickListener(this, position, entity, replyEntity));//播放音频
								playLayout.setOnClickListener(new PlayVoiceClickListener(this, recordView, replyEntity));
								
							} else if (replyEntity.typeId == 1) {//文字说说回复
								//针对回复
								contentView.setVisibility(View.VISIBLE);
								ActionSpan headerSpan = activity.new ActionSpan(ActionSpan.TYPE_TO_USER_PROFILE, replyEntity, position, i, replyEntity.sourceCustId);
								// A text reply appends its parsed content after the prefix, so
								// builder.length() below covers the prefix plus the content.
								builder.append(ExpressionHelper.parseExpression(activity, replyEntity.content.trim()));
								//定位内容
								ActionSpan contentSpan = activity.new ActionSpan(ActionSpan.TYPE_REPLY_DETAIL, replyEntity, position, i, 0);
								if (replyEntity.sourceCustId != 0) {
									builder.setSpan(new ForegroundColorSpan(Color.BLACK), 0, revert.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
									builder.setSpan(headerSpan, revert.length(), revert.length() + replyEntity.sourceCustName.trim().length() + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
									builder.setSpan(contentSpan, revert.length() + replyEntity.sourceCustName.trim().length() + 1, builder.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
								} else {
									// Without a source user there is no prefix, and the whole text
									// is one reply-detail span.
									builder.setSpan(contentSpan, 0, builder.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
								}
								contentView.setMovementMethod(LinkMovementMethod.getInstance());
								contentView.setText(builder);
							}
							container.addView(replyView);
						}
				}
				
				holder.deleteView.setTag(position);
				holder.position = position;
				// The button carries its holder so that the click listener, and showPopup, can
				// recover the row from the view.
				holder.actionButton.setTag(holder);
				holder.actionButton.setOnClickListener(new ReplyClickListener(this));
				
				break;
			}
			return convertView;
		}
				
		/**
		 * Stops the shared player and resets the marked reply and view to idle. The fields keep
		 * their references, so the next playRecord compares against this reply.
		 */
		public final void releasePlayer() {//释放媒体
			AudioPlayer.getInstance().stop();
			if (activity.playingRecord != null)
				activity.playingRecord.playState = 0;
			if (activity.playingView != null)
				activity.playingView.setRecordState(0, true);
		}

		/**
		 * 录音下载结束：成功且对应的录音控件仍在显示时开始播放
		 */
		final void onRecordDownloaded(ReplyEntity entity, boolean success) {
			// loadState returns to 0 on both outcomes. On success, playback starts only if
			// playingView is still tagged with this reply's id, so a download that finishes after
			// another reply was tapped does not interrupt that one.
			if (success) {
				entity.loadState = 0;
				entity.playState = 1;
				if (activity.playingView != null) {
					String tag = (String) activity.playingView.getTag();
					if (tag != null && tag.equals(entity.replyId)) {
						playRecord(entity);
					}
				}
			} else {
				entity.loadState = 0;
			}
		}

		/**
		 * 下载录音
		 * @param entity 录音所在的回复
		 */
		public final void downloadRecord(final ReplyEntity entity) {
			// The download runs on a new plain thread each time, so no view may be touched from it
			// directly.
			new Thread(new VoiceDownloadRunnable(this,entity)).start();
		}
		
		/**
		 * 播放录音
		 * @param entity 要播放的回复
		 */
		final void playRecord(ReplyEntity entity) {
			// Acts as a toggle. Tapping the reply that is already playing stops it and returns;
			// tapping another reply stops the current one and falls through to start the new one.
			if (AudioPlayer.getInstance().isPlaying()) {//播放中，只需停止
				AudioPlayer.getInstance().stop();
				if (activity.playingRecord != null && activity.playingRecord == entity) {//点的是一个，则退出
					activity.playingRecord.playState = 0;
					return;
				}
			}
			if (activity.playingRecord != null)
				activity.playingRecord.playState = 0;
			//开始播放：
			if (entity != null) {
				activity.playingRecord = entity;
				activity.playingRecord.playState = 1;

				try {
					// Plays from entity.localPath, so the recording must already be downloaded.
					// playingView must be set before this call; a null there would throw and land
					// in the generic catch, which resets playState.
					AudioPlayer.getInstance().play(entity.localPath);//播放
					activity.playingView.startPlaying(0, true);
				} catch (IllegalStateException e) {
					activity.playingRecord.playState = 0;
					e.printStackTrace();
				} catch (Exception e) {
					activity.playingRecord.playState = 0;
					e.printStackTrace();
				}
			}
		}
		
	}
	
	final void stopPlaying() {
		// adapter is null until the detail has been loaded, so this can run safely before any
		// content exists.
		if (null != this.adapter) {
			this.adapter.releasePlayer();
		}
	}
	
	@Override
	public void onPause() {
		// Playback is stopped before super so it does not continue once the screen leaves the
		// foreground.
		this.stopPlaying();
		super.onPause();
	}
	
	public void onResume() {
		super.onResume();
		// Resets the list's pull-to-refresh state on each resume.
		if (this.listView != null)
			this.listView.resetRefreshState();
		if(this.replyReceiver == null){
			IntentFilter filter=new IntentFilter();
			// All three actions are registered here, but ReplyReceiver only acts on the
			// reply-result action.
			filter.addAction("com.zendatec.com.PUBLISH_SQUARE_REPLY_RESULT_ACTION");
	        filter.addAction("com.zendatec.com.PUBLISH_SQUARE_RESULT_ACTION");
	        filter.addAction("com.zendatec.com.NEW_NOTICE_ACTION");
	        this.replyReceiver = new ReplyReceiver();	
	        // From API 33 the receiver is registered with RECEIVER_NOT_EXPORTED, so it only gets
	        // broadcasts from this app.
	        if (Build.VERSION.SDK_INT >= 33) {
	        	registerReceiver(replyReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
	        } else {
	        	registerReceiver(replyReceiver, filter);
	        }
		}
		//设置录音
        AudioPlayer.getInstance().setListener(new MyDetailRefreshListener(this));
	}
	
	@Override
	public void onDestroy() {
		// Player, masks, receiver and pop-up are all released here, and the pop-up is dismissed so
		// its window does not outlive the activity.
		AudioPlayer.getInstance().stop();
		if (this.adapter != null) {
			this.adapter.resetMasks();
		}
		if(this.replyReceiver != null){
			this.unregisterReceiver(replyReceiver);
		}
		if (null != this.popupWindow) {
			this.popupWindow.dismiss();
			this.popupWindow = null;
		}
		super.onDestroy();
	}

	/**
	 * 弹出转发选项列表
	 */
	static void showForwardDialog(MySquareDetailActivity activity, SquareInfo item, String imageUrl) {
		// Offers one option, forwarding. The item click listener is attached after show and gets
		// the builder, together with the post and image URL, to act on the choice.
		String[] options = {activity.getResources().getString(R.string.feed_option_forward)};
		MessageDialog.Builder builder = new MessageDialog.Builder(activity);
		ListView optionList = new ListView(activity);
		optionList.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		optionList.setTag(options);
		optionList.setAdapter(new ArrayAdapter(activity, R.layout.layout_custom_contenxt_menu, options));
		builder.setListView(optionList);
		builder.setMessage("");
		builder.create().show();
		optionList.setOnItemClickListener(new ReplyItemClickListener(activity, item, imageUrl, builder));
	}

	/**
	 * 转发文字或图片到会话
	 */
	public final void forwardMessage(SquareInfo item, String imageUrl) {
		EliteMsg msg = new EliteMsg();
		// An empty image URL forwards the post text as category "1"; otherwise the image is
		// forwarded as category "2".
		if (TextUtils.isEmpty(imageUrl)) {
			msg.category = "1";
			msg.content = item.remark;
		} else {
			msg.category = "2";
			//转发缩略图
			msg.content = imageUrl.indexOf("/o.jpg") >= 0 ? imageUrl.replace("o.jpg", "s.jpg") : imageUrl;
		}
		Bundle bundle = new Bundle();
		bundle.putParcelable("forwardMsg", msg);
		AppUtils.startActivityWithExtras((Context) this, PickTalkActivity.class, bundle);
	}

	/**
	 * 高亮文本中的链接
	 */
	static void highlightLinks(MySquareDetailActivity activity, TextView view) {
		Pattern p = Pattern.compile("(?i)(((http\\:\\/\\/)|(https\\:\\/\\/)|(www\\.))[a-zA-Z0-9\\./?%&amp;=\\#_\\+\\-\\:]+)");
		// Matched links are rewritten into the app's own scheme, with the original address as the
		// value of a url query key. The pattern and this prefix are rebuilt on every call.
		String scheme = String.format("%s/?%s=", "com.zendatec.jingyinghui://url", "url");
		view.setLinkTextColor(activity.getResources().getColor(R.color.g_text_color_bk));
		LinkHighlighter.highlightMatches(view, p, scheme);
	}
	
	/**
	 * A clickable part of a reply's text. The type chooses between opening a profile and the reply
	 * or delete flow, and position and replyIndex point at the post and the reply within its
	 * comments.
	 */
	public final class ActionSpan extends ClickableSpan {
		
		private int type;
		ReplyEntity entity;
		private static final int TYPE_TO_USER_PROFILE = 0;//用户资料
		private static final int TYPE_REPLY_DETAIL = 2;   //回复
		MySquareDetailActivity activity;
		private int sourceId;
		int position;
		int replyIndex;
		
		/**
		 * type :类型标识,
		 * entity:回复实体类，
		 * position :位置索引
		 *  */
		public ActionSpan(int type, ReplyEntity entity, int position, int replyIndex, int sourceId) {
			activity = MySquareDetailActivity.this;
			this.type = type;
			this.entity = entity;
			this.position = position;
			this.replyIndex = replyIndex;
			this.sourceId = sourceId;
		}

		@Override
		public final void onClick(View widget) {
			// A profile span with sourceId 0 opens the reply author's profile; any other value
			// opens the replied-to user's. getView only attaches profile spans when sourceCustId
			// is non-zero.
			switch (type) {
			case TYPE_TO_USER_PROFILE://0
				if (this.sourceId == 0) {
					long userId = Long.valueOf(entity.custId);
					Intent intent = JingYingHuiApplication.getInstance().createIntentForUser(userId);
					activity.startActivity(intent);
				} else {//sourceId不为0 
					long userId = Long.valueOf(this.entity.sourceCustId);
					Intent intent = JingYingHuiApplication.getInstance().createIntentForUser(userId);
					activity.startActivity(intent);
				}
				break;
			case TYPE_REPLY_DETAIL://2
				// Tapping your own reply asks whether to delete it. Confirm sits on the negative
				// button with DeleteConfirmListener, and cancel on the positive one.
				if(entity.custId.equals(JingYingHuiApplication.appPrefs.getCustId())) {//用户本人的回复，弹出删除确认框
					MessageDialog.Builder builder = new MessageDialog.Builder(activity);
					builder.setTitle(R.string.menu_item_dynamic_delete);
					String cont = activity.getResources().getString(R.string.menu_dynamic_delete_reply);
					builder.setMessage(cont);
					builder.setNegativeButton(R.string.general_confirm, new DeleteConfirmListener(this));
					builder.setPositiveButton(R.string.general_cancel, new DismissListener());
					MessageDialog dialog = builder.create();
					dialog.show();
					return;
				}
				// Calls getView with no convertView to get a freshly bound holder for this
				// position. ReplyReceiver later needs only that holder's position.
				activity.selectedHolder = (SquareAdapter.ViewHolder) activity.adapter.getView(this.position, null, null).getTag();
				SquareInfo entity = (SquareInfo)activity.adapter.getItem(this.position);
				// The reply is fetched before the null check below, and replyIndex must still be
				// valid within comments.
				ReplyEntity replyEntity = entity.comments.get(this.replyIndex);
				if (entity != null) {
					String info_id = entity.content;
					Intent intent = new Intent(activity, PublishReplyActivity.class);
					intent.putExtra("hide_layout", "anonymous");
					intent.putExtra("broadcast_action", "com.zendatec.com.PUBLISH_SQUARE_REPLY_RESULT_ACTION");
					String title = replyEntity.custName + ":" + replyEntity.content;
					intent.putExtra("title", title);
					// The post id is parsed as an int and then widened to long; a value above the
					// int range throws NumberFormatException.
					intent.putExtra("info_id", (long)Integer.valueOf(info_id));
					intent.putExtra("module_id",  Codes.squareModuleId);
					intent.putExtra("source_cust_id", replyEntity.custId);
					intent.putExtra("source_cust_name", replyEntity.custName);
					intent.putExtra("target_cust_id", Integer.valueOf(entity.custId));
					activity.startActivity(intent);
				}
				break;
			}
		}

		@Override
		public final void updateDrawState (TextPaint ds) {
			// Profile spans use the list item text color and all others a darker gray. Both use
			// the 15 font size dimension with no underline.
			if (type == TYPE_TO_USER_PROFILE) {
				ds.setColor(activity.getResources().getColor(R.color.square_list_item_text_color));
			}
			else {
				ds.setColor(activity.getResources().getColor(R.color.darker_gray));
			}
			ds.setTextSize(activity.getResources().getDimension(R.dimen.font_size_15));
			ds.setUnderlineText(false);
		}		
	}

	/**
	 * 刷新广场说说回复列表
	 */
	final class ReplyReceiver extends BroadcastReceiver {
		
		private MySquareDetailActivity activity;
		
		private ReplyReceiver() {
			this.activity = MySquareDetailActivity.this;
		}
		
		public final void onReceive(Context context, Intent intent) {
			// The other two registered actions fall through without doing anything.
			if (intent.getAction().equals("com.zendatec.com.PUBLISH_SQUARE_REPLY_RESULT_ACTION")) {
				String rep = intent.getStringExtra("response");
				String content = intent.getStringExtra("reply_content");
				int type = intent.getIntExtra("type_id", -1);//回复类型
				int recordTime = intent.getIntExtra("record_time", 0);//音频录制时间
				try {
					JSONObject jsonObj = new JSONObject(rep);
					JSONObject dataObj = jsonObj.getJSONObject("data");
					// getJSONObject throws instead of returning null when "data" is missing, and
					// that case ends in the JSONException catch.
					if (dataObj != null) {
						// Without a selected row there is no post to attach the reply to, so the
						// broadcast is dropped.
						if (null != this.activity.selectedHolder) {
							ReplyEntity replyEntity = new ReplyEntity();
							// reply_id is turned into a string so it matches the replyId tags on
							// record views. A missing key yields "0".
							replyEntity.replyId = dataObj.optInt("reply_id") + "";
							// The author name comes from the current user's data rather than from
							// the response.
							replyEntity.custName = JingYingHuiApplication.userData.getUserName();
							replyEntity.content = content;//文本内容
							replyEntity.sourceCustId = dataObj.optInt("source_cust_id");
							replyEntity.sourceCustName = dataObj.optString("source_cust_name");
							replyEntity.custId = dataObj.optString("cust_id");
							replyEntity.typeId = type;
							replyEntity.recordTime = recordTime;//音频录制时间
							SquareInfo squareEntity = (SquareInfo)this.activity.adapter.getItem(this.activity.selectedHolder.position);
							ArrayList<ReplyEntity> replyEntities = squareEntity.comments;
							// A post with no replies yet gets a new list, so the new reply can be
							// appended.
							if (replyEntities == null) {
								replyEntities = new ArrayList<ReplyEntity>();
								squareEntity.comments = replyEntities;
							}
							replyEntities.add(replyEntity);
							this.activity.adapter.notifyDataSetChanged();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
