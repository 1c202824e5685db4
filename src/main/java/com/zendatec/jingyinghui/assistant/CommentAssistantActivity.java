/*
 * Lets the user rate an assistant for one order with one to five stars and a written comment.
 * onCreate reads orderNo, custId and custName from the intent, shows the name, loads the avatar by
 * custId, then shows the progress view and asks for the score already given. The star helpers
 * chain into each other, so choosing star n lights stars 1 to n and greys the rest. submitComment
 * sends the score field and the comment text. enableSubmit, lockCommentInput and disableStars are
 * static so that code holding the activity can change the form's state.
 */
package com.zendatec.jingyinghui.assistant;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alvotor.activity.Slide.SlideActivity;
import com.alvotor.cache2.TaskManager;
import com.alvotor.cache2.TextTaskBuilder;
import com.alvotor.ui.RoundedImageView;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.activity.photo.ResourceKeys;
import com.zendatec.jingyinghui.constants.Codes;
import com.zendatec.jingyinghui.common.AppUtils;

public class CommentAssistantActivity extends SlideActivity{
    View progressView;
    private ScrollView scrollView;
    EditText commentInput;
    ImageView firstStar;
    ImageView secondStar;
    ImageView thirdStar;
    ImageView fourthStar;
    ImageView fifthStar;
    /**
     * Sent unchanged by submitComment; it stays "0.0" unless other code sets it.
     */
    String score = "0.0";
    String orderNo;
    Button submitButton;
    private InputMethodManager inputMethodManager;
    /**
     * One CommentProgressHandler bound to this activity, shared through this field.
     */
    Handler handler = new CommentProgressHandler(this);
    String custId;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JingYingHuiApplication.addActivity(this);
        setContentView(R.layout.activity_assistant_comment);

        this.inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);

        orderNo = getIntent().getStringExtra("orderNo");
        custId = getIntent().getStringExtra("custId");

        // The name is only shown; the activity does not keep it.
        String assistantName = getIntent().getStringExtra("custName");

        ((TextView)this.findViewById(R.id.nav_title)).setText(R.string.comment_assistant_title);
        this.progressView = this.findViewById(R.id.loading);
        scrollView = (ScrollView)this.findViewById(R.id.form_scroll);
        this.commentInput = (EditText)this.findViewById(R.id.comment_input);
        firstStar = (ImageView)this.findViewById(R.id.comment_star_1);
        secondStar = (ImageView)this.findViewById(R.id.comment_star_2);
        thirdStar = (ImageView)this.findViewById(R.id.comment_star_3);
        fourthStar = (ImageView)this.findViewById(R.id.comment_star_4);
        fifthStar = (ImageView)this.findViewById(R.id.comment_star_5);
        submitButton = (Button)this.findViewById(R.id.comment_submit);

        TextView assistantNameText = (TextView)findViewById(R.id.person_name_text);

        assistantNameText.setText(assistantName);

        RoundedImageView remarkAssisantAvatar = (RoundedImageView)findViewById(R.id.user_avatar_image);
        // The avatar URL is built from custId, so a missing custId extra reaches AppUtils as null.
        remarkAssisantAvatar.loadUrl(AppUtils.getAvatarUrl(ResourceKeys.firstKey, this.custId, Codes.avatarCode));


        this.findViewById(R.id.nav_nav_back).setOnClickListener(new CommentAssistantCloseListener(this));
        this.firstStar.setOnClickListener(new CommentAssistantOption1Listener(this));
        this.secondStar.setOnClickListener(new CommentAssistantOption2Listener(this));
        this.thirdStar.setOnClickListener(new CommentAssistantOption3Listener(this));
        this.fourthStar.setOnClickListener(new CommentAssistantOption4Listener(this));
        this.fifthStar.setOnClickListener(new CommentAssistantOption5Listener(this));

        this.scrollView.setOnTouchListener(new CommentAssistantTouchListener(this));

        this.submitButton.setOnClickListener(new CommentAssistantActionListener(this));


        // The progress view is shown before the score request; GetScoreRequest takes the order
        // number and customer id.
        this.progressView.setVisibility(View.VISIBLE);
        final GetScoreRequest request = new GetScoreRequest(orderNo, custId);
        TaskManager.getInstance().executeByUrl(new TextTaskBuilder(request).setMode(2), new CommentScoreCallback(this));
    }

    static void submitComment(CommentAssistantActivity activity) {
        // The comment text is read at submit time and may be empty; nothing here checks it.
        String comment = activity.commentInput.getText().toString();
        activity.progressView.setVisibility(View.VISIBLE);
        SetScoreRequest request = new SetScoreRequest(activity.orderNo, activity.custId, activity.score, comment);
        TaskManager.getInstance().executeByUrl(new TextTaskBuilder(request).setMode(0), new CommentSubmitCallback(activity));
    }

    static void enableSubmit(CommentAssistantActivity activity) {
        activity.submitButton.setEnabled(true);
        activity.submitButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.button_selecter_bg_normal));
    }

    static void lockCommentInput(CommentAssistantActivity activity) {
        // Turns the comment into plain read-only text: black colour, no focus, disabled, no
        // background, and the submit button removed from the layout.
        activity.commentInput.setTextColor(activity.getResources().getColor(R.color.CLR000000));
        activity.commentInput.setFocusable(false);
        activity.commentInput.setEnabled(false);
        activity.commentInput.setBackground(null);
        activity.submitButton.setVisibility(View.GONE);
    }

    static void disableStars(CommentAssistantActivity activity) {
        // Disabled stars no longer receive clicks, so the shown rating stays fixed.
        activity.firstStar.setEnabled(false);
        activity.secondStar.setEnabled(false);
        activity.thirdStar.setEnabled(false);
        activity.fourthStar.setEnabled(false);
        activity.fifthStar.setEnabled(false);
    }

    static void selectFirstStar(CommentAssistantActivity activity) {
        // Passing true for every flag greys stars two to five, leaving a one-star display.
        activity.setRatingFour(true, true, true, true);
    }

    /**
     * Always sets the first star on; each flag turns one later star off, in the order second,
     * third, fourth, fifth.
     */
    final void setRatingFour(boolean clearSecond, boolean clearThird, boolean clearFourth, boolean clearFifth) {
        this.firstStar.setImageResource(R.drawable.ic_score_star);
        if (clearSecond) {
            this.secondStar.setImageResource(R.drawable.ic_score_star_gary);
        }
        if (clearThird) {
            this.thirdStar.setImageResource(R.drawable.ic_score_star_gary);
        }
        if (clearFourth) {
            this.fourthStar.setImageResource(R.drawable.ic_score_star_gary);
        }
        if (clearFifth) {
            this.fifthStar.setImageResource(R.drawable.ic_score_star_gary);
        }
    }

    static void selectSecondStar(CommentAssistantActivity activity) {
        activity.setRatingThree(true, true, true);
    }

    /**
     * Lights the second star and delegates with false for it, so setRatingFour leaves it lit.
     */
    final void setRatingThree(boolean clearThird, boolean clearFourth, boolean clearFifth) {
        this.secondStar.setImageResource(R.drawable.ic_score_star);
        this.setRatingFour(false, clearThird, clearFourth, clearFifth);
    }

    static void selectThirdStar(CommentAssistantActivity activity) {
        activity.setRatingTwo(true, true);
    }

    /**
     * Example: selectThirdStar calls this with (true, true). The third star is lit,
     * setRatingThree(false, true, true) lights the second, and setRatingFour(false, false, true,
     * true) lights the first and greys the fourth and fifth, giving three stars.
     */
    final void setRatingTwo(boolean clearFourth, boolean clearFifth) {
        this.thirdStar.setImageResource(R.drawable.ic_score_star);
        this.setRatingThree(false, clearFourth, clearFifth);
    }

    static void selectFourthStar(CommentAssistantActivity activity) {
        activity.setRatingOne(true);
    }

    final void setRatingOne(boolean clearFifth) {
        this.fourthStar.setImageResource(R.drawable.ic_score_star);
        this.setRatingTwo(false, clearFifth);
    }

    static void selectFifthStar(CommentAssistantActivity activity) {
        // The fifth star is lit here, and setRatingOne(false) lights the fourth down to the first
        // without greying any.
        activity.fifthStar.setImageResource(R.drawable.ic_score_star);
        activity.setRatingOne(false);
    }

    /**
     * Switches the window to pan mode, then hides the keyboard only while the input method is
     * active.
     */
    final void hideKeyboard() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        if (inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(this.commentInput.getWindowToken(), 0);
        }
    }

    public void onBackPressed() {
        // super.onBackPressed runs first; then the keyboard is hidden and
        // CommentAssistantFinishRunnable is posted on a new Handler to run 300 ms later.
        super.onBackPressed();
        hideKeyboard();
        new Handler().postDelayed(new CommentAssistantFinishRunnable(this), 300L);
    }

    protected void onDestroy() {
        // The keyboard is hidden before super.onDestroy runs.
        hideKeyboard();
        super.onDestroy();
        JingYingHuiApplication.removeActivity(this);

    }


}
