/*
 * Login screen with phone and email modes. It fills the country prefix and the last account from
 * saved preferences, then sends the prefix joined to the account, plus the password, as a login
 * request. Click, editor and handler objects each receive this activity and work through its
 * package-visible fields and static helpers. After the login callback, checkLoginState polls the
 * push connection and opens the tab screen once it reports ready. The country picker returns its
 * choice through onActivityResult under countryRequestCode.
 */
package com.zendatec.jingyinghui.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvotor.cache2.TaskManager;
import com.alvotor.cache2.TextTaskBuilder;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.activity.PushServiceConnector;
import com.zendatec.jingyinghui.activity.TabMenuActivity;
import com.selrelio.chat.common.tran.bean.Country;
import com.selrelio.chat.common.tran.bean.CountryManager;

import java.util.List;

public class FirstLoginActivity extends Activity {

    EditText phoneInput;
    TextView countryCodeText;
    EditText accountInput;
    EditText passwordInput;
    View loadingView;
    View submitView;
    LinearLayout phoneTab;
    LinearLayout emailTab;
    Button phoneTabButton;
    Button emailTabButton;

    private View agreementView;
    private LinearLayout countryLayout;
    private Country selectedCountry;
    /**
     * The request code matched in onActivityResult. It is static and not final, so every instance
     * reads the same value.
     */
    static int countryRequestCode = 1;

    int pendingType;
    /**
     * Starts true and is set true again whenever a country is picked. Nothing in this class sets
     * it false.
     */
    boolean countryChanged = true;
    PushServiceConnector loginHelper;

    private boolean showBack = false;
    /**
     * Cleared by disableSendCode. Nothing in this class sets it back to true.
     */
    boolean canSendCode = true;
    /**
     * Created with the field, before onCreate, and used to schedule the login-state re-checks.
     */
    Handler handler = new LoginHandler(this);

    static String getCountryName() {
        return null;
    }

    static void disableSendCode(FirstLoginActivity activity) {
        activity.canSendCode = false;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frist_login);
        JingYingHuiApplication.addActivity(FirstLoginActivity.this);
        loginHelper = new PushServiceConnector(getApplicationContext());

        // The back button is made INVISIBLE, keeping its layout space, unless the caller passed
        // is_show_back=true, as the login/register entry does.
        showBack = getIntent().getBooleanExtra("is_show_back", false);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(getResources().getString(R.string.login_for));
        if (!showBack) {
            findViewById(R.id.back).setVisibility(View.INVISIBLE);
        }

        //获得国籍数据
        List<Country> countries = CountryManager.countries;
        //加载电话组件
        countryCodeText = (TextView) findViewById(R.id.country_prefix);
        countryLayout = (LinearLayout) findViewById(R.id.country_layout);
        //登陆账号编辑框
        accountInput = (EditText) findViewById(R.id.login_account);

        //登陆密码编辑框
        passwordInput = (EditText) findViewById(R.id.password);
        loadingView = findViewById(R.id.loading);
        submitView = findViewById(R.id.btn_login); //登录按钮
        agreementView = findViewById(R.id.mobile_register_layout);
        phoneTabButton = (Button) findViewById(R.id.phone_login_tab_btn);
        emailTabButton = (Button) findViewById(R.id.email_login_tab_btn);
        phoneTab = (LinearLayout) findViewById(R.id.phone_login_layout);
        emailTab = (LinearLayout) findViewById(R.id.email_login_layout);
        phoneTabButton.setSelected(true);
        phoneInput = (EditText) findViewById(R.id.mobile_phone);

        // A saved prefix wins. Otherwise, a saved language whose first two characters are not "zh"
        // gives +1. Otherwise, including when the language is empty, the prefix is +86. For
        // example, "en_US" with no saved prefix shows +1, and "zh_CN" shows +86.
        if (!TextUtils.isEmpty(JingYingHuiApplication.appPrefs.getCountryPrefix())) {
            countryCodeText.setText(JingYingHuiApplication.appPrefs.getCountryPrefix());
        } else if(!TextUtils.isEmpty(JingYingHuiApplication.appPrefs.getLanguage()) && !JingYingHuiApplication.appPrefs.getLanguage().substring(0,2).equals("zh")){
            countryCodeText.setText("+1");
        }else{
            countryCodeText.setText("+86");
        }

        // The same saved account fills both the email and the phone field, so whichever tab is
        // shown starts prefilled.
        accountInput.setText(JingYingHuiApplication.appPrefs.getLoginAccount());
        phoneInput.setText(JingYingHuiApplication.appPrefs.getLoginAccount());

        findViewById(R.id.back).setOnClickListener(new CloseClickListener(this));
        countryLayout.setOnClickListener(new CountryClickListener(this));
        submitView.setOnClickListener(new SubmitClickListener(this));
        agreementView.setOnClickListener(new RegisterOptionsClickListener(this));
        findViewById(R.id.forget_password).setOnClickListener(new ForgotOptionsClickListener(this));
        passwordInput.setOnEditorActionListener(new EditorActionListener(this));
        ((LinearLayout) findViewById(R.id.logo_container)).setOnClickListener(new ResetClickListener(this));
        // Each tab button gets the listener built here. The performClick below runs that listener
        // at once, so the starting mode is set through the same path as a user tap.
        phoneTabButton.setOnClickListener(new EmailModeClickListener(this));
        emailTabButton.setOnClickListener(new PhoneModeClickListener(this));
        // A saved login type of 6 starts by clicking the email tab button. Any other value clicks
        // the phone tab button.
        if (JingYingHuiApplication.appPrefs.getLoginType() == 6) {
            emailTabButton.performClick();
        } else {
            phoneTabButton.performClick();
        }
    }

    /**
     * The prefix is joined with no separator, so "+1" and "5551234" send user_name "+15551234".
     * The callback receives the account without the prefix.
     */
    static void login(FirstLoginActivity activity, String prefix, String account, String password) {
        TaskManager.getInstance().execute(
                new TextTaskBuilder(new LoginRequest(prefix + account, password)).setMode(0),
                new FirstLoginCallback(activity, account));
    }

    /**
     * States 1 and 2 reschedule after 200 ms while retryCount is below 5. State 3 notifies the
     * helper, opens the tab screen and finishes this one. Other states stop. Unlike the company
     * registration screen, this does not finish the login/register screen.
     */
    static void checkLoginState(FirstLoginActivity activity, int retryCount) {
        int state = activity.loginHelper.getConnectionState(activity);
        switch (state) {
            case 1:
            case 2:
                // 尚未就绪，稍后重试
                if (retryCount < 5) {
                    activity.handler.postDelayed(new FirstLoginStateRunnable(activity, state, retryCount), 200L);
                }
                break;
            case 3:
                activity.loginHelper.onConnected(activity);
                activity.startActivity(new Intent(activity, TabMenuActivity.class));
                activity.finish();
                break;
            default:
                break;
        }
    }

    /**
     * Uses the password field's window token to close the soft keyboard.
     */
    static void hideKeyboard(FirstLoginActivity activity) {
        ((InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(activity.passwordInput.getWindowToken(), 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        JingYingHuiApplication.removeActivity(FirstLoginActivity.this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is RESULT_OK, so a cancelled pick changes nothing.
        if(resultCode == -1){
            if(requestCode == countryRequestCode){
                // Only the prefix is shown. A null country extra leaves the current prefix in
                // place.
                selectedCountry = (Country)data.getSerializableExtra("country");
                if(selectedCountry != null){
                    String name = selectedCountry.name;
                    countryCodeText.setText(selectedCountry.prefix);
                    countryChanged = true;
                }
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
