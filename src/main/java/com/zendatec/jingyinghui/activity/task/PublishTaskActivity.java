/*
 * Form screen for creating a task, or for editing one passed in as the "order" extra. onCreate
 * fills the views from that order and wires inputs and rows to listeners, and updateSubmitButton
 * enables submit only when every required value is present. Region and category picks come back
 * through onActivityResult under request codes 1 and 2. submitTask sends a SavePublishTaskRequest
 * whose reply goes to PublishTaskCallback, which writes the values into editingOrder, returns it
 * as the result and finishes after a short delay.
 */
package com.zendatec.jingyinghui.activity.task;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alvotor.activity.Slide.SlideActivity;
import com.alvotor.cache2.TaskManager;
import com.alvotor.cache2.TextTaskBuilder;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.activity.PushServiceConnector;
import com.zendatec.jingyinghui.assistant.GetDictionaryInvokeItem;
import com.zendatec.jingyinghui.assistant.OrderEntity;
import com.zendatec.jingyinghui.entities.StringIntPair;
import com.zendatec.jingyinghui.widget.DateTimePickerDialog;
import com.zendatec.jingyinghui.widget.MessageDialog;

import java.util.ArrayList;

public class PublishTaskActivity extends SlideActivity
{

    /**
     * In edit mode this view shows the order's startDate, and updateSubmitButton requires it to be
     * non-empty.
     */
    TextView provinceView;
    TextView cityView;
    TextView typeView;
    EditText descriptionInput;
    /**
     * Created in onCreate from the application context; LogoutConfirmClickListener calls start on
     * it before returning to the login screen.
     */
    PushServiceConnector userStore;
    ArrayList<StringIntPair> typeOptions;
    /**
     * Null while creating a task and set from the order extra when editing. PublishTaskCallback
     * also fills it after a first successful save, so any later submit sends its order number
     * instead of "0".
     */
    OrderEntity editingOrder = null;
    /**
     * Starts at "1" and is replaced by the order's priceType when editing; it is sent with each
     * submit and stored back into priceType on success.
     */
    String typeId = "1";
    EditText titleInput;
    EditText contactInput;
    EditText phoneInput;
    EditText emailInput;
    EditText addressInput;
    private TextView regionView;
    View contentContainer;
    private ScrollView scrollView;
    private Button submitButton;
    /**
     * Set only from the edited order or from the region picker, and submit stays disabled while
     * either id is null or empty.
     */
    String provinceId;
    String cityId;
    /**
     * Sent with each submit; it starts at "0" and changes only through the edited order or a
     * category pick with request code 2.
     */
    String categoryId = "0";
    String regionName;
    private Button cancelButton;
    /**
     * Built in a field initializer; it only stores this activity, so it is safe before onCreate
     * runs.
     */
    private TextWatcher formWatcher = new PublishFormWatcher(this);
    private TextView titleBarView;
    /**
     * PublishTaskCallback sends message 1 here whenever a save reply arrives for a screen that is
     * not finishing.
     */
    Handler uiHandler = new PublishTaskHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The theme is set before super.onCreate and setContentView so that it applies to the
        // inflated views.
        if (Build.VERSION.SDK_INT >= 11)
            setTheme(R.style.normal_theme);
        super.onCreate(savedInstanceState);
        userStore = new PushServiceConnector(getApplicationContext());
        setContentView(R.layout.activity_publish_task);
        // A present "order" extra switches the screen into edit mode.
        if (null != getIntent() && getIntent().hasExtra("order"))
            editingOrder = (OrderEntity) getIntent().getSerializableExtra("order");
        // The type options pair labels with ids 1 to 4, the same ids the edit branch below maps
        // typeId back to.
        ArrayList<StringIntPair> staticList = new ArrayList<StringIntPair>();
        staticList.add(new StringIntPair(getString(R.string.publish_task_type_course), 1));
        staticList.add(new StringIntPair(getString(R.string.publish_task_type_campus), 2));
        staticList.add(new StringIntPair(getString(R.string.publish_task_type_project), 3));
        staticList.add(new StringIntPair(getString(R.string.publish_task_type_cooperation), 4));
        typeOptions = staticList;
        titleBarView = ((TextView) findViewById(R.id.title_text));
        titleBarView.setText(getString(R.string.publish_task_title_text));
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        submitButton = (Button) findViewById(R.id.btn_submit);
        contentContainer = findViewById(R.id.activity_content);
        typeView = (TextView) findViewById(R.id.et_type);
        provinceView = (TextView) findViewById(R.id.et_publisher_city);
        cityView = (TextView) findViewById(R.id.et_publisher_area);
        descriptionInput = (EditText) findViewById(R.id.et_orders_name);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        titleInput = (EditText) findViewById(R.id.et_parent_name);
        contactInput = (EditText) findViewById(R.id.et_order_price);
        phoneInput = (EditText) findViewById(R.id.et_phone);
        emailInput = (EditText) findViewById(R.id.et_email);
        addressInput = (EditText) findViewById(R.id.et_orders_address);
        regionView = (TextView) findViewById(R.id.et_region2);
        // Each view gets an OrderEntity field of another name; for example, price fills titleInput
        // and personCount fills addressInput. PublishTaskCallback writes to these same fields
        // after a save.
        if (null != editingOrder)
        {
            provinceView.setText(editingOrder.startDate);
            cityView.setText(editingOrder.endDate);
            titleInput.setText(editingOrder.price);
            contactInput.setText(editingOrder.memo);
            phoneInput.setText(editingOrder.title);
            emailInput.setText(editingOrder.address);
            regionView.setText(editingOrder.region);
            addressInput.setText(editingOrder.personCount);
            descriptionInput.setText(editingOrder.categoryName);
            provinceId = editingOrder.provinceId;
            cityId = editingOrder.cityId;
            regionName = editingOrder.region;
            categoryId = editingOrder.categoryId;
            // priceType must not be null here, because equalsIgnoreCase is called on it; a value
            // outside 1 to 4 leaves typeView empty.
            typeId = editingOrder.priceType;
            if (typeId.equalsIgnoreCase("1"))
                typeView.setText(getString(R.string.publish_task_type_course));
            else if (typeId.equalsIgnoreCase("2"))
                typeView.setText(getString(R.string.publish_task_type_campus));
            else if (typeId.equalsIgnoreCase("3"))
                typeView.setText(getString(R.string.publish_task_type_project));
            else if (typeId.equalsIgnoreCase("4"))
                typeView.setText(getString(R.string.publish_task_type_cooperation));
        }
        // Both branches set title_text, the same view held by titleBarView, and the role check
        // below overwrites it. Only the submit button label is left differing between create and
        // edit.
        if (editingOrder == null)
            ((TextView) findViewById(R.id.title_text)).setText(getResources().getString(R.string.publish_task_title_btn));
        else
        {
            ((TextView) findViewById(R.id.title_text)).setText(getResources().getString(R.string.publish_task_title_btn2));
            submitButton.setText(getResources().getString(R.string.publish_task_title_btn2));
        }
        // Role type 6 gets the alternate title text.
        if (JingYingHuiApplication.appPrefs.getRoleType() == 6)
            titleBarView.setText(getString(R.string.publish_task_title_text2));
        else
            titleBarView.setText(getString(R.string.publish_task_title_text));
        findViewById(R.id.back_iv).setOnClickListener(new PublishTaskClickListener(this));
        scrollView.setOnTouchListener(new PublishTaskTouchListener(this));
        descriptionInput.addTextChangedListener(formWatcher);
        titleInput.addTextChangedListener(formWatcher);
        contactInput.addTextChangedListener(formWatcher);
        phoneInput.addTextChangedListener(formWatcher);
        emailInput.addTextChangedListener(formWatcher);
        typeView.setOnClickListener(new PublishTaskCategoryClickListener(this));
        cancelButton.setOnClickListener(new PublishTaskDictionaryClickListener(this));
        submitButton.setOnClickListener(new PublishTaskSubmitListener(this));
        findViewById(R.id.start_date_choose_ll).setOnClickListener(new PublishTaskStartDateListener(this));
        findViewById(R.id.end_date_ll).setOnClickListener(new PublishTaskEndDateListener(this));
        ((LinearLayout) findViewById(R.id.ll_region2)).setOnClickListener(new RegionPickerClickListener(this));
        // Tapping the title bar opens the logout prompt.
        titleBarView.setOnClickListener(new LogoutPromptClickListener(this));
    }

    /**
     * Reads eight views and the two region ids, where any empty or null value disables the button
     * with button_n and returns false. Otherwise the button is enabled with button_brown and true
     * is returned. For example, a fully typed form whose region was never picked still returns
     * false, because provinceId is null.
     */
    final boolean updateSubmitButton()
    {
        boolean enabled = true;
        String description = descriptionInput.getText().toString();
        String budget = phoneInput.getText().toString();
        String deadline = emailInput.getText().toString();
        String payType = provinceView.getText().toString();
        String regionm = cityView.getText().toString();
        String taskTitle = titleInput.getText().toString();
        String taskDescription = contactInput.getText().toString();
        String contactPhone = addressInput.getText().toString();
        if (TextUtils.isEmpty(description) || TextUtils.isEmpty(payType) || TextUtils.isEmpty(regionm) || TextUtils.isEmpty(taskTitle)
		|| TextUtils.isEmpty(budget) || TextUtils.isEmpty(taskDescription) || TextUtils.isEmpty(deadline) || TextUtils.isEmpty(provinceId)
		|| TextUtils.isEmpty(cityId) || TextUtils.isEmpty(contactPhone))
        {
            submitButton.setEnabled(false);
            submitButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_n));
            enabled = false;
        }
        else
        {
            submitButton.setEnabled(true);
            submitButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_brown));
        }
        return enabled;
    }

    /**
     * Shows contentContainer, then sends a save request carrying the edited order's number, or "0"
     * for a new task. The request runs through TaskManager in mode 0, and the callback receives
     * most of the same text values, so it can store them without rereading the views.
     */
    static void submitTask(PublishTaskActivity activity, String categoryName, String payType, String budget, String regionName,
	    String contactPhone, String taskDescription, String contactName, String deadline, String address, String taskTitle)
    {
        activity.contentContainer.setVisibility(View.VISIBLE);
        String ordersNo = activity.editingOrder != null ? activity.editingOrder.orderNo : "0";
        SavePublishTaskRequest request = new SavePublishTaskRequest(categoryName, payType, budget, ordersNo, regionName, contactPhone,
		taskDescription, contactName, deadline, address, activity.categoryId, taskTitle, activity.typeId);
        TaskManager.getInstance().execute(new TextTaskBuilder(request).setMode(0), new PublishTaskCallback(activity, taskTitle,
		taskDescription, contactName, contactPhone, regionName, categoryName, payType, budget, deadline));
    }

    /**
     * Used when a save reply has code 2005: shows the server's message with a button that opens
     * the ID-card upload screen and another that only closes the dialog.
     */
    static void showUploadIdCardDialog(PublishTaskActivity activity, String message)
    {
        MessageDialog.Builder dialogBuilder = new MessageDialog.Builder(activity);
        dialogBuilder.setTitle(R.string.homepage_learning_order_cancel_title);
        dialogBuilder.setMessage(message);
        dialogBuilder.setNegativeButton(R.string.publish_task_upload_now, new IdCardUploadClickListener(activity));
        dialogBuilder.setPositiveButton(R.string.publish_task_upload_later, new DialogDismissListener());
        dialogBuilder.create().show();
    }

    /**
     * Opens a DateTimePickerDialog, whose picked value goes to DatePickedListener together with
     * the target view.
     */
    static void showDatePicker(PublishTaskActivity activity, TextView view)
    {
        new DateTimePickerDialog(1, activity, new DatePickedListener(activity, view)).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK replies are used, so a cancelled pick leaves every field as it was.
        if (resultCode == RESULT_OK)
        {
            if (requestCode == 1)
            {
                // The region list is read at indexes 1 and 2, so it must hold at least three
                // entries, and index 0 is ignored. For example, province "A" and city "B" give
                // regionName "A B".
                ArrayList<GetDictionaryInvokeItem.Dictionary> list = data.getParcelableArrayListExtra("value");
                GetDictionaryInvokeItem.Dictionary province = list.get(1);
                GetDictionaryInvokeItem.Dictionary city = list.get(2);
                provinceId = province.id;
                regionName = String.valueOf(province.name) + " " + city.name;
                cityId = city.id;
                regionView.setText(regionName);
                updateSubmitButton();
            }
            else if (requestCode == 2)
            {
                // For a category pick only the first entry is used, and setting its name on
                // descriptionInput also fires the form watcher.
                ArrayList<GetDictionaryInvokeItem.Dictionary> list = data.getParcelableArrayListExtra("value");
                GetDictionaryInvokeItem.Dictionary category = list.get(0);
                categoryId = category.id;
                descriptionInput.setText(category.name);
                updateSubmitButton();
            }
        }
    }

    /**
     * Hides the soft keyboard through titleInput's window token, and only when the input method
     * manager reports being active.
     */
    final void hideKeyboard()
    {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (inputMethodManager.isActive())
            inputMethodManager.hideSoftInputFromWindow(titleInput.getWindowToken(), 0);
    }

    /**
     * Hides the keyboard, then posts the finish to run 300 ms later on a Handler of the calling
     * thread.
     */
    final void finishWithDelay()
    {
        hideKeyboard();
        new Handler().postDelayed(new FinishActivityRunnable(this), 300);
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // The delayed finish runs after the default back handling.
        finishWithDelay();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Removes this screen from the application-wide activity list once it is destroyed.
        JingYingHuiApplication.removeActivity(this);
    }

}
