/*
 * Exercises the chat input's two panels against a stub server: picking the first emoji puts a
 * bracketed tag in the input box and sends a message that the conversation shows with an image
 * span, and picking the first sticker sends a message carrying its type and file name. Each test
 * makes two new friends, logs the first in, waits until the server sees that account online and
 * builds the chat screen for the second by hand. sentTo polls the server's recorded chats for the
 * partner, and hasImage walks the newest row's views for an ImageSpan.
 */
package com.zendatec.jingyinghui.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zendatec.jingyinghui.AppTestSupport;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.talk.MessageListActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import stubserver.StubServer;

/**
 * The emoji panel of the chat input: a picked emoji travels as its "[name]" tag and is shown as an
 * image in the conversation.
 */
@RunWith(RobolectricTestRunner.class)
public class EmojiTest {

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
    public void pickedEmojiIsSentAsItsTagAndShownAsAnImage() throws Exception {
        long b = chatPartner("+113850000001", "+113850000002");
        final MessageListActivity chat = openChat(b);
        // The face button opens the panel on the emoji.
        chat.findViewById(R.id.btn_show_emoji).performClick();
        // Runs pending main-thread work so the panel's first page exists before it is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ViewPager pages = (ViewPager) chat.findViewById(R.id.chat_emoji_view_pager);
        GridView grid = (GridView) pages.getChildAt(0).findViewById(R.id.grid);
        // Clicks the first cell, passing a freshly built view for it.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        // The input holds the emoji's tag followed by one space.
        assertEquals("[Hoho] ", ((EditText) chat.findViewById(R.id.input_message)).getText().toString());
        chat.findViewById(R.id.send).performClick();

        String content = sentTo(b);
        // The stored content must hold the tag checked here, which differs from the text the input
        // box showed.
        assertTrue(content, content.contains("[呵呵]"));
        ListView list = (ListView) chat.findViewById(R.id.listview);
        // The newest row of the conversation, built fresh from the adapter.
        View row = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        assertTrue("no emoji image in the sent message", hasImage(row));
    }

    @Test
    public void pickedStickerIsSentByItsName() throws Exception {
        long b = chatPartner("+113850000003", "+113850000004");
        final MessageListActivity chat = openChat(b);
        chat.findViewById(R.id.btn_show_emoji).performClick();
        chat.findViewById(R.id.emoji_sticker).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ViewPager pages = (ViewPager) chat.findViewById(R.id.chat_gif_view_pager);
        GridView grid = (GridView) pages.getChildAt(0).findViewById(R.id.gif_grid);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);

        String content = sentTo(b);
        // The sticker's content must hold a "type" of 16 and the sticker's file name.
        assertTrue(content, content.contains("\"type\":16") && content.contains("yutumei_49.gif"));
    }

    /** Two friends, the first logged in with its chat connection up; returns the second's id. */
    private static long chatPartner(String phoneA, String phoneB) throws Exception {
        final long a = server.addAccount(phoneA, "secret1");
        long b = server.addAccount(phoneB, "secret2");
        server.makeFriends(a, b);
        // Accounts are registered with a "+1" prefix that login doesn't take: "+113850000001" logs
        // in as "13850000001".
        AppTestSupport.logIn(phoneA.substring(2), "secret1");
        // Waits until the server counts the account online, so its chat connection is up before a
        // message is sent.
        AppTestSupport.waitFor(() -> server.online(a));
        return b;
    }

    private static MessageListActivity openChat(long partner) {
        // Chat type "1" with the partner's id passed as a string.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageListActivity.class)
                .putExtra("chatType", "1").putExtra("chat_id", String.valueOf(partner));
        return Robolectric.buildActivity(MessageListActivity.class, intent).setup().get();
    }

    /** The content of the chat message the server accepted for the partner. */
    private static String sentTo(final long partner) throws Exception {
        final String[] content = new String[1];
        AppTestSupport.waitFor(() -> {
            // Keeps the content of the last chat recorded for the partner; polling stops once any
            // such chat exists.
            for (Map<String, Object> chat : server.chats()) {
                if (String.valueOf(chat.get("to_cust_id")).equals(String.valueOf(partner))) {
                    content[0] = String.valueOf(chat.get("content"));
                }
            }
            return content[0] != null;
        });
        return content[0];
    }

    private static boolean hasImage(View view) {
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // A TextView counts only if its text is Spanned and holds at least one ImageSpan.
            return text instanceof Spanned && ((Spanned) text).getSpans(0, text.length(), ImageSpan.class).length > 0;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasImage(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }
}
