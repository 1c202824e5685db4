/*
 * Collects a company account and password and sends them as a registration request through the
 * shared task manager. Once its callback has run, the screen polls the push connection state until
 * it is ready and then opens the main tab screen. Button listeners, the callback, the retry
 * runnable and the handler are separate classes that receive this activity. For that reason
 * register and checkLoginState are static and take the activity explicitly.
 */
package com.zendatec.jingyinghui.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.alvotor.activity.Slide.SlideActivity;
import com.alvotor.cache2.TaskManager;
import com.alvotor.cache2.TextTaskBuilder;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.activity.PushServiceConnector;
import com.zendatec.jingyinghui.activity.TabMenuActivity;

public class CompanyRegisterActivity extends SlideActivity {
    /**
     * Built on the application context rather than this activity. Its connection state drives
     * checkLoginState.
     */
    PushServiceConnector loginHelper;
    EditText passwordInput;
    EditText accountInput;
    View loadingView;
    /**
     * Created with the field, so it exists before onCreate. It schedules the delayed state
     * re-checks.
     */
    Handler handler = new CompanyRegisterHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.company_register);
        JingYingHuiApplication.addActivity(CompanyRegisterActivity.this);
        loginHelper = new PushServiceConnector(getApplicationContext());
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(R.string.company_register);
        loadingView = findViewById(R.id.loading);
        accountInput = (EditText) findViewById(R.id.company_account);
        passwordInput = (EditText) findViewById(R.id.company_password);
        findViewById(R.id.back).setOnClickListener(new CompanyRegisterBackClickListener(this));
        findViewById(R.id.btn_login).setOnClickListener(new CompanyRegisterSubmitClickListener(this));
    }

    /**
     * Hides the keyboard and shows the loading overlay before the request is handed off. The
     * callback gets both this activity and the account, and decides what happens after the reply.
     */
    static void register(CompanyRegisterActivity activity, String account, String password) {
        activity.hideKeyboard();
        activity.loadingView.setVisibility(View.VISIBLE);
        CompanyRegisterRequest request = new CompanyRegisterRequest(account, password);
        TaskManager.getInstance().execute(new TextTaskBuilder(request).setMode(0),
                new CompanyRegisterCallback(activity, account));
    }

    /**
     * States 1 and 2 re-check after 200 ms while retryCount is below 5. State 3 closes the
     * login/register screen if it is open, notifies the helper and switches to the tab activity.
     * Any other state stops without action. A call made with retryCount 5 or more does not
     * reschedule, so retries end only if the runnable passes a growing count back in.
     */
    static void checkLoginState(CompanyRegisterActivity activity, int retryCount) {
        int state = activity.loginHelper.getConnectionState(activity);
        switch (state) {
            case 1:
            case 2:
                // 尚未就绪，稍后重试
                if (retryCount < 5) {
                    activity.handler.postDelayed(new CompanyRegisterStateRunnable(activity, state, retryCount), 200L);
                }
                break;
            case 3:
                // This static reference is null when that screen is not around, hence the check.
                if (LoginRegisterActivity.instance != null) {
                    LoginRegisterActivity.instance.finish();
                }
                // The helper is notified before the tab screen starts and this activity finishes,
                // so it runs while this activity still exists.
                activity.loginHelper.onConnected(activity);
                activity.startActivity(new Intent(activity, TabMenuActivity.class));
                activity.finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        JingYingHuiApplication.removeActivity(CompanyRegisterActivity.this);
    }

    final void hideKeyboard(){
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Uses the account field's window token, which belongs to this activity's window.
        imm.hideSoftInputFromWindow(accountInput.getWindowToken(), 0);
    }

}
