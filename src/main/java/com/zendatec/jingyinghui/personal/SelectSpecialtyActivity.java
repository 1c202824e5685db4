/*
 * Screen for picking specialties. onCreate splits the initial value into parts, marks
 * requestParams for a specialty update and starts a keyed dictionary request handled by
 * SelectSpecialtyResponseCallback. submitSelection sends the profile update, and onDestroy cancels
 * the keyed request.
 */
package com.zendatec.jingyinghui.personal;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.alvotor.activity.Slide.SlideActivity;
import com.alvotor.cache2.TaskManager;
import com.alvotor.cache2.TextTaskBuilder;
import com.alvotor.ui.MaskLoadingView;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.adapter.DictionaryListAdapter;
import com.zendatec.jingyinghui.entities.Dictionaries;
import com.zendatec.jingyinghui.entities.UserInfo;
import com.zendatec.jingyinghui.profile.ProfileUpdateFlags;

import java.util.ArrayList;
import java.util.List;

public class SelectSpecialtyActivity extends SlideActivity {

    /**
     * Key for the dictionary request; it is cancelled and cleared in onDestroy.
     */
    private Object lock = new Object();

    String initialValue;
    String selectedValue;
    /**
     * Parts of the value extra split on "、"; null when the extra is null or empty.
     */
    String[] specialtyArray;

    List<Dictionaries> specialties;
    List<Dictionaries> selectedItems = new ArrayList<Dictionaries>();
    UserInfo queryParams;
    ProfileUpdateFlags requestParams;
    View loadingView;
    /**
     * Found in onCreate; no adapter is set on it in this class.
     */
    GridView gridView;
    DictionaryListAdapter adapter;
    MaskLoadingView loadingMask;
    boolean returnData;

    Handler handler = new SpecialtyHandler(this);
    private TextView titleView;
    private TextView confirmView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_select_specialty);
        JingYingHuiApplication.addActivity(this);

        this.returnData = getIntent().getBooleanExtra("is_return_data", false);
        this.initialValue = getIntent().getStringExtra("value");
        // Splits on "、", the same separator ConfirmClickListener uses to join names. Example:
        // "A、B" gives {"A","B"}, and "A" gives {"A"}.
        if (!TextUtils.isEmpty(initialValue)) {
            if (initialValue.contains("、")) {
                specialtyArray = initialValue.split("、");
            } else {
                specialtyArray = new String[1];
                specialtyArray[0] = initialValue;
            }
        }

        this.requestParams = new ProfileUpdateFlags();
        // Only the specialty flag is set, so the update covers just that field.
        this.requestParams.specialtyTypeId = true;
        this.queryParams = new UserInfo();

        this.titleView = (TextView) findViewById(R.id.text_title);
        this.loadingMask = (MaskLoadingView) findViewById(R.id.mask_view);
        this.loadingMask.setLoadingText();
        this.loadingMask.setNetworkErrorText();
        this.loadingMask.setErrorImage();
        this.loadingView = findViewById(R.id.loading_view);
        this.confirmView = (TextView) findViewById(R.id.text_setting);
        confirmView.setText(R.string.ok);
        this.titleView.setText(R.string.specialty);

        this.gridView = (GridView) findViewById(R.id.group_of_specialties);

        // Retry, back and confirm each get a listener bound to this activity.
        this.loadingMask.setRetryListener(new SpecialtyRefreshListener(this));
        findViewById(R.id.back_layout).setOnClickListener(new SpecialtyCloseListener(this));
        confirmView.setOnClickListener(new SpecialtyConfirmListener(this));

        loadSpecialties();
    }

    /**
     * Each call builds a fresh DictionaryRequest and runs it keyed by lock;
     * SelectSpecialtyResponseCallback gets the result.
     */
    final void loadSpecialties() {
        final DictionaryRequest request = new DictionaryRequest();
        TaskManager.getInstance().executeKeyed(
                lock,
                new TextTaskBuilder(request).setMode(1),
                new SelectSpecialtyResponseCallback(this));
    }

    @Override
    protected void onDestroy() {
        // Cancels by lock before nulling it, because the field is the key.
        TaskManager.getInstance().cancelTask(lock);
        lock = null;
        JingYingHuiApplication.removeActivity(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // finish is called before the default back handling runs.
        finish();
        super.onBackPressed();
    }

    static void submitSelection(SelectSpecialtyActivity activity) {
        // Shows the loading view, then sends queryParams and requestParams as they stand;
        // SelectSpecialtySaveCallback receives the outcome.
        activity.loadingView.setVisibility(View.VISIBLE);
        SetCustInfoUpdateRequest request = new SetCustInfoUpdateRequest(activity.queryParams, activity.requestParams);
        TaskManager.getInstance().execute(new TextTaskBuilder(request).setMode(0), new SelectSpecialtySaveCallback(activity));
    }

}
