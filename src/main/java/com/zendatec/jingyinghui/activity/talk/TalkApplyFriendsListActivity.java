/*
 * Shows a list of applications for the chat given by "chat_id" (0 if absent) and lets the user
 * agree to or refuse each one. onCreate shows the loading view and sends a list request whose
 * response goes to ApplyFriendsLoadCallback. handleApply sends an agree or refuse request for one
 * entry and passes the list, row position and choice to HandleApplyCallback. ApplyFriendsAdapter
 * renders each SyncInfo entry through a view holder and per-row listeners. The package-visible
 * destroyed flag is set by onDestroy or markDestroyed.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alvotor.activity.Slide.SlideActivity;
import com.alvotor.adapter.BaseListAdapter;
import com.alvotor.cache2.TaskManager;
import com.alvotor.cache2.TextTaskBuilder;
import com.alvotor.ui.MaskImageView;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.common.AppUtils;
import com.zendatec.jingyinghui.entities.SyncInfo;
import com.zendatec.jingyinghui.chat.ApplyJoinListRequest;
import com.zendatec.jingyinghui.request.group.HandleApplyRequest;

import java.util.ArrayList;
import java.util.Date;

public class TalkApplyFriendsListActivity extends SlideActivity {
    ListView applyList;
    View loadingView;
    ApplyFriendsAdapter adapter;
    TextView emptyView;
    int page = 0;
    int chatId;
    com.zendatec.jingyinghui.database.GroupTalkDao participantDao;
    boolean destroyed;
    Handler mHandler;
    
    {
        // Set in an instance initializer, so destroyed starts false and the handler exists before
        // onCreate.
        participantDao = new com.zendatec.jingyinghui.database.GroupTalkDao();
        destroyed = false;
        mHandler = new TalkApplyFriendsHandler(this);
    }
    
    /**
     * Static so helpers given the activity can raise the same flag that onDestroy sets.
     */
    static void markDestroyed(TalkApplyFriendsListActivity activity) {
        activity.destroyed = true;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_talk_apply_friends_list);
        JingYingHuiApplication.addActivity(this);
        
        applyList = (ListView) findViewById(R.id.apply_list);
        emptyView = (TextView) findViewById(R.id.apply_empty_view);
        loadingView = findViewById(R.id.loading_layout);
        
        chatId = getIntent().getIntExtra("chat_id", 0);
        loadingView.setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.title_show_name)).setText(R.string.talk_apply_friends);
        findViewById(R.id.title_show_go_rl).setOnClickListener(new TalkApplyFriendsBackListener(this));
        applyList.setOnItemClickListener(new TalkApplyFriendsItemClickListener(this));
        
        ApplyJoinListRequest request = new ApplyJoinListRequest(chatId);
        TextTaskBuilder taskBuilder = new TextTaskBuilder(request).setMode(0);
        TaskManager.getInstance().executeByUrl(taskBuilder, new ApplyFriendsLoadCallback(this));
    }
    
    static void handleApply(TalkApplyFriendsListActivity activity, String applyId, String custId, boolean agree,
            int position, ArrayList applies) {
        activity.loadingView.setVisibility(View.VISIBLE);
        // The request takes custId first and applyId second, the reverse of this method's
        // parameter order.
        HandleApplyRequest request = new HandleApplyRequest(custId, applyId, agree);
        TextTaskBuilder taskBuilder = new TextTaskBuilder(request).setMode(0);
        // The callback gets the activity, the shared list, the row position and the agree choice.
        TaskManager.getInstance().executeByUrl(taskBuilder, new HandleApplyCallback(activity, applies, position, agree));
    }
    
    @Override
    protected void onDestroy() {
        // The flag is raised before super.onDestroy, so it already reads true for the rest of
        // teardown.
        destroyed = true;
        super.onDestroy();
        JingYingHuiApplication.removeActivity(this);
    }
    
    /**
     * Caches one row's views so a recycled row skips findViewById; id holds the applicant's
     * syncSize as text.
     */
    final class ApplyViewHolder {
        String id;
        TextView nameView;
        TextView remarkView;
        TextView timeView;
        TextView statusView;
        TextView detailView;
        MaskImageView avatarView;
        Button actionButton;
    }
    
    final class ApplyFriendsAdapter extends BaseListAdapter {
        private LayoutInflater inflater;
        TalkApplyFriendsListActivity activity;
        ArrayList<SyncInfo> applies;
        
        public ApplyFriendsAdapter(Context context, ArrayList<SyncInfo> applies) {
            super();
            // activity is the enclosing instance, not the context argument, which is used only for
            // the inflater.
            activity = TalkApplyFriendsListActivity.this;
            inflater = LayoutInflater.from(context);
            this.applies = applies;
        }
        
        public final void updateItems(ArrayList<SyncInfo> applies) {
            // The new list replaces the reference instead of being copied, and
            // notifyDataSetChanged makes the list redraw from it.
            this.applies = applies;
            notifyDataSetChanged();
        }
        
        @Override
        public final int getCount() {
            // applies must not be null, because its size is read directly.
            return applies.size();
        }
        
        @Override
        public final Object getItem(int position) {
            return applies.get(position);
        }
        
        @Override
        public final long getItemId(int position) {
            // Row ids are just positions, so they change whenever entries are inserted or removed.
            return position;
        }
        
        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            ApplyViewHolder holder;
            // A new row is inflated without a parent and stores its holder as its tag; a recycled
            // row reuses its holder, and every field is rebound below either way.
            if (convertView == null) {
                holder = new ApplyViewHolder();
                convertView = inflater.inflate(R.layout.activity_talk_apply_friends_item, null);
                holder.nameView = (TextView) convertView.findViewById(R.id.user_name);
                holder.avatarView = (MaskImageView) convertView.findViewById(R.id.apply_user_avatar);
                holder.actionButton = (Button) convertView.findViewById(R.id.action_button);
                holder.statusView = (TextView) convertView.findViewById(R.id.status_view);
                holder.remarkView = (TextView) convertView.findViewById(R.id.remark_view);
                holder.timeView = (TextView) convertView.findViewById(R.id.apply_time);
                holder.detailView = (TextView) convertView.findViewById(R.id.apply_detail);
                convertView.setTag(holder);
            } else {
                holder = (ApplyViewHolder) convertView.getTag();
            }
            SyncInfo apply = (SyncInfo) getItem(position);
            holder.id = new StringBuilder(String.valueOf(apply.syncSize)).toString();
            holder.nameView.setText(apply.token);
            holder.remarkView.setText(apply.deviceId);
            // model holds a time in seconds as decimal text, so "1500000000" becomes 1500000000000
            // ms before formatting.
            holder.timeView.setText(AppUtils.formatMessageTime(new Date(Long.parseLong(apply.model) * 1000)));
            // The status view is hidden on every bind, so a recycled row never shows a status left
            // over from another entry.
            holder.statusView.setVisibility(View.GONE);
            holder.avatarView.loadUrl(AppUtils.getAvatarUrl("l4", new StringBuilder(String.valueOf(apply.syncSize))
                    .toString(), 4));
            // New listeners are made on each bind, so they carry this row's current position and
            // holder rather than those of the entry the row showed before it was recycled.
            holder.avatarView.setOnClickListener(new OpenUserDetailListener(this, apply));
            holder.actionButton.setOnClickListener(new AgreeClickListener(this, position, holder));
            holder.detailView.setOnClickListener(new RefuseClickListener(this, holder, position));
            return convertView;
        }
    }
}
