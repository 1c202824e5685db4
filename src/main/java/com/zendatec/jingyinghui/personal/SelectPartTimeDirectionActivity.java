/*
 * Screen for picking part-time directions. onCreate reads the initial ids, marks requestParams for
 * a part-time direction update and starts a keyed job type dictionary request handled by
 * PartTimeDirectionLoadCallback. renderDirections adds one selectable text row per entry in
 * directions to the flow layout. submitSelection sends the profile update.
 */
package com.zendatec.jingyinghui.personal;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alvotor.activity.Slide.SlideActivity;
import com.alvotor.cache2.TaskManager;
import com.alvotor.cache2.TextTaskBuilder;
import com.alvotor.ui.MaskLoadingView;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.entities.Dictionaries;
import com.zendatec.jingyinghui.entities.UserInfo;
import com.zendatec.jingyinghui.profile.ProfileUpdateFlags;
import com.zendatec.jingyinghui.views.FlowLayout;

import java.util.ArrayList;
import java.util.List;

public class SelectPartTimeDirectionActivity extends SlideActivity {

	/**
	 * Key under which the job type request is run.
	 */
	private Object lock = new Object();

    private FlowLayout flowLayout;

    String[] directionIds;
    String initialValue;
    String initialIds;

    List<Dictionaries> directions;
    List<Dictionaries> selectedItems = new ArrayList<Dictionaries>();

    UserInfo queryParams;
    ProfileUpdateFlags requestParams;
    View loadingView;
    MaskLoadingView loadingMask;
    /**
     * Set from the is_return_data extra; false when the extra is absent.
     */
    boolean returnData;

    Handler handler = new PartTimeDirectionHandler(this);
    private TextView confirmView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_select_part_time_direction);
        JingYingHuiApplication.addActivity(this);

        this.returnData = getIntent().getBooleanExtra("is_return_data", false);
        this.initialValue = getIntent().getStringExtra("value");
        this.initialIds = getIntent().getStringExtra("id");
        // A single id is wrapped in a one-element array, so directionIds is non-null whenever the
        // id extra is non-empty. Example: "2,6" gives {"2","6"} and "2" gives {"2"}; a null or
        // empty extra leaves it null.
        if (!TextUtils.isEmpty(initialIds)) {
            if (initialIds.contains(",")) {
                directionIds = initialIds.split(",");
            } else {
                directionIds = new String[1];
                directionIds[0] = initialIds;
            }
        }

        this.requestParams = new ProfileUpdateFlags();
        // Only the part-time direction flag is set, which marks that field for the update request.
        this.requestParams.partTimeDirection = true;
        this.queryParams = new UserInfo();

        this.loadingView = findViewById(R.id.loading_view);
        this.loadingMask = (MaskLoadingView) findViewById(R.id.mask_view);
        this.loadingMask.setLoadingText();
        this.loadingMask.setNetworkErrorText();
        this.loadingMask.setErrorImage();

        ((TextView) findViewById(R.id.text_title)).setText(R.string.part_time_direction);
        confirmView = (TextView) findViewById(R.id.text_setting);
        confirmView.setText(R.string.ok);

        this.flowLayout = (FlowLayout) findViewById(R.id.select_container);

        findViewById(R.id.back_layout).setOnClickListener(new PartTimeDirectionCloseListener(this));
        confirmView.setOnClickListener(new PartTimeDirectionConfirmListener(this));
        final JobTypeDictionaryRequest request = new JobTypeDictionaryRequest();
        // Loading starts directly in onCreate, and no retry listener is set on the mask.
        TaskManager.getInstance().executeKeyed(
                lock,
                new TextTaskBuilder(request).setMode(1),
                new PartTimeDirectionLoadCallback(this));
    }

    static void submitSelection(SelectPartTimeDirectionActivity activity) {
        // Shows the loading view, then sends the current queryParams and requestParams;
        // PartTimeDirectionSaveCallback receives the outcome.
        activity.loadingView.setVisibility(View.VISIBLE);
        SetCustInfoUpdateRequest request = new SetCustInfoUpdateRequest(activity.queryParams, activity.requestParams);
        TaskManager.getInstance().execute(new TextTaskBuilder(request).setMode(0), new PartTimeDirectionSaveCallback(activity));
    }

    protected final void renderDirections() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View.OnClickListener listener;
        Dictionaries item;
        // directions must be non-null here. Existing children are not removed, so each call
        // appends a full new set of rows.
        for (int i = 0; i < directions.size(); i++) {
            item = directions.get(i);
            // Inflated against flowLayout without attaching, so its layout params come from
            // flowLayout; addView attaches the row below.
            TextView tv = (TextView) inflater.inflate(R.layout.layout_select_part_time_direction_row, flowLayout, false);
            tv.setText(directions.get(i).name);
            // The row starts in the entry's current selected state, and the toggle listener is
            // given both the entry and its row.
            tv.setSelected(item.selected);
            listener = new PartTimeDirectionToggleListener(this, item, tv);
            tv.setOnClickListener(listener);
            flowLayout.addView(tv);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        JingYingHuiApplication.removeActivity(this);
    }
}
