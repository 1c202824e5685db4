/*
 * Shows a paged list of square entries for one module, where each entry is text or a voice record,
 * and plays a voice record when it is tapped. onCreate reads new_count and module_id, wires the
 * header and loading views and calls loadPage; SquareListResponseListener then fills or extends
 * the adapter and advances page. A voice tap goes through PlayClickListener: a record that is not
 * loaded is fetched by VoiceResolveTask on a worker thread, its result comes back through handler,
 * and onVoiceResolved then calls switchPlayback. currentInfo is the one record marked as playing,
 * and the shared AudioPlayer is stopped on pause and on destroy.
 */
package com.zendatec.jingyinghui.square;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvotor.activity.Slide.SlideActivity;
import com.alvotor.cache2.TaskManager;
import com.alvotor.cache2.TextTaskBuilder;
import com.alvotor.media.AudioPlayer;
import com.alvotor.ui.MaskImageView;
import com.alvotor.ui.MaskLoadingView;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.common.AppUtils;
import com.zendatec.jingyinghui.common.FileHelper;
import com.zendatec.jingyinghui.entities.ReplyEntity;
import com.zendatec.jingyinghui.request.notice.NoticeListRequest;
import com.zendatec.jingyinghui.views.MyListView;
import com.zendatec.jingyinghui.views.PlayRecordView;
import com.zendatec.jingyinghui.widget.MessageDialog;
import com.selrelio.client.utils.ExpressionHelper;

import java.util.ArrayList;

public class SquareListActivity extends SlideActivity {

    LinearLayout footerView;
    /**
     * The record last passed to switchPlayback; its playState is reset when another record starts
     * or when playback is stopped.
     */
    ReplyEntity currentInfo;
    MyListView listView;
    MaskLoadingView loadingView;
    SquareAdapter adapter;
    
    /**
     * Sent as a string in every list request.
     */
    int newCount;
    int moduleId;

    /**
     * Used by VoiceResolveTask on its worker thread to fetch voice files.
     */
    protected FileHelper audioDownloader = new FileHelper();

    /**
     * The next page to request. It starts at 1 and is incremented by SquareListResponseListener
     * only after a page that contained entries.
     */
    int page = 1;
    /**
     * Receives what 0 or 1 from VoiceResolveTask with the entry as obj, and what 2 after each
     * level 2000 list response.
     */
    Handler handler = new SquareHandler(this);

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		JingYingHuiApplication.addActivity(this);
		this.setContentView(R.layout.square_list_activity);
		
		// Both extras default to 0 when they are absent from the intent.
		newCount = getIntent().getIntExtra("new_count", 0);
		moduleId = getIntent().getIntExtra("module_id", 0);

        ((TextView ) findViewById(R.id.txt_activity_name)).setText(getResources().getString(
                R.string.home_square));
        ((TextView) findViewById(R.id.header_right_btn)).setText(getResources().getString(
                R.string.setting_description_switch_pannel));

        listView = (MyListView) findViewById(R.id.square_listview);
        footerView = (LinearLayout)findViewById(R.id.lin_load_more);
        
        loadingView = (MaskLoadingView) findViewById(R.id.loading_view);
        loadingView.setLoadingText();
        loadingView.setNetworkErrorText();
        loadingView.setErrorImage();
        loadingView.setVisibility(View.VISIBLE);
    	
    	loadingView.setRetryListener(new SquareRefreshListener(this));
        
        findViewById(R.id.header_right_btn).setOnClickListener(new SquareToggleListener(this));
        findViewById(R.id.lin_refresh_page).setOnClickListener(new SquareRetryListener(this));
        footerView.setOnClickListener(new SquareLoadMoreListener(this));
        listView.setOnItemClickListener(new SquareItemClickListener(this));
        loadingView.setVisibility(View.VISIBLE);
        // The first request uses page 1 and the incoming new_count.
        loadPage(newCount);
	}

    /**
     * Package-level entry point that other listener classes use to trigger a load, because
     * loadPage is private.
     */
    static void requestPage(SquareListActivity activity, int newCount) {
        activity.loadPage(newCount);
    }
	
	/**
	 * Requests whatever page currently holds; the counter advances only in the response listener,
	 * so the next call after a non-empty response fetches the following page.
	 */
	private void loadPage(int newCount) {
		
    	NoticeListRequest req = new NoticeListRequest(
                moduleId, page, newCount + "");
        TaskManager.getInstance().executeByUrl(new TextTaskBuilder(req).setMode(0), new SquareListResponseListener(this));
    }

    
	@Override
    protected void onPause() {
        super.onPause();
        // Stops the player and resets currentInfo through the adapter, so audio does not keep
        // playing once the screen is paused.
        stopPlayback();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // AudioPlayer is a shared instance, so this screen sets its own lifecycle listener again
        // each time it returns to the front.
        AudioPlayer.getInstance().setListener(new PlayStateListener(this));
    }
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		this.finish();
	}
	
    final void stopPlayback() {
        // There is nothing to reset before the first page has created the adapter.
        if(adapter != null) { adapter.resetPlayState(); }
    }

    // Called once the voice file has been fetched; starts playback when it succeeded.
    static void onVoiceResolved(SquareListActivity activity, ReplyEntity info, boolean success) {
        // Runs when the handler gets VoiceResolveTask's message. loadState returns to 0 in both
        // cases; on success playState is set to 1 before switchPlayback, which then keeps it or
        // clears it.
        if (success) {
            info.loadState = 0;
            info.playState = 1;
            activity.switchPlayback(info);
        } else {
            info.loadState = 0;
        }
        // Redraws so the row shows its loaded or failed state.
        activity.adapter.notifyDataSetChanged();
    }
    
    /**
     * Starts a new plain thread for each fetch; the download runs off the main thread, and its
     * result returns through handler.
     */
    public final void playRecord(final ReplyEntity info) {
        Thread voiceResolveTask = new Thread(new VoiceResolveTask(this, info));
        voiceResolveTask.start();
    }
    
    /**
     * Toggles playback. If audio is playing, it is stopped first, and a tap on the record that was
     * already playing ends there. Otherwise the previous record is reset and info starts playing
     * from its localPath.
     */
    final void switchPlayback(final ReplyEntity info) {
        if(AudioPlayer.getInstance().isPlaying()) {
            AudioPlayer.getInstance().stop();
            // Example: with record A playing, tapping A stops the player, sets A to 0 and returns;
            // tapping B stops the player, sets A to 0 and goes on to play B.
            if(currentInfo != null && currentInfo == info) {
                currentInfo.playState = 0;
                adapter.notifyDataSetChanged();
                return;
            }
        }
        // Reached when nothing was playing, or when a different record was playing.
        if(currentInfo != null) { currentInfo.playState = 0; }
        // A null info only clears the previous record's state, without a redraw.
        if(info != null) {
            currentInfo = info;
            currentInfo.playState = 1;
            // Any exception from play sets the record back to state 0 so its row is drawn as
            // stopped; the error is only printed.
            try {
                AudioPlayer.getInstance().play(info.localPath);
                info.playState = 1;
            } catch (IllegalStateException e) {
                currentInfo.playState = 0;
                e.printStackTrace();
            } catch (Exception e) {
                currentInfo.playState = 0;
                e.printStackTrace();
            }
            adapter.notifyDataSetChanged();
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The shared player is stopped as this activity leaves the application's activity list.
        AudioPlayer.getInstance().stop();
        JingYingHuiApplication.removeActivity(this);
    }

    /**
     * Builds and shows a confirmation dialog whose confirm button runs DeleteSquareDialogListener
     * for this activity, while cancel uses DialogCancelListener.
     */
    static void showConfirmDialog(SquareListActivity activity) {
        MessageDialog.Builder builder = new MessageDialog.Builder(activity);
        builder.setTitle(R.string.dialog_tip_title);
        builder.setMessage(activity.getResources().getString(R.string.clear_notices_question));
        builder.setPositiveButton(R.string.confirm_ok, new DeleteSquareDialogListener(activity));
        builder.setNegativeButton(R.string.confirm_cancel, new DialogCancelListener());
        builder.create().show();
    }

    public final void closeActivity() {
        finish();
    }

    /**
     * Adapter over ReplyEntity rows. It holds the list reference it is given instead of a copy, so
     * appendItems grows the caller's list.
     */
    public final class SquareAdapter extends BaseAdapter {

        private ArrayList<ReplyEntity> items;
        private LayoutInflater inflater;
        SquareListActivity activity;

        public SquareAdapter(ArrayList<ReplyEntity> items, Context context) {
            this.activity = SquareListActivity.this;
            this.items = items;
            this.inflater = LayoutInflater.from(context);
        }

        /**
         * Swaps the list without notifying; the rows change only on a later notifyDataSetChanged.
         */
        public final void setItems(ArrayList<ReplyEntity> items) {
            this.items = items;
        }

        /**
         * Appends in place and redraws, so the list it holds must be mutable.
         */
        public final void appendItems(ArrayList<ReplyEntity> list) {
            this.items.addAll(list);
            this.notifyDataSetChanged();
        }

        @Override
        public final int getCount() {
            return items.size();
        }

        @Override
        public final Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public final long getItemId(int position) {
            // The row id is the position itself, so ids shift whenever the list changes.
            return position;
        }

        @Override
        public final View getView(final int position, View convertView, final ViewGroup parent) {
            final ReplyEntity info = items.get(position);
            ViewHolder holder = null;
            // A new row inflates square_item and caches its views in a ViewHolder stored as the
            // view's tag. A recycled row reuses that holder, so every field below must be set
            // again for the new item.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.square_item, null);
                holder.avatarView = (MaskImageView) convertView
                        .findViewById(R.id.img_avatar);
                holder.nameText = (TextView) convertView
                        .findViewById(R.id.txt_name);
                holder.timeText = (TextView) convertView
                        .findViewById(R.id.txt_time);
                holder.contentText = (TextView) convertView
                        .findViewById(R.id.txt_content);
                holder.countText = (TextView) convertView
                        .findViewById(R.id.txt_count);

                holder.contentContainer = (LinearLayout) convertView
                        .findViewById(R.id.lin_content);
                holder.playRecordView = (PlayRecordView) convertView
                        .findViewById(R.id.image_record);
                holder.playContainer = (RelativeLayout) convertView
                        .findViewById(R.id.rl_text);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (null != holder.playContainer)
                holder.playContainer.setTag(holder.playRecordView);

            // Overwritten on each bind with this entry's reply id.
            holder.playRecordView.setTag(info.replyId);
            holder.nameText.setText(info.custName);
            holder.timeText.setText(info.showDate);
            
            String avatarUrl = AppUtils.getAvatarUrl("l4", info.custId,4);
            holder.avatarView.loadUrl(avatarUrl);

            // typeId 1 is shown as text, with expressions parsed from the trimmed content; every
            // other type is shown as a voice row with its duration and play controls.
            if (info.typeId == 1) {
                holder.contentText.setText(ExpressionHelper.parseExpression(
                        activity, info.content.trim()));
                holder.contentContainer.setVisibility(View.GONE);
                holder.contentText.setVisibility(View.VISIBLE);
            } else {
                holder.contentText.setText("");
                holder.contentText.setVisibility(View.GONE);
                holder.contentContainer.setVisibility(View.VISIBLE);
                // The duration is followed by two apostrophes; for example, a recordTime of 12 is
                // shown as 12''.
                holder.countText.setText(info.recordTime + "''");
                // playState 0 draws the view stopped, and 1 resets it and then starts the
                // animation; any other value leaves the view as it was when recycled.
                if (info.playState == 0) {
                    holder.playRecordView.setRecordState(0, true);
                } else if (info.playState == 1) {
                    if (null != holder.playRecordView)
                        holder.playRecordView.setRecordState(0, true);
                    holder.playRecordView.startPlaying(0, true);
                }

                // Each bind of a voice row attaches a new listener bound to this entry.
                holder.playContainer
                        .setOnClickListener(new PlayClickListener(this, info));
            }

            return convertView;
        }

		/**
		 * Stops the shared player and marks currentInfo as stopped, then redraws; currentInfo
		 * itself is kept.
		 */
		public final void resetPlayState() {
			AudioPlayer.getInstance().stop();

	        if(activity.currentInfo != null) {
	        	activity.currentInfo.playState = 0;
	        }
			this.notifyDataSetChanged();
		}
    }

    /**
     * The cached child views of one square_item row, filled once for each inflated row.
     */
    final class ViewHolder {
        public RelativeLayout playContainer;
        public MaskImageView avatarView;
        public TextView timeText;
        public TextView nameText;
        public TextView countText;
        public TextView contentText;
        public LinearLayout contentContainer;
        public PlayRecordView playRecordView;

    }
}
