package com.zendatec.jingyinghui.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alvotor.activity.Slide.SlideActivity;
import com.alvotor.cache2.TaskManager;
import com.alvotor.cache2.TextTaskBuilder;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.adapter.DictionaryAdapter;
import com.zendatec.jingyinghui.assistant.GetDictionaryInvokeItem;
import com.zendatec.jingyinghui.entities.UserInfo;
import com.zendatec.jingyinghui.profile.ProfileUpdateFlags;

/**
 * Picks one entry of a dictionary for the own profile. The "type" extra (gender, my_degree,
 * constellation_type_id, industry) is the dictionary loaded and the field changed; a pick is sent
 * at once and SelectItemCallback brings MeDetailActivity back with "result_code" and "value".
 */
public class ChangeSelectItemActivity extends SlideActivity {
	/** Entries of the dictionary */
	DictionaryAdapter adapter;

	/** Dictionary and field being picked */
	String type;

	/** Dictionary level, 1 unless the "level" extra says otherwise */
	int level;

	/** Fields the pick changes */
	ProfileUpdateFlags editState = new ProfileUpdateFlags();

	/** The picked values */
	UserInfo profile = new UserInfo();

	/** Name of the pick, handed back as "value" */
	String pendingValue;

	/** Handed back as "result_code": which field changed */
	int counter;

	/** Progress overlay over the list */
	View contentView;

	ListView listView;

	/**
	 * Keys the dictionary load so onDestroy can cancel it; the profile update in submitContent is
	 * sent without this key and is not cancelled.
	 */
	private Object requestTag = new Object();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_select_item);
		JingYingHuiApplication.addActivity(this);

		type = getIntent().getStringExtra("type");
		// A missing extra becomes "", so the equals checks cannot throw; an unknown type keeps the
		// default title but still loads.
		if (type == null) {
			type = "";
		}
		// Without a "level" extra the first level of the dictionary is loaded.
		level = getIntent().getIntExtra("level", 1);

		listView = (ListView) findViewById(R.id.change_select_item_list);
		contentView = findViewById(R.id.progress_pane);
		contentView.setOnTouchListener(new TouchConsumeListener());
		TextView titleView = (TextView) findViewById(R.id.header_title);
		if (type.equals("gender")) {
			titleView.setText(R.string.me_detail_gender_label);
		} else if (type.equals("constellation_type_id")) {
			titleView.setText(R.string.me_detail_constellation_label);
		} else if (type.equals("my_degree")) {
			titleView.setText(R.string.me_detail_degree_label);
		} else if (type.equals("industry")) {
			titleView.setText(R.string.me_detail_industry_label);
		}

		findViewById(R.id.header_back_to).setOnClickListener(new FinishChangeSelectItemListener(this));
		listView.setOnItemClickListener(new DictionaryItemClickListener(this));

		contentView.setVisibility(View.VISIBLE);
		// The type string is passed on as the dictionary to load.
		GetDictionaryInvokeItem request = new GetDictionaryInvokeItem(type, 0, level, 0);
		TaskManager.getInstance().executeKeyed(requestTag, new TextTaskBuilder(request).setMode(1),
				new SelectItemLoadCallback(this));
	}

	/** Sends the pick as a profile update */
	final void submitContent() {
		contentView.setVisibility(View.VISIBLE);
		// Sends whatever profile and editState hold at this point.
		SetCustInfoUpdateRequest request = new SetCustInfoUpdateRequest(profile, editState);
		TaskManager.getInstance().executeByUrl(new TextTaskBuilder(request).setMode(0),
				new SelectItemCallback(this));
	}

	@Override
	protected void onDestroy() {
		// Cancelled before the tag is cleared, since the tag is what identifies the task.
		TaskManager.getInstance().cancelTask(requestTag);
		requestTag = null;
		JingYingHuiApplication.removeActivity(this);
		super.onDestroy();
	}
}
