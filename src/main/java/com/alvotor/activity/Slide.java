/*
 * Lets an activity close when its screen is dragged rightward from the left edge, and turns API
 * JSON into UserInfo objects and like lists. SlideActivity inflates a SlideBackLayout in onCreate
 * and attaches it in onPostCreate, after subclasses have set their content. Attaching moves the
 * window's decor child into the layout, which then takes edge drags, slides that child, draws a
 * shadow beside it and finishes the activity on release. The parsers are static and keep no state.
 */
package com.alvotor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alvotor.R;
import com.zendatec.jingyinghui.entities.NameValue;
import com.zendatec.jingyinghui.entities.UserInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Swipe-back activity base and its layout, plus the parsers of user and like objects.
 */
public final class Slide {

    private Slide() {
    }

    /**
     * Activity that closes when the user drags its screen to the right from the left edge.
     */
    public static class SlideActivity extends Activity {
        /**
         * Created in onCreate, but placed in the window only by attachToActivity in onPostCreate.
         */
        private SlideBackLayout slideBackLayout;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Both backgrounds are cleared so the window does not paint the area the sliding
            // content uncovers; attachToActivity moves the theme background onto the content.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getWindow().getDecorView().setBackgroundDrawable(null);
            // Inflated without a parent, so it gets layout parameters when the decor adds it; the
            // cast needs a SlideBackLayout at the root of swipeback_layout.
            slideBackLayout = (SlideBackLayout) LayoutInflater.from(this).inflate(R.layout.swipeback_layout, null);
        }

        @Override
        protected void onPostCreate(Bundle savedInstanceState) {
            super.onPostCreate(savedInstanceState);
            // Runs after the subclass's onCreate, so any content set with setContentView is
            // already under the decor child that gets moved.
            slideBackLayout.attachToActivity(this);
        }
    }

    /**
     * Holds the activity's content; a drag that starts within the edge size from the left moves
     * the content right, and letting go past a third of the width (or after a quick fling)
     * finishes the activity; otherwise the content goes back.
     */
    public static class SlideBackLayout extends FrameLayout {
        /**
         * Share of the layout width a release must pass to finish the activity: on a 1080 px wide
         * layout that is more than 324 px.
         */
        private static final float FINISH_FRACTION = 0.3f;
        /**
         * Fling speed in dp per second; the constructor turns it into pixels, for example 1200
         * px/s at density 3.
         */
        private static final int MIN_FLING_DP = 400;

        /**
         * Set by attachToActivity; finishActivity does nothing while it is null.
         */
        private Activity activity;
        /**
         * The former decor child that slides; null until attached, and both touch methods ignore
         * events until then.
         */
        private View content;
        private Drawable shadowLeft;
        private int edgeSize;
        private final int touchSlop;
        private final int minFlingVelocity;

        /**
         * True when the current gesture went down inside the edge strip.
         */
        private boolean tracking;
        /**
         * True once the gesture has moved right past the touch slop and more sideways than
         * vertically; from then on the content follows the finger.
         */
        private boolean dragging;
        private float downX;
        private float downY;
        /**
         * Exists only from the start of a drag until endDrag recycles it.
         */
        private VelocityTracker velocityTracker;

        public SlideBackLayout(Context context) {
            this(context, null);
        }

        public SlideBackLayout(Context context, AttributeSet attrs) {
            this(context, attrs, R.attr.SlideBackLayoutStyle);
        }

        public SlideBackLayout(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            // Values come from the layout XML first, then the theme style named by defStyle, then
            // the SlideBackLayout style resource.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SlideBackLayout, defStyle,
                    R.style.SlideBackLayout);
            float density = getResources().getDisplayMetrics().density;
            // Without an edge_size attribute the strip is 20 dp, rounded: density 2.75 gives 55.5
            // and so 55 px.
            edgeSize = a.getDimensionPixelSize(R.styleable.SlideBackLayout_edge_size, (int) (20 * density + 0.5f));
            shadowLeft = a.getDrawable(R.styleable.SlideBackLayout_shadow_left);
            a.recycle();
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
            // Truncated to whole pixels per second; it is compared with VelocityTracker's x
            // velocity on release.
            minFlingVelocity = (int) (MIN_FLING_DP * density);
            setWillNotDraw(false);
        }

        /**
         * Moves the activity's decor child into this layout and this layout into the decor.
         */
        public void attachToActivity(Activity activity) {
            // Needs a window whose content is already set; call it only once, since a second call
            // would find this layout as the decor's first child.
            this.activity = activity;
            TypedArray a = activity.getTheme().obtainStyledAttributes(new int[] {
                    android.R.attr.windowBackground
            });
            // Zero when the theme's windowBackground is not a resource reference; the content then
            // keeps its own background.
            int background = a.getResourceId(0, 0);
            a.recycle();

            ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
            View decorChild = decor.getChildAt(0);
            if (background != 0) {
                // Gives the moved content the theme's window background, which onCreate cleared
                // from the window.
                decorChild.setBackgroundResource(background);
            }
            // The child leaves the decor before it is added here, because a view that still has a
            // parent cannot be added to another.
            decor.removeView(decorChild);
            addView(decorChild);
            content = decorChild;
            decor.addView(this);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            if (content == null) {
                return false;
            }
            switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // A drag can only start from a down within edgeSize of the left edge: with a 55 px
                // strip, x 40 qualifies and x 60 does not.
                tracking = downX <= edgeSize;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (tracking && !dragging) {
                    float dx = ev.getX() - downX;
                    float dy = ev.getY() - downY;
                    // With slop 24, dx 30 and dy 10 starts a drag, dx 30 and dy 35 does not, and a
                    // leftward move never does.
                    if (dx > touchSlop && dx > Math.abs(dy)) {
                        dragging = true;
                        startVelocity(ev);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                tracking = false;
                dragging = false;
                break;
            }
            // Returning true takes the rest of the gesture from the children, which get a cancel,
            // and sends the following events to onTouchEvent.
            return dragging;
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            if (content == null) {
                return false;
            }
            switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only reached when no child took the touch.
                downX = ev.getX();
                downY = ev.getY();
                tracking = downX <= edgeSize;
                dragging = false;
                // Claiming the down only inside the strip keeps the later events of a gesture that
                // starts elsewhere from coming here.
                return tracking;
            case MotionEvent.ACTION_MOVE:
                if (!tracking) {
                    return false;
                }
                if (!dragging) {
                    float dx = ev.getX() - downX;
                    if (dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
                        dragging = true;
                        startVelocity(ev);
                    }
                }
                if (dragging) {
                    // The offset is measured from the original down point, so the slop covered
                    // before the drag started is part of it.
                    if (velocityTracker != null) {
                        velocityTracker.addMovement(ev);
                    }
                    moveContent(ev.getX() - downX);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    float velocity = 0;
                    if (velocityTracker != null) {
                        velocityTracker.addMovement(ev);
                        // Units of 1000 give pixels per second, the unit of minFlingVelocity.
                        velocityTracker.computeCurrentVelocity(1000);
                        velocity = velocityTracker.getXVelocity();
                    }
                    float dx = ev.getX() - downX;
                    // With width 1080 and a 1200 px/s limit, dx 400 finishes at any speed, while
                    // dx 200 finishes at 1500 px/s and springs back at 800 px/s.
                    if (dx > getWidth() * FINISH_FRACTION || (dx > 0 && velocity > minFlingVelocity)) {
                        // The content jumps fully off screen, and the activity closes without a
                        // transition animation.
                        moveContent(getWidth());
                        finishActivity();
                    } else {
                        moveContent(0);
                    }
                }
                // Runs on every up, dragging or not, so each gesture starts from a cleared state.
                endDrag();
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    moveContent(0);
                }
                endDrag();
                return true;
            }
            return super.onTouchEvent(ev);
        }

        private void startVelocity(MotionEvent ev) {
            // A tracker still held is reused; clear drops older samples so the velocity starts
            // with the event that began the drag.
            if (velocityTracker == null) {
                velocityTracker = VelocityTracker.obtain();
            }
            velocityTracker.clear();
            velocityTracker.addMovement(ev);
        }

        private void endDrag() {
            tracking = false;
            dragging = false;
            if (velocityTracker != null) {
                // A recycled tracker goes back to the pool and must not be used again, so the
                // reference is dropped.
                velocityTracker.recycle();
                velocityTracker = null;
            }
        }

        private void moveContent(float x) {
            // Clamped to the layout: with width 1080, -50 becomes 0 and 1500 becomes 1080, so the
            // content never slides left or past one width.
            content.setTranslationX(Math.max(0, Math.min(x, getWidth())));
            invalidate();
        }

        private void finishActivity() {
            // The isFinishing check keeps a second release from finishing the activity twice.
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
                // Turning off the exit animation keeps the content, which has already slid away,
                // from animating again.
                activity.overridePendingTransition(0, 0);
            }
        }

        @Override
        protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
            boolean result = super.drawChild(canvas, child, drawingTime);
            // Drawn after the content, only while it is shifted right: a translation of 300 and a
            // 20 px wide drawable give bounds from 280 to 300, spanning the child's height.
            if (child == content && shadowLeft != null && content.getTranslationX() > 0) {
                int left = (int) content.getTranslationX();
                shadowLeft.setBounds(left - shadowLeft.getIntrinsicWidth(), child.getTop(), left, child.getBottom());
                shadowLeft.draw(canvas);
            }
            return result;
        }

        /**
         * Likes on a feed item.
         */
        public static final class LikeParser {
            private LikeParser() {
            }

            /**
             * One NameValue per liker object: name from "cust_id", value from
             * "cust_name". Entries that are not objects are skipped.
             */
            public static ArrayList<NameValue> parseLikes(JSONArray likeList) {
                ArrayList<NameValue> likes = new ArrayList<NameValue>();
                for (int i = 0; i < likeList.length(); i++) {
                    // Entries that are not objects give null here; likeList itself must not be
                    // null, since its length is read directly.
                    JSONObject item = likeList.optJSONObject(i);
                    if (item != null) {
                        NameValue like = new NameValue();
                        // optString gives an empty string for a missing key and turns a number
                        // such as 12 into "12".
                        like.name = item.optString("cust_id");
                        like.value = item.optString("cust_name");
                        likes.add(like);
                    }
                }
                return likes;
            }
        }
    }

    /**
     * Reads a user object of the API into a UserInfo. Where screens name one value differently,
     * each of those names gets it from the same key: cust_id (custId, userId, account),
     * display_id (displayId, cardId, custCode), cust_name (custName, name, nickName, nickname),
     * mobile_phone (mobilePhone, phone), company_name (companyName, company), job_name (jobName,
     * job), position (position, jobTitle), school_name (schoolName, school), province_name
     * (provinceName, province), city_name (cityName, city), district_name (county), introduce
     * (introduce, introduction), description (description, desc), user_name (userName,
     * loginAccount).
     */
    public static final class UserInfoParser {
        private UserInfoParser() {
        }

        /**
         * o must not be null. Missing keys leave "" in string fields and 0 in int fields; optInt
         * also parses numeric strings, so "5" gives 5, and each alias shares the String of the
         * field it copies.
         */
        public static UserInfo parse(JSONObject o) {
            UserInfo u = new UserInfo();
            u.custId = o.optString("cust_id");
            u.userId = u.custId;
            u.account = u.custId;
            u.displayId = o.optString("display_id");
            u.cardId = u.displayId;
            u.custCode = u.displayId;
            u.token = o.optString("token");
            u.authKey = o.optString("auth_key");
            u.userName = o.optString("user_name");
            u.loginAccount = u.userName;
            // Status comes from cust_status, not from a key named status.
            u.status = o.optInt("cust_status");
            u.auditStatus = o.optInt("audit_status");
            u.registerStatus = o.optInt("register_status");
            u.userType = o.optInt("user_type");
            u.memberType = o.optInt("member_type");
            u.vipLevel = o.optInt("vip_level");
            u.hasVerify = o.optInt("has_verify");
            u.verifyLevel = o.optInt("verify_level");
            u.relation = o.optInt("relation");

            u.custName = o.optString("cust_name");
            u.name = u.custName;
            u.nickName = u.custName;
            u.nickname = u.custName;
            u.realName = o.optString("real_name");
            u.avatar = o.optString("avatar");
            u.sex = o.optInt("sex");
            u.age = o.optString("age");
            u.birthday = o.optString("birthday");
            u.birthdayLabel = o.optString("birthday_label");
            u.bodyHeight = o.optString("body_height");
            u.constellationTypeId = o.optInt("constellation_type_id");
            u.constellationName = o.optString("constellation_type_name");
            u.mobilePhone = o.optString("mobile_phone");
            u.phone = u.mobilePhone;
            u.email = o.optString("email");
            u.introduce = o.optString("introduce");
            u.introduction = u.introduce;
            u.description = o.optString("description");
            u.desc = u.description;
            u.detail = o.optString("detail");
            u.tag = o.optString("tag");
            u.remark = o.optString("remark");
            u.interest = o.optString("interest");
            u.interestTypeId = o.optString("interest_type_id");
            u.specialty = o.optString("specialty");
            u.specialtyTypeId = o.optString("specialty_type_id");
            u.specialtyIds = u.specialtyTypeId;
            u.luxuryBrandId = o.optString("luxury_brand_id");
            u.luxuryBrandName = o.optString("luxury_brand_name");
            u.luxuryIds = u.luxuryBrandId;
            u.partTimeDirectionTypeId = o.optInt("part_time_direction_type_id");
            u.partTimeDirection = o.optString("part_time_direction");
            // The same key is read twice, as an int above and as a string here: 3 gives 3 and "3",
            // while "3,5" gives 0 and "3,5".
            u.directionIds = o.optString("part_time_direction_type_id");
            u.geoDistance = o.optString("geo_distance");
            // Photos are appended in array order; a missing or non-array photos value leaves the
            // list as UserInfo built it.
            JSONArray photos = o.optJSONArray("photos");
            if (photos != null) {
                for (int i = 0; i < photos.length(); i++) {
                    u.photos.add(photos.optString(i));
                }
            }

            u.companyName = o.optString("company_name");
            u.company = u.companyName;
            u.companyId = o.optString("company_id");
            u.companyInfo = o.optString("company_info");
            u.companyEmail = o.optString("company_email");
            u.jobName = o.optString("job_name");
            u.job = u.jobName;
            u.jobInfo = o.optString("job_info");
            u.position = o.optString("position");
            u.jobTitle = u.position;
            u.industryId = o.optString("main_industry_id");
            u.industryName = o.optString("main_industry_name");
            u.industryIds = o.optString("industry_ids");
            u.industryIntro = o.optString("industry_intro");
            u.mainIndustryId = o.optInt("main_industry_id");
            u.childIndustryId = o.optInt("child_industry_id");

            u.schoolId = o.optInt("school_id");
            u.schoolName = o.optString("school_name");
            u.school = u.schoolName;
            u.majorId = o.optInt("major_id");
            u.majorName = o.optString("major_name");
            u.major = o.optString("major");
            u.degreeId = o.optInt("degree_id");
            u.degreeName = o.optString("degree_name");
            u.myDegree = o.optInt("my_degree");

            u.countryId = o.optInt("country_id");
            u.countryName = o.optString("country_name");
            u.provinceId = o.optInt("province_id");
            u.provinceName = o.optString("province_name");
            u.province = u.provinceName;
            u.cityId = o.optInt("city_id");
            u.cityName = o.optString("city_name");
            u.city = u.cityName;
            u.districtId = o.optInt("district_id");
            u.county = o.optString("district_name");
            u.address = o.optString("address");
            u.zipCode = o.optString("zip_code");
            u.curProvinceId = o.optInt("cur_province_id");
            u.curProvinceName = o.optString("cur_province_name");
            u.curCityId = o.optInt("cur_city_id");
            u.curCityName = o.optString("cur_city_name");
            u.curDistrictId = o.optInt("cur_district_id");
            u.curDistrictName = o.optString("cur_district_name");
            u.hometownCountryId = o.optInt("hometown_country_id");
            u.hometownProvinceId = o.optInt("hometown_province_id");
            u.hometownCityId = o.optInt("hometown_city_id");
            u.homeProvinceId = u.hometownProvinceId;
            u.homeProvinceName = o.optString("hometown_province_name");
            u.homeCityId = u.hometownCityId;
            u.homeCityName = o.optString("hometown_city_name");
            u.homeDistrictId = o.optInt("hometown_district_id");
            u.homeDistrictName = o.optString("hometown_district_name");

            u.frontPhotoUrl = o.optString("front_photo_url");
            u.backPhotoUrl = o.optString("back_photo_url");
            u.extraPhotoUrl = o.optString("extra_photo_url");
            // the assistant application's rate (ApplyDataListener)
            u.serviceType = o.optInt("salary_type_id");
            // The expected salary stays a string, so a value such as 1500.5 keeps its form.
            u.amount = o.optString("expected_salary");
            u.contact = o.optString("contact");
            u.contactId = o.optString("contact_id");
            u.secondaryId = o.optString("secondary_id");
            u.categoryId = o.optInt("category_id");
            u.categoryName = o.optString("category_name");
            u.quantity = o.optInt("quantity");
            u.quantityText = o.optString("quantity_text");
            return u;
        }
    }

    /**
     * Same reading as UserInfoParser (used by the company registration).
     */
    public static final class UserJsonParser {
        private UserJsonParser() {
        }

        public static UserInfo parse(JSONObject o) {
            // Delegates fully, so both parsers give identical results.
            return UserInfoParser.parse(o);
        }
    }

    /**
     * A list of user objects; entries that are not objects are skipped.
     */
    public static final class UserParser {
        private UserParser() {
        }

        public static ArrayList<UserInfo> parseUsers(JSONArray array) {
            ArrayList<UserInfo> users = new ArrayList<UserInfo>();
            for (int i = 0; i < array.length(); i++) {
                // Entries that are not objects are skipped without leaving gaps, and the rest keep
                // their order; array must not be null.
                JSONObject o = array.optJSONObject(i);
                if (o != null) {
                    users.add(UserInfoParser.parse(o));
                }
            }
            return users;
        }
    }
}
