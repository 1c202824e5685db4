/*
 * Robolectric tests that drive the lottery prize page against the local server held by the
 * OwnServer rule. Each test goes through openPrize, which logs in, seeds one prize with a chosen
 * stock and draw delay, taps that prize in the game list and waits for the page to finish loading.
 * The tests then tap the page's action button and read the result dialog. Some tests wait for the
 * page to reload once the countdown ends.
 */
package com.zendatec.jingyinghui.task;

import static com.zendatec.jingyinghui.task.TaskScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import com.zendatec.jingyinghui.AppTestSupport;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.WebViewActivity;
import com.zendatec.jingyinghui.activity.game.GameActivity;
import com.zendatec.jingyinghui.activity.game.LottoActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * A prize's own draw, opened from its row in the game: sign up, the countdown to the draw runs out and
 * the page shows the caller's result; a win is shared to claim it.
 */
@RunWith(RobolectricTestRunner.class)
public class LottoTest {

    /**
     * Each test gets a fresh server, so the prize that openPrize adds is the only row in the game
     * list.
     */
    @Rule
    public final TaskScreens.OwnServer own = new TaskScreens.OwnServer();

    @Test
    public void prizeIsJoinedDrawnAtTheEndOfItsCountdownAndItsWinSharedToClaimIt() throws Exception {
        // With a stock of 1 and a five-second countdown, the result number shows 1 before the draw
        // and 0 once the prize has been given.
        LottoActivity page = openPrize("15600190201", 1, 5);
        assertEquals("Umbrella", text(page, R.id.a_lotto_result_name));
        assertEquals("1", text(page, R.id.a_lotto_result_number));
        assertEquals("Rain Ltd.", text(page, R.id.a_lotto_product_title));

        TaskScreens.tap(page.findViewById(R.id.a_lotto_action));
        Dialog result = TaskScreens.dialogWith(R.id.lotto_dialog_desc);
        assertEquals("You have joined the draw for Umbrella", text(result, R.id.lotto_dialog_desc));
        // After joining, the button reads as joined and stays disabled until the draw, so the
        // caller cannot join a second time.
        assertEquals(page.getString(R.string.action_joined), text(page, R.id.a_lotto_action));
        assertFalse(page.findViewById(R.id.a_lotto_action).isEnabled());
        TaskScreens.tap(result.findViewById(R.id.dialog_lotto_action));
        assertFalse(result.isShowing());

        // The countdown runs out: the page loads again with the draw done and the prize given.
        AppTestSupport.waitFor(() -> "0".equals(text(page, R.id.a_lotto_result_number)));
        // The draw's reload enables the button again. Tapping it reuses the same dialog instance
        // that the join opened, which is why result is read again.
        assertTrue(page.findViewById(R.id.a_lotto_action).isEnabled());
        TaskScreens.tap(page.findViewById(R.id.a_lotto_action));
        assertEquals(page.getString(R.string.lotto_win), text(result, R.id.lotto_dialog_desc));
        assertEquals(View.VISIBLE, result.findViewById(R.id.dialog_lotto_confirm).getVisibility());
        // On a win the dialog action leads to sharing, and the claim page opens in a web view only
        // after the share.
        TaskScreens.tap(result.findViewById(R.id.dialog_lotto_action));
        TaskScreens.shareToWechat(page);
        String claimed = TaskScreens.page(TaskScreens.next(page, WebViewActivity.class));
        assertTrue(claimed, claimed.contains("You have claimed Umbrella."));
        assertFalse(result.isShowing());

        // The user area opens the winners list, which names the caller by the display id the
        // server gave the account stored under the +1 form of the phone.
        TaskScreens.tap(page.findViewById(R.id.a_lotto_user));
        String winners = TaskScreens.page(TaskScreens.next(page, WebViewActivity.class));
        assertTrue(winners, winners.contains("Member " + own.server.account("+115600190201").displayId + ": Umbrella"));
    }

    @Test
    public void entrantOfADrawWithNoPrizeLeftSeesTheLoss() throws Exception {
        // With no stock, the draw has nothing to give, so the entrant loses and the confirm button
        // stays hidden.
        LottoActivity page = openPrize("15600190202", 0, 4);
        TaskScreens.tap(page.findViewById(R.id.a_lotto_action));
        Dialog result = TaskScreens.dialogWith(R.id.lotto_dialog_desc);
        TaskScreens.tap(result.findViewById(R.id.dialog_lotto_close));

        // The result number is already 0 here, so the test waits for the button to come back on
        // rather than for the number to change.
        AppTestSupport.waitFor(() -> page.findViewById(R.id.a_lotto_action).isEnabled());
        TaskScreens.tap(page.findViewById(R.id.a_lotto_action));
        assertTrue(result.isShowing());
        assertEquals(page.getString(R.string.lotto_lose), text(result, R.id.lotto_dialog_desc));
        assertEquals(View.GONE, result.findViewById(R.id.dialog_lotto_confirm).getVisibility());
    }

    @Test
    public void prizeWithoutADrawCannotBeJoined() throws Exception {
        // A delay of 0 adds the prize with no draw. The server refuses the join with a toast, and
        // the loading mask is hidden again.
        LottoActivity page = openPrize("15600190203", 2, 0);
        TaskScreens.tap(page.findViewById(R.id.a_lotto_action));
        AppTestSupport.waitFor(() -> "This prize has no draw open.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, page.findViewById(R.id.a_lotto_mask).getVisibility());
    }

    /** Logs in, adds the prize (its draw drawInSeconds from now; 0: none) and opens it from the game. */
    private LottoActivity openPrize(String phone, int count, int drawInSeconds) throws Exception {
        TaskScreens.logIn(own.server, phone);
        own.server.addLotteryProduct("Umbrella", "Rain Ltd.", "", 25, count, 0, 0, drawInSeconds);
        GameActivity game = TaskScreens.game();
        TaskScreens.tapRow((ListView) game.findViewById(R.id.activity_game_record_listview), 0);
        // The page is built from the intent that the game fired for the tapped row.
        LottoActivity page = Robolectric.buildActivity(LottoActivity.class, TaskScreens.next(game, LottoActivity.class))
                .setup().get();
        // The fields are filled only once the loading mask is gone, so the callers read them after
        // this point.
        AppTestSupport.waitFor(() -> page.findViewById(R.id.maskloadingview).getVisibility() == View.GONE);
        return page;
    }
}
