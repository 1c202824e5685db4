/*
 * Drives ChooseCountryActivity from the login, sign-up and forgot-password screens and checks what
 * each screen shows or sends once a country is picked. pick taps a screen's country row and builds
 * the picker from the intent that tap started. It then clicks the named country and feeds the
 * picker's result back to the screen with receiveResult, so the screen gets a real
 * onActivityResult. rows reads the picker's adapter, where a null from getPositionInSection marks
 * a letter header. next polls until a screen has started another. Server accounts and texted codes
 * come from AppTestSupport.server().
 */
package com.zendatec.jingyinghui.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.selrelio.chat.common.tran.bean.Country;
import com.zendatec.jingyinghui.AppTestSupport;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.TabMenuActivity;
import com.zendatec.jingyinghui.adapter.CountryListAdapter;
import com.zendatec.jingyinghui.login.ChooseCountryActivity;
import com.zendatec.jingyinghui.login.FirstLoginActivity;
import com.zendatec.jingyinghui.login.GetPasswordActivity;
import com.zendatec.jingyinghui.login.RegisterFirstActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The country picker of the login, sign-up and password screens: the list, and the prefix it sets. */
@RunWith(RobolectricTestRunner.class)
public class CountryPickTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppTestSupport.server();
    }

    @Before
    public void setUp() throws Exception {
        AppTestSupport.host();
    }

    @Test
    public void pickerListsTheCountriesUnderTheirLetters() throws Exception {
        ChooseCountryActivity picker = Robolectric.buildActivity(ChooseCountryActivity.class).setup().get();
        List<String> rows = rows(picker);
        // 15 counts country rows only, since rows drops the letter headers.
        assertEquals(15, rows.size());
        // Each row shows the country name in brackets; on failure the message lists every row.
        assertTrue(rows.toString(), rows.contains("(China)") && rows.contains("(United States)"));
        CountryListAdapter adapter = (CountryListAdapter) ((ListView) picker.findViewById(R.id.common_list)).getAdapter();
        // every letter starts a section with a header row, then its countries
        int u = adapter.getSectionPosition("u");
        // The position from getSectionPosition("u") holds the section's first country, and United
        // Kingdom sorts before United States, so they sit at u and u + 1; code holds the country's
        // name here, not its dialling prefix.
        assertEquals("United Kingdom", adapter.getPositionInSection(u).code);
        assertEquals("United States", adapter.getPositionInSection(u + 1).code);
    }

    @Test
    public void loginWithAPickedCountryPutsItsPrefixBeforeThePhone() throws Exception {
        // The account is stored as +44 followed by the number, but the login screen is only given
        // the national part, so the login passes only if the picked prefix is put in front.
        AppTestSupport.server().addAccount("+447700900101", "pass101");
        FirstLoginActivity login = Robolectric.buildActivity(FirstLoginActivity.class).setup().get();
        pick(login, login.findViewById(R.id.country_layout), "United Kingdom");
        assertEquals("+44", ((TextView) login.findViewById(R.id.country_prefix)).getText().toString());

        ((EditText) login.findViewById(R.id.login_account)).setText("7700900101");
        ((EditText) login.findViewById(R.id.password)).setText("pass101");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals(TabMenuActivity.class.getName(), next(login).getComponent().getClassName());
    }

    @Test
    public void signUpSendsThePickedCountryAndPrefix() throws Exception {
        RegisterFirstActivity screen = Robolectric.buildActivity(RegisterFirstActivity.class).setup().get();
        pick(screen, screen.findViewById(R.id.register_country_layout), "Japan");
        assertEquals("Japan", ((TextView) screen.findViewById(R.id.register_country_name)).getText().toString());

        ((EditText) screen.findViewById(R.id.register_mobile)).setText("9012340102");
        screen.findViewById(R.id.send_code_button).performClick();
        // The send-code tap raises a dialog; the test presses its negative button and only then
        // waits for the server to hold a code for +81 followed by the number.
        ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
        AppTestSupport.waitFor(() -> AppTestSupport.server().lastCode("+819012340102") != null);
        ((EditText) screen.findViewById(R.id.register_password)).setText("pass102");
        ((EditText) screen.findViewById(R.id.verify_code)).setText(AppTestSupport.server().lastCode("+819012340102"));
        screen.findViewById(R.id.register_submit).performClick();
        assertEquals(TabMenuActivity.class.getName(), next(screen).getComponent().getClassName());
        // The sign-up must also have sent the picked country, which the server keeps as country_id
        // in the profile.
        assertEquals(109, AppTestSupport.server().account("+819012340102").profile.get("country_id"));
    }

    @Test
    public void passwordScreenShowsThePickedCountryWithItsPrefix() throws Exception {
        GetPasswordActivity screen = Robolectric.buildActivity(GetPasswordActivity.class).setup().get();
        pick(screen, screen.findViewById(R.id.countryView), "Hong Kong");
        // The password screen shows the name and prefix together, as Name(+prefix).
        assertEquals("Hong Kong(+852)", ((TextView) screen.findViewById(R.id.country_text)).getText().toString());
    }

    @Test
    public void passwordScreenStartsWithTheCountryOfItsDefaultPrefix() throws Exception {
        GetPasswordActivity screen = Robolectric.buildActivity(GetPasswordActivity.class).setup().get();
        // With nothing picked, the screen starts on the country that matches its default +1
        // prefix.
        assertEquals("United States(+1)", ((TextView) screen.findViewById(R.id.country_text)).getText().toString());
    }

    /** Taps the screen's country row, then the named country in the picker; hands the answer back. */
    private static void pick(Activity screen, View countryRow, String name) throws Exception {
        countryRow.performClick();
        // The tap must start the picker at once, since this read does not wait; a null here fails
        // on the next line.
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(ChooseCountryActivity.class.getName(), open.getComponent().getClassName());
        ChooseCountryActivity picker = Robolectric.buildActivity(ChooseCountryActivity.class, open).setup().get();
        ListView list = (ListView) picker.findViewById(R.id.common_list);
        CountryListAdapter adapter = (CountryListAdapter) list.getAdapter();
        // Walks every adapter position, skips headers, and clicks the first country whose code
        // equals name; position and id are both passed as i.
        for (int i = 0; i < adapter.getCount(); i++) {
            Country country = adapter.getPositionInSection(i);
            if (country != null && name.equals(country.code)) {
                list.performItemClick(adapter.getView(i, null, list), i, i);
                break;
            }
        }
        // If no row matched, nothing was clicked and the picker is not finishing, so this assert
        // also catches a name that is not in the list.
        assertTrue(picker.isFinishing());
        // Passes the picker's result code and intent to the screen's onActivityResult, matched to
        // the intent that opened the picker.
        shadowOf(screen).receiveResult(open, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** The texts of the picker's country rows (headers left out). */
    private static List<String> rows(ChooseCountryActivity picker) {
        ListView list = (ListView) picker.findViewById(R.id.common_list);
        CountryListAdapter adapter = (CountryListAdapter) list.getAdapter();
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null marks a letter header row, which has no countrycode text to read.
            if (adapter.getPositionInSection(i) != null) {
                // A null convertView makes getView inflate a fresh row on each call.
                rows.add(((TextView) adapter.getView(i, null, list).findViewById(R.id.countrycode)).getText().toString());
            }
        }
        return rows;
    }

    /**
     * Waits until the activity has started another screen and consumes that recorded start; the
     * array lets the lambda store the result.
     */
    private static Intent next(final Activity activity) throws Exception {
        final Intent[] next = new Intent[1];
        AppTestSupport.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }
}
