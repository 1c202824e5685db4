package com.zendatec.jingyinghui.activity.talk;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alvotor.activity.Slide.SlideActivity;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.adapter.GroupTalkCustViewAdapter;
import com.zendatec.jingyinghui.view.entity.GroupTalkCustView;

import java.util.ArrayList;

/**
 *群管理者列表
 *
 */
public class GroupManagerListActivity extends SlideActivity {
	
	/**
	 * The empty list is only a default; onCreate replaces it with the list from the intent.
	 */
	private ArrayList<GroupTalkCustView> members = new ArrayList<GroupTalkCustView>();//群成员集合
	private ListView memberListView;
	private GroupTalkCustViewAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		JingYingHuiApplication.addActivity(this);
		setContentView(R.layout.group_manager_list_view);
		
		// The extra key must be spelled exactly as written here. A missing extra yields null,
		// which is handed straight to the adapter.
		members = (ArrayList<GroupTalkCustView>) this.getIntent().getSerializableExtra("group_memebers");

		TextView titleView = (TextView) this.findViewById(R.id.tv_title);
		titleView.setText(this.getResources().getString(R.string.group_admin));
		memberListView = (ListView) this.findViewById(R.id.member_list);
		
		View closeView = findViewById(R.id.iv_left);
		closeView.setOnClickListener(new FinishOnClickListener(this));
		
		this.memberListView.setOnItemClickListener(new GroupManagerItemClickListener(this));
		
		adapter = new GroupTalkCustViewAdapter(this, members);
        memberListView.setAdapter(adapter);
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        JingYingHuiApplication.removeActivity(this);
    }

}
