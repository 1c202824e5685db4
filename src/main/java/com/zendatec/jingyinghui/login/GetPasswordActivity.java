/*
 * First step of password recovery. It shows a country prefix chosen from the device language, lets
 * the user pick another country, and passes the entered phone number on to the code screen. Each
 * of these steps runs through a listener class that receives this activity. The chosen prefix is
 * written to saved preferences both on start and on each pick, so later screens read it from there
 * rather than from this activity.
 */
package com.zendatec.jingyinghui.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.alvotor.activity.Slide.SlideActivity;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.selrelio.chat.common.tran.bean.Country;

public class GetPasswordActivity extends SlideActivity {
    EditText phoneInput;
    String mobilePhone;
    private TextView nextButton;
    View loadingView;
    /**
     * Refers to the most recently created instance, set in onCreate. onDestroy leaves it as it is.
     */
    public static GetPasswordActivity instance;
    /**
     * The request code sent with the country picker intent and matched in onActivityResult.
     */
    static int countryRequestCode = 1;
    private View countryView;
    private TextView countryCodeText;
    private Country selectedCountry;

    public GetPasswordActivity() {

        new GetPasswordHandler(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.get_password);
        JingYingHuiApplication.addActivity(GetPasswordActivity.this);

        //手机途径修改密码
        phoneInput = (EditText) findViewById(R.id.forget_password_phone);
        //下一步按钮
        nextButton = (TextView) findViewById(R.id.third_button);
        loadingView = findViewById(R.id.loading);
        countryView = findViewById(R.id.countryView);
        countryCodeText = (TextView) findViewById(R.id.country_text);

        //国籍设置
        if (JingYingHuiApplication.appPrefs.getLanguage().substring(0, 2).equals("zh")) {
            countryCodeText.setText(getResources().getString(R.string.mainland) + "(+86)");
            JingYingHuiApplication.appPrefs.setCountryPrefix("+86");
        } else {
            countryCodeText.setText(getResources().getString(R.string.country_usa) + "(+1)");
            JingYingHuiApplication.appPrefs.setCountryPrefix("+1");
        }

        nextButton.setText(R.string.next);
        ((TextView) findViewById(R.id.title)).setText(R.string.reset_password);
        findViewById(R.id.back).setOnClickListener(new GetPasswordBackListener(this));
        countryView.setOnClickListener(new GetPasswordCountryListener(this));

        //下一步.
        nextButton.setOnClickListener(new GetPasswordNextListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == -1) {
            if (requestCode == countryRequestCode) {
                selectedCountry = (Country) data.getSerializableExtra("country");
                if (selectedCountry != null) {
                    // The label is the country code followed by the prefix in brackets, so code
                    // "X" with prefix "+44" shows "X(+44)".
                    countryCodeText.setText(new StringBuilder(String.valueOf(selectedCountry.code)).append("(").append(selectedCountry.prefix).append(")").toString());
                    //存入全局变量,保存记录国籍状态
                    JingYingHuiApplication.appPrefs.setCountryPrefix(selectedCountry.prefix);
                }
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        JingYingHuiApplication.removeActivity(GetPasswordActivity.this);
    }

    /**
     * Uses the phone field's window token. The back listener calls this before finishing the
     * screen.
     */
    static void hideKeyboard(GetPasswordActivity activity) {
        ((InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(activity.phoneInput.getWindowToken(), 0);
    }
}
