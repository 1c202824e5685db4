/*
 * Settings screen. onCreate finds the menu rows, shows the app version and the red dot flag, and
 * draws the push toggle from the stored push status. It routes most row clicks to onClick, which
 * opens other screens or shows confirmation dialogs whose callbacks do the work. The push toggle
 * and the profile instruction row use their own listeners. submitPushStatus sends pushStatus to
 * the server, and refreshToggle redraws the toggle from userData.
 */
package com.zendatec.jingyinghui.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvotor.activity.Slide.SlideActivity;
import com.alvotor.cache2.TaskManager;
import com.alvotor.cache2.TextTaskBuilder;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.common.AppUtils;
import com.zendatec.jingyinghui.activity.PushServiceConnector;
import com.zendatec.jingyinghui.activity.WebViewActivity;
import com.zendatec.jingyinghui.database.MessageDao;
import com.zendatec.jingyinghui.database.TopMsgDao;
import com.zendatec.jingyinghui.entities.StringIntPair;
import com.zendatec.jingyinghui.widget.ChoiceDialog;
import com.zendatec.jingyinghui.widget.MessageDialog;

import java.util.ArrayList;

/**
 * Top level settings menu:
 * <p/>
 * message notifications
 * <p/>
 * about us
 * <p/>
 * change password
 * <p/>
 * clear messages
 */
public class SetActivity extends SlideActivity implements View.OnClickListener {

    private ImageButton toggleButton;
    private LinearLayout secretItem;
    private ImageView redDot;
    private LinearLayout messageSettingItem;
    private LinearLayout aboutUsItem;
    private LinearLayout changePasswordItem;
    private LinearLayout choiceItem;
    private RelativeLayout logoutItem;
    private LinearLayout accountItem;
    private TextView versionView;

    /**
     * Given the application context, not the activity.
     */
    PushServiceConnector dataCache;
    View loadingView;
    /**
     * Push status copied from userData by refreshToggle: 0 draws the toggle off, and any other
     * value draws it on. submitPushStatus sends this value.
     */
    int pushStatus = 0;

    TopMsgDao settingsHolder = new TopMsgDao();
    MessageDao preferenceHolder = new MessageDao();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_set);
        JingYingHuiApplication.addActivity(this);
        this.dataCache = new PushServiceConnector(getApplicationContext());

        this.loadingView = findViewById(R.id.loading_view);
        this.toggleButton = (ImageButton) findViewById(R.id.toggle_menu);
        this.secretItem = (LinearLayout) findViewById(R.id.secret_item);
        this.redDot = (ImageView) findViewById(R.id.image_red_dot);
        this.messageSettingItem = (LinearLayout) findViewById(R.id.message_setting_item);
        this.aboutUsItem = (LinearLayout) findViewById(R.id.about_us_item);
        this.changePasswordItem = (LinearLayout) findViewById(R.id.change_password_item);
        this.choiceItem = (LinearLayout) findViewById(R.id.choice_item);
        this.logoutItem = (RelativeLayout) findViewById(R.id.logout_item);
        this.accountItem = (LinearLayout) findViewById(R.id.id_card_setting_item);
        findViewById(R.id.more_company_item);

        ((TextView) findViewById(R.id.text_title)).setText(R.string.preference);
        versionView = (TextView) findViewById(R.id.app_version_tv);

        // The dot is only ever made visible here; otherwise it keeps the visibility set in the
        // layout.
        if (JingYingHuiApplication.appPrefs.hasRedDot()) {
            this.redDot.setVisibility(View.VISIBLE);
        }

        // getPackageInfo can throw when the package is not found; the error is printed and the
        // version text stays as laid out.
        try {
            versionView.setText(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The toggle is drawn from the status stored in userData before any listeners are
        // attached.
        refreshToggle();
        messageSettingItem.setOnClickListener(this);
        aboutUsItem.setOnClickListener(this);
        changePasswordItem.setOnClickListener(this);
        choiceItem.setOnClickListener(this);
        logoutItem.setOnClickListener(this);
        this.secretItem.setOnClickListener(this);
        this.accountItem.setOnClickListener(this);
        findViewById(R.id.back_layout).setOnClickListener(this);
        this.findViewById(R.id.profile_instruction).setOnClickListener(new SetActivityClickListener(this));
        toggleButton.setOnClickListener(new SetToggleClickListener(this));
    }

    /**
     * Re-reads the push status on each call, so calling it again after the status changes redraws
     * the toggle.
     */
    public final void refreshToggle() {
        pushStatus = JingYingHuiApplication.userData.getPushStatus();
        if (pushStatus == 0) {
            toggleButton.setBackgroundResource(R.drawable.program_btn_toggle_off);
        } else {
            toggleButton.setBackgroundResource(R.drawable.program_btn_toggle_on);
        }
    }

    /**
     * Offers one choice, the clear label with value -1, under the push setting tip;
     * PushConfirmCallback receives the answer.
     */
    static void showPushConfirmDialog(SetActivity activity) {
        ArrayList<StringIntPair> items = new ArrayList<StringIntPair>();
        items.add(new StringIntPair(activity.getString(R.string.clear), -1));
        ChoiceDialog.show(activity, R.string.push_setting_tip, items, new PushConfirmCallback(activity));
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Every id registered with this listener in onCreate has a case; any other id does
        // nothing.
        switch (v.getId()) {
            case R.id.back_layout:
                finish();
                break;
            case R.id.logout_item:
                // The loading view is shown first, and a dialog builder titled check_update is
                // handed to SetVersionCheckCallback, which fetchProfile is given as its callback.
                loadingView.setVisibility(View.VISIBLE);
                MessageDialog.Builder ibuilder = new MessageDialog.Builder(this);
                ibuilder.setTitle(R.string.check_update);
                SetVersionCheckCallback callback = new SetVersionCheckCallback(this, ibuilder);
                JingYingHuiApplication.fetchProfile(callback);
                break;
            case R.id.about_us_item:
                intent = new Intent(SetActivity.this, WebViewActivity.class);
                // The page address is the server host plus the about page path, with the language
                // from appPrefs as a query argument.
                intent.putExtra("url", AppUtils.serverHost("http://api.service.example") + "/aboutus.php?language=" + JingYingHuiApplication.appPrefs.getLanguage());
                intent.putExtra("is_show_menu", false);
                startActivity(intent);
    		break;
            case R.id.change_password_item:
                intent = new Intent(this, ChangePasswordActivity.class);
                startActivity(intent);
                break;
            case R.id.secret_item:
                intent = new Intent(this, SecretActivity.class);
                startActivity(intent);
                break;
            case R.id.message_setting_item:
                intent = new Intent(this, NewMessageSetActivity.class);
                startActivity(intent);
                break;
            case R.id.choice_item:
                // A one-entry choice dialog under message_setting; SetClearMessagesCallback acts
                // on the choice.
                ArrayList<StringIntPair> items = new ArrayList<StringIntPair>();
                items.add(new StringIntPair(getString(R.string.clear), -1));
                ChoiceDialog.show(this, R.string.message_setting, items, new SetClearMessagesCallback(this));
                break;
            // The account row asks before logging out; SetLogoutCallback logs out.
            case R.id.id_card_setting_item:
                ArrayList<StringIntPair> logout = new ArrayList<StringIntPair>();
                logout.add(new StringIntPair(getString(R.string.mine_settings_logout_btn), -1));
                ChoiceDialog.show(this, R.string.publish_task_logout, logout, new SetLogoutCallback(this));
                break;
        }
    }

    static void submitPushStatus(SetActivity activity) {
        // Shows the loading view and sends the current pushStatus; SetSaveCallback receives the
        // outcome.
        activity.loadingView.setVisibility(View.VISIBLE);
        SetCustInfoRequest request = new SetCustInfoRequest(activity.pushStatus);
        TaskManager.getInstance().execute(new TextTaskBuilder(request).setMode(0), new SetSaveCallback(activity));
    }

    @Override
    protected void onDestroy() {

        // The activity is removed from the application's list after the superclass teardown.
        super.onDestroy();
        JingYingHuiApplication.removeActivity(this);
    }

}
