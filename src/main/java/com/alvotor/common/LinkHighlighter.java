/*
 * Finds regex matches in a TextView's text and wraps each one in a clickable ASWUrlSpan whose URL
 * starts with the given scheme, then switches the view to link movement if needed. It also holds
 * the parser that turns a reply JSON array into ReplyEntity objects. The static disableLinkClick
 * flag is read by ASWUrlSpan at click time, so setting it mutes every span created here.
 */
package com.alvotor.common;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.widget.TextView;

import com.zendatec.jingyinghui.entities.ReplyEntity;

import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public final class LinkHighlighter {
    /**
     * Global switch read by ASWUrlSpan.onClick on each tap; when true, link taps do nothing.
     */
    public static boolean disableLinkClick = false;

    static {
        // Runs once when the class loads and creates one throwaway instance of each helper class.
        new InitStub();
        new InitMarker();
        new ReplyParser();
    }

    public static final void highlightMatches(TextView textView, Pattern pattern, String scheme) {
        // Works on a spannable copy of the current text, and the view is only updated if at least
        // one match is found.
        Spannable spannable = SpannableString.valueOf(textView.getText());

        if (scheme == null) {
            scheme = "";
        }

        // A null scheme becomes empty, and lowercasing with Locale.ROOT keeps the result
        // independent of the device locale.
        scheme = scheme.toLowerCase(Locale.ROOT);

        String[] matchRules = {scheme};
        Matcher matcher = pattern.matcher(spannable);
        boolean hasMatch = false;

        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            String url = matcher.group(0);
            boolean hasAnyRule = false;

            for (int i = 0; i < matchRules.length; i++) {
                if (url.regionMatches(true, 0, matchRules[i], 0, matchRules[i].length())) {
                    hasAnyRule = true;
                    if (url.regionMatches(false, 0, matchRules[i], 0, matchRules[i].length())) {
                        break;
                    }
                    url = matchRules[i] + url.substring(matchRules[i].length());
                    break;
                }
            }

            if (!hasAnyRule) {
                url = matchRules[0] + url;
            }

            // 33 = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            spannable.setSpan(new ASWUrlSpan(url), start, end, 33);
            hasMatch = true;
        }

        if (hasMatch) {
            textView.setText(spannable);
            MovementMethod movement = textView.getMovementMethod();
            // LinkMovementMethod is installed only when the view allows clickable links and does
            // not already use it; without it the spans would not receive taps.
            if ((movement == null || !(movement instanceof LinkMovementMethod)) && textView.getLinksClickable()) {
                textView.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
    }

    /**
     * Turns a JSON array of reply objects into ReplyEntity objects and skips entries that are not
     * objects; missing string keys become empty and missing numeric keys become 0.
     */
    public static final class ReplyParser {

        ReplyParser() {}

        public static ArrayList<ReplyEntity> parseReplies(JSONArray jsonArray) {
            ArrayList<ReplyEntity> entities = new ArrayList<ReplyEntity>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject item = jsonArray.optJSONObject(i);
                if (item != null) {
                    ReplyEntity e = new ReplyEntity();
                    e.custId = item.optString("cust_id");
                    e.custName = item.optString("cust_name");
                    e.content = item.optString("reply_content");
                    e.creationDate = item.optString("creation_date");
                    e.replyId = item.optString("reply_id");
                    e.sourceCustId = item.optInt("source_cust_id");
                    e.sourceCustName = item.optString("source_cust_name");
                    e.typeId = item.optInt("type_id");
                    // recordTime is assigned only when the key exists, so otherwise it keeps
                    // ReplyEntity's own default.
                    if (item.has("record_time")) {
                        e.recordTime = item.optInt("record_time");
                    }
                    entities.add(e);
                }
            }
            return entities;
        }
    }
}
