/*
 * Plays the slot-machine game with each test on its own server, seeded with one lottery product.
 * Each test adds the product, opens the game and taps start. It then finds the expected dialog by
 * a view only that dialog has: the win dialog, the draw dialog after a miss, or the lose dialog
 * when no prizes are left. The winning tests follow the claim into web pages and check their HTML.
 * One of them also posts the win to the square through SendDynamicActivity.
 */
package com.zendatec.jingyinghui.task;

import static com.zendatec.jingyinghui.task.TaskScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;

import com.zendatec.jingyinghui.AppTestSupport;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.WebViewActivity;
import com.zendatec.jingyinghui.activity.game.GameActivity;
import com.zendatec.jingyinghui.common.AppUtils;
import com.zendatec.jingyinghui.dynamic.SendDynamicActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The slot-machine game: its prizes load, a spin wins one (the three wheels stop on its picture), misses
 * or cannot be played; a win is claimed at once or after sharing it, and can be posted to the square.
 */
@RunWith(RobolectricTestRunner.class)
public class GameTest {

    /**
     * A fresh server for each test, so each one sees only the product it adds.
     */
    @Rule
    public final TaskScreens.OwnServer own = new TaskScreens.OwnServer();

    @Test
    public void winningSpinIsSharedToClaimThePrizeAndListedWithTheWinners() throws Exception {
        // The fifth argument times the fourth gives the value shown below: 88 × 5 = 440, shown as
        // ¥440.00. The sixth argument is 1.0 in both winning tests and 0 in the miss test.
        own.server.addLotteryProduct("Tea set", "Green Leaf Co.", "", 88, 5, 1.0, 1, 0);
        GameActivity game = TaskScreens.openGame(own.server, "15600190101");
        assertEquals("Prize value left: ¥440.00", text(game, R.id.activity_lottery_title));
        // The start label names the top prize and its company.
        assertEquals("Top prize: Tea set from Green Leaf Co.", text(game, R.id.activity_game_start_btn));
        assertEquals("Tea set", text(game, R.id.company_name_tv));

        TaskScreens.tap(game.findViewById(R.id.activity_lottery_start_btn));
        Dialog win = TaskScreens.dialogWith(R.id.activity_game_win_dialog_reward_text);
        assertEquals("Tea set", text(win, R.id.activity_game_win_dialog_reward_text));
        assertEquals("A prize from Green Leaf Co.", text(win, R.id.activity_game_dialog_link_text));
        Button claim = (Button) win.findViewById(R.id.activity_game_win_dialog_share_and_go_btn);
        // With the seventh argument 1, the claim button reads result_dialog_submit and the claim
        // page opens only after a share. With 0, as in the next test, it reads
        // activity_game_win_xiangjie and the page opens at once.
        assertEquals(game.getString(R.string.result_dialog_submit), claim.getText().toString());

        TaskScreens.tap(claim);
        TaskScreens.shareToWechat(game);
        Intent claimPage = TaskScreens.next(game, WebViewActivity.class);
        String claimed = TaskScreens.page(claimPage);
        assertTrue(claimed, claimed.contains("You have claimed Tea set. Green Leaf Co. will send it to you."));
        // The link shared is the result's page, which shows whoever opens it what was won.
        String ordersId = claimPage.getStringExtra("url").replaceAll(".*orders_id=", "");
        String shared = TaskScreens.page(new Intent(game, WebViewActivity.class).putExtra("url", AppUtils.getLotteryUrl(Integer.parseInt(ordersId))));
        assertTrue(shared, shared.contains("won Tea set from Green Leaf Co."));

        // The rule button opens the winners page, which must list the prize just won.
        TaskScreens.tap(game.findViewById(R.id.activity_lottery_rule_btn));
        String winners = TaskScreens.page(TaskScreens.next(game, WebViewActivity.class));
        assertTrue(winners, winners.contains("Tea set"));
    }

    @Test
    public void prizeClaimedAtOnceIsPostedToTheSquare() throws Exception {
        own.server.addLotteryProduct("Umbrella", "Rain Ltd.", "", 25, 3, 1.0, 0, 0);
        GameActivity game = TaskScreens.openGame(own.server, "15600190102");
        TaskScreens.tap(game.findViewById(R.id.activity_lottery_start_btn));
        Dialog win = TaskScreens.dialogWith(R.id.activity_game_win_dialog_reward_text);
        Button claim = (Button) win.findViewById(R.id.activity_game_win_dialog_share_and_go_btn);
        assertEquals(game.getString(R.string.activity_game_win_xiangjie), claim.getText().toString());
        TaskScreens.tap(claim);
        String claimed = TaskScreens.page(TaskScreens.next(game, WebViewActivity.class));
        assertTrue(claimed, claimed.contains("You have claimed Umbrella."));

        // The square button on the same win dialog starts composing a post opened with module_id
        // 48.
        TaskScreens.tap(win.findViewById(R.id.activity_game_win_dialog_square_btn));
        Intent post = TaskScreens.next(game, SendDynamicActivity.class);
        assertEquals(48, post.getIntExtra("module_id", 0));
        ActivityController<SendDynamicActivity> compose = Robolectric.buildActivity(SendDynamicActivity.class, post).setup();
        // The post text is filled in from the prize and the game's name, and the link points to
        // the product page.
        assertEquals("I won \u201cUmbrella\u201d on Lucky slot machine!", text(compose.get(), R.id.send_dynamic_content));
        assertTrue(text(compose.get(), R.id.send_dynamic_link_title).contains("/m/product.php?product_id="));
        TaskScreens.tap(compose.get().findViewById(R.id.send_dynamic_publish));
        // Publishing is asynchronous, so this polls for the compose screen to finish before
        // checking the success toast.
        AppTestSupport.waitFor(compose.get()::isFinishing);
        assertEquals(compose.get().getString(R.string.send_dynamic_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void missShowsTheDrawDialogWhosePlayAgainSpinsOnceMore() throws Exception {
        // With the sixth argument 0, the spin misses.
        own.server.addLotteryProduct("Umbrella", "Rain Ltd.", "", 25, 3, 0, 0, 0);
        GameActivity game = TaskScreens.openGame(own.server, "15600190103");
        TaskScreens.tap(game.findViewById(R.id.activity_lottery_start_btn));
        Dialog draw = TaskScreens.dialogWith(R.id.activity_game_draw_dialog_share_btn);
        assertEquals("Top prize: Umbrella from Rain Ltd.", text(draw, R.id.activity_game_dialog_link_text));
        // After a miss the start button is enabled again.
        assertTrue(game.findViewById(R.id.activity_lottery_start_btn).isEnabled());

        TaskScreens.tap(draw.findViewById(R.id.activity_game_dialog_replay_btn));
        // Replay closes the dialog and disables start while the wheels turn; the same dialog then
        // shows again after the next miss.
        assertTrue(!draw.isShowing() && !game.findViewById(R.id.activity_lottery_start_btn).isEnabled());
        AppTestSupport.waitFor(draw::isShowing);
        TaskScreens.tap(draw.findViewById(R.id.activity_game_dialog_close_btn));
        // Closing the draw dialog finishes the game screen.
        assertTrue(game.isFinishing());
    }

    @Test
    public void withNoPrizeLeftTheSpinEndsAtOnceInTheLoseDialog() throws Exception {
        // With the fifth argument 0 the value left is ¥0.00, and the start label reads No prizes
        // left.
        own.server.addLotteryProduct("Umbrella", "Rain Ltd.", "", 25, 0, 1.0, 0, 0);
        GameActivity game = TaskScreens.openGame(own.server, "15600190104");
        assertEquals("Prize value left: ¥0.00", text(game, R.id.activity_lottery_title));
        assertEquals("No prizes left", text(game, R.id.activity_game_start_btn));

        // The spin goes straight to the lose dialog, and start stays enabled.
        TaskScreens.tap(game.findViewById(R.id.activity_lottery_start_btn));
        Dialog lose = TaskScreens.dialogWith(R.id.activity_game_lose_dialog_mall_btn);
        assertEquals("All the prizes are gone. Come back later.", text(lose, R.id.activity_game_dialog_link_text));
        assertTrue(game.findViewById(R.id.activity_lottery_start_btn).isEnabled());
    }
}
