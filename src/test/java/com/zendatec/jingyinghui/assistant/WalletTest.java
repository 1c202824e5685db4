/*
 * Drives the wallet reached from the fourth tab against a stub server: withdrawing cash to a card
 * bound on the spot, editing and deleting that card, and opening a voucher's web page with its
 * script bridge. Each test registers its own phone number, so accounts made by one test don't
 * collide with another's. Screens are built by hand from the intents each tap starts, and results
 * go back through receiveResult, because Robolectric neither runs a started activity nor delivers
 * its result by itself. The private helpers bind a card and reach its long-press menu through
 * dialogs that Steps.dialog waits for.
 */
package com.zendatec.jingyinghui.assistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.zendatec.jingyinghui.AppTestSupport;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.activity.TabMenuActivity;
import com.zendatec.jingyinghui.personal.MyVouchersListActivity;
import com.zendatec.jingyinghui.personal.MyWalletActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLEncoder;
import java.util.Map;

import stubserver.StubServer;

/** The wallet from the Me tab: cash out to a bound bank card, add and edit the card, the vouchers. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    /**
     * Set once before any test in the class runs and shared by all of them.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppTestSupport.server();
    }

    @Before
    public void setUp() throws Exception {
        AppTestSupport.host();
    }

    @Test
    public void cashGoesOutToANewlyBoundCard() throws Exception {
        long me = Steps.account(server, "15800000501", "Sun");
        server.setBalance(me, "100");
        MyWalletActivity wallet = wallet(Steps.logIn("15800000501"));
        // The balance of "100" set on the server must show as "¥100.00" once the wallet has loaded
        // it.
        Steps.waitForText(wallet, R.id.amount_text, "\u00a5100.00");
        wallet.findViewById(R.id.getcash_view).performClick();
        Intent cashScreen = Steps.next(wallet, GetCashActivity.class);
        GetCashActivity cash = Steps.open(cashScreen, GetCashActivity.class);
        // Waits for the screen's card list to load before a card is bound.
        AppTestSupport.waitFor(() -> cash.vouchers != null);
        addCard(cash, "Sun Li", "China Merchants Bank");
        Steps.waitForText(cash, R.id.voucher, "China Merchants Bank");

        // A wrong password must be refused with a toast while the screen stays open, so the right
        // one can be tried next.
        Steps.type(cash, R.id.amount, "40");
        Steps.type(cash, R.id.password, "wrong");
        cash.findViewById(R.id.confirm).performClick();
        Steps.waitForToast("The password is wrong.");
        // Steps.account set the password to "pw" plus the phone number.
        Steps.type(cash, R.id.password, "pw15800000501");
        cash.findViewById(R.id.confirm).performClick();
        AppTestSupport.waitFor(() -> cash.isFinishing());
        // Withdrawing 40 from 100 leaves "60.00" on the server, and the newest recorded cash-out
        // carries "40.00".
        assertEquals("60.00", server.balance(me));
        Map<String, Object> out = server.cashOuts().get(server.cashOuts().size() - 1);
        assertEquals("40.00", out.get("amount"));
        // Hands the cash screen's result code and intent to the wallet, after which the wallet
        // must show ¥60.00.
        shadowOf(wallet).receiveResult(cashScreen, shadowOf(cash).getResultCode(), shadowOf(cash).getResultIntent());
        Steps.waitForText(wallet, R.id.amount_text, "\u00a560.00");
    }

    @Test
    public void boundCardIsEditedAndRemoved() throws Exception {
        Steps.account(server, "15800000511", "Qian");
        MyWalletActivity wallet = wallet(Steps.logIn("15800000511"));
        GetCashActivity cash = Steps.tapOpens(wallet, R.id.getcash_view, GetCashActivity.class);
        AppTestSupport.waitFor(() -> cash.vouchers != null);
        addCard(cash, "Qian Mo", "Bank of China");

        // Entry 1 of the long-press menu starts the card's edit screen.
        menu(cash, 1);
        Intent editScreen = Steps.next(cash, MyBankCardActivity.class);
        MyBankCardActivity edit = Steps.open(editScreen, MyBankCardActivity.class);
        // The edit screen is filled from the bound card: the holder name, and in bank_branch the
        // number addCard typed there.
        Steps.waitForText(edit, R.id.real_name, "Qian Mo");
        assertEquals("6222000011112222", Steps.text(edit, R.id.bank_branch));
        // Only the bank changes; submitting passes through the same confirmation dialog as
        // binding.
        Steps.pickFrom(edit, edit.findViewById(R.id.bank_name), "Bank of America");
        edit.findViewById(R.id.bank_submit).performClick();
        Steps.dialog(cash.getString(R.string.tip_bind_card_confirm)).findViewById(R.id.negativeButton).performClick();
        AppTestSupport.waitFor(() -> edit.isFinishing());
        shadowOf(cash).receiveResult(editScreen, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        Steps.waitForText(cash, R.id.voucher, "Bank of America");

        // Entry 0 deletes the card; the card field then goes blank while the list still holds one
        // entry.
        menu(cash, 0);
        Steps.waitForText(cash, R.id.voucher, "");
        assertEquals(1, cash.vouchers.size());
    }

    @Test
    public void voucherOpensItsPageWithTheBridge() throws Exception {
        long me = Steps.account(server, "15800000521", "Zhou");
        // The coupon's id returned here is part of the page URL the voucher screen must load.
        long coupon = server.addCoupon(me, "Ten off", "10", "50");
        MyWalletActivity wallet = wallet(Steps.logIn("15800000521"));
        MyVouchersListActivity vouchers = Steps.tapOpens(wallet, R.id.my_vouchers_view, MyVouchersListActivity.class);
        ListView list = (ListView) vouchers.findViewById(R.id.request_my_vouchers_listView);
        int row = Steps.waitForRow(list, "Ten off");
        list.performItemClick(null, row, row);
        VoucherWebViewActivity page = Steps.open(Steps.next(vouchers, VoucherWebViewActivity.class), VoucherWebViewActivity.class);
        WebView web = page.webView;
        // For a coupon with id 7 the page must load baseUrl +
        // "/coupon.php?id=7&is_from_zendatec=1".
        assertEquals(server.baseUrl() + "/coupon.php?id=" + coupon + "&is_from_zendatec=1", shadowOf(web).getLastLoadedUrl());

        JSONObject ask = new JSONObject().put("handlerName", "getZendatecUserInfo").put("data", "").put("callbackId", "cb1");
        String url = "jsbridge://message/" + URLEncoder.encode(new JSONArray().put(ask).toString(), "UTF-8");
        // The client must claim the URL instead of loading it, and answer with script naming
        // callback cb1 and carrying the logged-in token.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url));
        String script = shadowOf(web).getLastEvaluatedJavascript();
        assertTrue(script, script.contains("cb1") && script.contains(JingYingHuiApplication.appPrefs.getToken()));
        // Both title-bar buttons of the voucher page start screens of their own.
        Steps.tapOpens(page, R.id.left_button, AssistantListActivity.class);
        Steps.tapOpens(page, R.id.right_button, MyOrdersListActivity.class);
    }

    /** Me tab, the wallet. */
    private static MyWalletActivity wallet(TabMenuActivity tabs) throws Exception {
        // The vouchers_layout row of the Me tab opens the wallet.
        return Steps.tapOpens(tabs, Steps.tab(tabs, 3).findViewById(R.id.vouchers_layout), MyWalletActivity.class);
    }

    /** Picks "add a bank card" among the cards and binds one. */
    private static void addCard(GetCashActivity cash, String holder, String bank) throws Exception {
        // Tapping the card field opens a dialog listing the cards plus an add-card row, which is
        // found by its text.
        cash.findViewById(R.id.voucher).performClick();
        ListView cards = (ListView) Steps.dialog().findViewById(R.id.listview);
        int add = Steps.waitForRow(cards, cash.getString(R.string.add_bank_card));
        cards.performItemClick(null, add, add);
        Intent cardScreen = Steps.next(cash, MyBankCardActivity.class);
        MyBankCardActivity card = Steps.open(cardScreen, MyBankCardActivity.class);
        Steps.type(card, R.id.real_name, holder);
        Steps.type(card, R.id.bank_card_number, "110101199001011234");
        // The bank is chosen through the dictionary screen rather than typed.
        Steps.pickFrom(card, card.findViewById(R.id.bank_name), bank);
        Steps.type(card, R.id.bank_phone, "Main branch");
        Steps.type(card, R.id.bank_branch, "6222000011112222");
        card.findViewById(R.id.bank_submit).performClick();
        // Submitting asks for confirmation; the test taps the negative button and expects the card
        // screen to finish with a result.
        Steps.dialog(cash.getString(R.string.tip_bind_card_confirm)).findViewById(R.id.negativeButton).performClick();
        AppTestSupport.waitFor(() -> card.isFinishing());
        // Passes the card screen's result back so the cash screen can show the new card.
        shadowOf(cash).receiveResult(cardScreen, shadowOf(card).getResultCode(), shadowOf(card).getResultIntent());
    }

    /**
     * Depth-first search for the first ListView at or under the view; null if there is none.
     */
    private static ListView list(android.view.View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                ListView found = list(((android.view.ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Long-presses the first card and picks the menu's entry (0 delete, 1 edit). */
    private static void menu(GetCashActivity cash, int entry) throws Exception {
        cash.findViewById(R.id.voucher).performClick();
        // The card dialog and then the menu dialog are each taken with Steps.dialog, which skips
        // the dialog it answered last, so the second call waits for the menu instead of returning
        // the card list again.
        ListView cards = (ListView) Steps.dialog().findViewById(R.id.listview);
        // Calls the long-click listener directly for position 0, with no row view.
        cards.getOnItemLongClickListener().onItemLongClick(cards, null, 0, 0);
        ListView menu = list(Steps.dialog().findViewById(R.id.dialog_list_container));
        menu.performItemClick(null, entry, entry);
    }
}
