/*
 * Keeps a fixed table of 99 emoji slots as three parallel arrays (bracket names, localized labels
 * and drawable ids) and turns message text containing tags such as [呵呵] into an Android Spanned
 * that shows the matching images inline. toSpanned escapes angle brackets and turns lines into
 * <br>-separated HTML. replaceEmojiTags then rewrites each bracketed name it finds in the table
 * into an <img> tag whose src is that name. Html.fromHtml passes each src to the inner
 * EmojiImageGetter, which resolves it to a drawable through the same table, or through IdMap as a
 * fallback. The no-argument constructor also fills moodNames and moodIds, pairing each bracketed
 * label with a numbered raw resource by its position.
 */
package com.zendatec.jingyinghui.emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.common.IdMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * An instance made by a public constructor acts as the lookup table, and its resId and text stay
 * at 0 and null. An instance returned by getEmojiByIndex or getEmojiByName stands for one slot,
 * but it also carries full tables, because the private constructor builds them too.
 * EmojiImageGetter is a non-static inner class, so it calls getEmojiByName on the helper that
 * created it.
 */
public final class EmojiHelper {

    /**
     * These are the names matched inside brackets in message text. replaceEmojiTags,
     * getEmojiByName, getResIdByName and EmojiImageGetter all compare against this array, never
     * against emojiLabels. It has 99 entries, blank at positions 20, 41, 62, 83 and 98. Position i
     * lines up with emojiLabels[i] and emojiResIds[i], so any entry added or removed must change
     * the same position in all three arrays, in every constructor.
     */
    private final String[] emojiNames;

    /**
     * Labels are read from the string resources emoji_1 to emoji_94 for the configuration in
     * effect when the helper is built, with a blank at the same five positions as emojiNames.
     * Because of those gaps the resource number is not the array position: emoji_20 sits at 19,
     * emoji_21 at 21 and emoji_41 at 42. getEmojiByIndex hands these labels out as text, and the
     * no-argument constructor builds the mood keys from them.
     */
    private final String[] emojiLabels;

    /**
     * Drawable ids run parallel to emojiNames, and each of the five blank positions holds
     * R.drawable.emoji_default. getEmojiCount returns this array's length, 99, so its count
     * includes those five slots. The field is not final, but it is assigned only inside the
     * constructors.
     */
    private int[] emojiResIds;

    /**
     * Drawable id of the single slot this instance stands for. Only the private constructor sets
     * it, so it stays 0 on instances from the public constructors. EmojiImageGetter reads it from
     * the result of getEmojiByName.
     */
    public int resId;

    /**
     * Text of the single slot, which is not always the same kind of string. It is the localized
     * label when the instance comes from getEmojiByIndex, but the bracket name from emojiNames
     * when it comes from getEmojiByName. It is null on instances from the public constructors.
     */
    public String text;
    //补充emoji表情
    public Map<String, Integer> moodIds = new HashMap<String, Integer>();
    //补充emoji名字
    public ArrayList<String> moodNames = new ArrayList<String>();

    /**
     * Builds the same three tables as the public constructors and then records one slot in resId
     * and text. It never fills moodNames or moodIds, so those stay empty on per-slot instances.
     * Both lookup methods call it, so every result repeats the array setup and the 94
     * string-resource reads.
     */
    private EmojiHelper(int resId, String text) {
        // The blank names keep the positions aligned with the blank labels and the emoji_default
        // ids. This list must stay identical to the one in the other two constructors, or a
        // per-slot instance would carry a different table from the helper that created it.
        emojiNames = new String[] {"呵呵", "嘻嘻", "大笑", "爱你", "晕", "泪", "馋嘴", "抓狂", "哼", "可爱", "怒", "汗",
                "害羞", "睡觉", "钱", "偷笑", "酷", "衰", "吃惊", "闭嘴", "", "鄙视", "挖鼻屎", "花心", "鼓掌", "悲伤",
                "思考", "生病", "亲亲", "怒骂", "太开心", "嘘", "吐", "黑线", "可怜", "困", "打哈欠", "失望", "委屈", "阴险",
                "做鬼脸", "", "书呆子", "感冒", "疑问", "拜拜", "顶", "愤怒", "奥特曼", "神马", "给力", "猪头", "萌",
                "熊猫", "兔子", "囧", "帅", "威武", "围观", "不要", "好", "哈哈", "", "来", "没问题", "拳头", "弱", "握手",
                "耶", "赞", "最差", "爱心传递", "心", "伤心", "蛋糕", "鲜花", "干杯", "咖啡", "礼物", "西瓜", "冰棍",
                "足球", "照相机", "", "钟", "音乐", "话筒", "汽车", "风扇", "电影", "飞机", "手机", "实习", "太阳",
                "浮云", "下雨", "沙尘暴", "月亮", "" };
        // Each label is fetched through the application instance returned by getInstance(), so
        // construction depends on that instance being available. The strings follow the locale in
        // effect at that moment and are not refreshed if the configuration changes later.
        emojiLabels = new String[] {
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_1),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_2),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_3),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_4),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_5),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_6),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_7),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_8),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_9),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_10),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_11),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_12),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_13),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_14),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_15),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_16),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_17),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_18),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_19),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_20), "",
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_21),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_22),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_23),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_24),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_25),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_26),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_27),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_28),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_29),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_30),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_31),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_32),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_33),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_34),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_35),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_36),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_37),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_38),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_39),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_40), "",
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_41),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_42),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_43),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_44),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_45),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_46),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_47),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_48),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_49),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_50),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_51),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_52),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_53),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_54),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_55),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_56),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_57),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_58),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_59),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_60), "",
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_61),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_62),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_63),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_64),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_65),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_66),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_67),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_68),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_69),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_70),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_71),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_72),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_73),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_74),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_75),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_76),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_77),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_78),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_79),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_80), "",
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_81),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_82),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_83),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_84),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_85),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_86),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_87),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_88),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_89),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_90),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_91),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_92),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_93),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_94), "" };
        // Ids are listed in the same order as the names above. emoji_default fills each position
        // whose name and label are blank, so indexing a blank slot still yields a loadable
        // drawable.
        emojiResIds = new int[] { R.drawable.emoji_hoho, R.drawable.emoji_smirk,
                R.drawable.emoji_lol, R.drawable.emoji_love, R.drawable.emoji_confused,
                R.drawable.emoji_tearing, R.drawable.emoji_food_lover, R.drawable.emoji_crazy,
                R.drawable.emoji_hum, R.drawable.emoji_loverly, R.drawable.emoji_angry,
                R.drawable.emoji_sweating, R.drawable.emoji_shy, R.drawable.emoji_sleep,
                R.drawable.emoji_cash, R.drawable.emoji_snickering, R.drawable.emoji_cool,
                R.drawable.emoji_unlucky, R.drawable.emoji_surprised, R.drawable.emoji_shut_up,
                R.drawable.emoji_default, R.drawable.emoji_dispise, R.drawable.emoji_dig_nose,
                R.drawable.emoji_play_boy, R.drawable.emoji_clap, R.drawable.emoji_sorrow,
                R.drawable.emoji_thinking, R.drawable.emoji_sick, R.drawable.emoji_kissing,
                R.drawable.emoji_scold, R.drawable.emoji_very_happy, R.drawable.emoji_hush,
                R.drawable.emoji_disgusting, R.drawable.emoji_speechless,
                R.drawable.emoji_pitiful, R.drawable.emoji_sleepy, R.drawable.emoji_yawn,
                R.drawable.emoji_disappoint, R.drawable.emoji_unfair, R.drawable.emoji_sly,
                R.drawable.emoji_make_a_face, R.drawable.emoji_default, R.drawable.emoji_nerdy,
                R.drawable.emoji_have_a_cold, R.drawable.emoji_doubt, R.drawable.emoji_byebye,
                R.drawable.emoji_agree, R.drawable.emoji_furous, R.drawable.emoji_e_t,
                R.drawable.emoji_magic_horse, R.drawable.emoji_awesome, R.drawable.emoji_dumb,
                R.drawable.emoji_acting_cute, R.drawable.emoji_panda, R.drawable.emoji_hare,
                R.drawable.emoji_embarrassed, R.drawable.emoji_handsome,
                R.drawable.emoji_powerful_of_diginifying, R.drawable.emoji_spectator,
                R.drawable.emoji_no, R.drawable.emoji_good, R.drawable.emoji_ha_ha,
                R.drawable.emoji_default, R.drawable.emoji_come, R.drawable.emoji_ok,
                R.drawable.emoji_fist, R.drawable.emoji_thumbsdown, R.drawable.emoji_handshake,
                R.drawable.emoji_yeah, R.drawable.emoji_thumbsup, R.drawable.emoji_pinky,
                R.drawable.emoji_loving, R.drawable.emoji_like, R.drawable.emoji_brokenheart,
                R.drawable.emoji_cake, R.drawable.emoji_flower, R.drawable.emoji_cheers,
                R.drawable.emoji_coffee, R.drawable.emoji_gift, R.drawable.emoji_watermelon,
                R.drawable.emoji_popsicle, R.drawable.emoji_football, R.drawable.emoji_camera,
                R.drawable.emoji_default, R.drawable.emoji_clock, R.drawable.emoji_music,
                R.drawable.emoji_microphone, R.drawable.emoji_automobile, R.drawable.emoji_fan,
                R.drawable.emoji_movie, R.drawable.emoji_airplane, R.drawable.emoji_mobile_phone,
                R.drawable.emoji_internship, R.drawable.emoji_the_sun,
                R.drawable.emoji_floating_clouds, R.drawable.emoji_rain,
                R.drawable.emoji_sand_storm, R.drawable.emoji_the_moon,
                R.drawable.emoji_default };
        // resId and text are assigned after the tables, from the values getEmojiByIndex or
        // getEmojiByName picked out of the creating helper's arrays.
        this.resId = resId;
        this.text = text;
    }

    /**
     * Builds the lookup tables and, unlike the other two constructors, also fills moodNames and
     * moodIds. It does one getIdentifier lookup per non-blank label, 94 in all. resId stays 0 and
     * text stays null on this instance, so it is meant to be used as a table, not as a slot.
     */
    public EmojiHelper() {
        // Same 99 names in the same order as the other constructors, so each instance resolves a
        // given name to the same position.
        emojiNames = new String[] {"呵呵", "嘻嘻", "大笑", "爱你", "晕", "泪", "馋嘴", "抓狂", "哼", "可爱", "怒", "汗",
                "害羞", "睡觉", "钱", "偷笑", "酷", "衰", "吃惊", "闭嘴", "", "鄙视", "挖鼻屎", "花心", "鼓掌", "悲伤",
                "思考", "生病", "亲亲", "怒骂", "太开心", "嘘", "吐", "黑线", "可怜", "困", "打哈欠", "失望", "委屈", "阴险",
                "做鬼脸", "", "书呆子", "感冒", "疑问", "拜拜", "顶", "愤怒", "奥特曼", "神马", "给力", "猪头", "萌",
                "熊猫", "兔子", "囧", "帅", "威武", "围观", "不要", "好", "哈哈", "", "来", "没问题", "拳头", "弱", "握手",
                "耶", "赞", "最差", "爱心传递", "心", "伤心", "蛋糕", "鲜花", "干杯", "咖啡", "礼物", "西瓜", "冰棍",
                "足球", "照相机", "", "钟", "音乐", "话筒", "汽车", "风扇", "电影", "飞机", "手机", "实习", "太阳",
                "浮云", "下雨", "沙尘暴", "月亮", "" };
        // Same labels as the private constructor. The mood loop below walks this array, so its
        // blank entries decide which positions get skipped when numbering mood resources.
        emojiLabels = new String[] {
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_1),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_2),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_3),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_4),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_5),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_6),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_7),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_8),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_9),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_10),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_11),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_12),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_13),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_14),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_15),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_16),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_17),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_18),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_19),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_20), "",
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_21),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_22),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_23),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_24),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_25),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_26),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_27),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_28),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_29),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_30),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_31),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_32),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_33),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_34),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_35),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_36),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_37),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_38),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_39),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_40), "",
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_41),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_42),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_43),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_44),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_45),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_46),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_47),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_48),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_49),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_50),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_51),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_52),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_53),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_54),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_55),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_56),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_57),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_58),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_59),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_60), "",
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_61),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_62),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_63),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_64),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_65),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_66),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_67),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_68),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_69),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_70),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_71),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_72),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_73),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_74),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_75),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_76),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_77),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_78),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_79),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_80), "",
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_81),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_82),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_83),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_84),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_85),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_86),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_87),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_88),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_89),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_90),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_91),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_92),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_93),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_94), "" };
        // The mood loop does not use these drawable ids. It pairs labels with raw resources by
        // counting, so a reorder here changes the images that toSpanned shows but not the moods.
        emojiResIds = new int[] { R.drawable.emoji_hoho, R.drawable.emoji_smirk,
                R.drawable.emoji_lol, R.drawable.emoji_love, R.drawable.emoji_confused,
                R.drawable.emoji_tearing, R.drawable.emoji_food_lover, R.drawable.emoji_crazy,
                R.drawable.emoji_hum, R.drawable.emoji_loverly, R.drawable.emoji_angry,
                R.drawable.emoji_sweating, R.drawable.emoji_shy, R.drawable.emoji_sleep,
                R.drawable.emoji_cash, R.drawable.emoji_snickering, R.drawable.emoji_cool,
                R.drawable.emoji_unlucky, R.drawable.emoji_surprised, R.drawable.emoji_shut_up,
                R.drawable.emoji_default, R.drawable.emoji_dispise, R.drawable.emoji_dig_nose,
                R.drawable.emoji_play_boy, R.drawable.emoji_clap, R.drawable.emoji_sorrow,
                R.drawable.emoji_thinking, R.drawable.emoji_sick, R.drawable.emoji_kissing,
                R.drawable.emoji_scold, R.drawable.emoji_very_happy, R.drawable.emoji_hush,
                R.drawable.emoji_disgusting, R.drawable.emoji_speechless,
                R.drawable.emoji_pitiful, R.drawable.emoji_sleepy, R.drawable.emoji_yawn,
                R.drawable.emoji_disappoint, R.drawable.emoji_unfair, R.drawable.emoji_sly,
                R.drawable.emoji_make_a_face, R.drawable.emoji_default, R.drawable.emoji_nerdy,
                R.drawable.emoji_have_a_cold, R.drawable.emoji_doubt, R.drawable.emoji_byebye,
                R.drawable.emoji_agree, R.drawable.emoji_furous, R.drawable.emoji_e_t,
                R.drawable.emoji_magic_horse, R.drawable.emoji_awesome, R.drawable.emoji_dumb,
                R.drawable.emoji_acting_cute, R.drawable.emoji_panda, R.drawable.emoji_hare,
                R.drawable.emoji_embarrassed, R.drawable.emoji_handsome,
                R.drawable.emoji_powerful_of_diginifying, R.drawable.emoji_spectator,
                R.drawable.emoji_no, R.drawable.emoji_good, R.drawable.emoji_ha_ha,
                R.drawable.emoji_default, R.drawable.emoji_come, R.drawable.emoji_ok,
                R.drawable.emoji_fist, R.drawable.emoji_thumbsdown, R.drawable.emoji_handshake,
                R.drawable.emoji_yeah, R.drawable.emoji_thumbsup, R.drawable.emoji_pinky,
                R.drawable.emoji_loving, R.drawable.emoji_like, R.drawable.emoji_brokenheart,
                R.drawable.emoji_cake, R.drawable.emoji_flower, R.drawable.emoji_cheers,
                R.drawable.emoji_coffee, R.drawable.emoji_gift, R.drawable.emoji_watermelon,
                R.drawable.emoji_popsicle, R.drawable.emoji_football, R.drawable.emoji_camera,
                R.drawable.emoji_default, R.drawable.emoji_clock, R.drawable.emoji_music,
                R.drawable.emoji_microphone, R.drawable.emoji_automobile, R.drawable.emoji_fan,
                R.drawable.emoji_movie, R.drawable.emoji_airplane, R.drawable.emoji_mobile_phone,
                R.drawable.emoji_internship, R.drawable.emoji_the_sun,
                R.drawable.emoji_floating_clouds, R.drawable.emoji_rain,
                R.drawable.emoji_sand_storm, R.drawable.emoji_the_moon,
                R.drawable.emoji_default };
        // each non-empty label "[label]" is mapped to the raw resource mood00, mood01, ...
        int num=0;
        // The loop walks all 99 positions, but num counts only the non-blank labels, so num runs
        // from 0 to 93 and is not the array position. Position 0 gives mood00, position 21 (after
        // the blank at 20) gives mood20, position 42 gives mood40, and position 97 gives mood93.
        for (int i=0;i < emojiLabels.length; i++) {
            // Blank positions are skipped without advancing num. This keeps the mood numbers
            // contiguous, so moodNames index k always pairs with the resource named with number k.
            if(!TextUtils.isEmpty(emojiLabels[i])){
                // The key is built from the localized label rather than from emojiNames, so its
                // text follows the device configuration. For a label L the key is "[L]".
                String moo="["+emojiLabels[i]+"]";
                String temp="";
                // Single-digit counts are padded to two digits, so num 7 gives "mood07" and num 10
                // gives "mood10". With 94 labels num stays below 100, so three-digit names never
                // arise.
                if(num>=10){
                    temp="mood"+num;
                }else{
                    temp="mood"+"0"+num;
                }
                // Looks the name up as a raw resource in the app's own package. getIdentifier
                // returns 0 when no resource of that name exists, and that 0 is stored unchanged,
                // so a 0 value in moodIds means the lookup found nothing.
                int re = JingYingHuiApplication.getInstance().getApplicationContext().getResources().getIdentifier(temp, "raw", JingYingHuiApplication.getInstance().getApplicationContext().getPackageName());
                // moodNames keeps insertion order, one entry per non-blank label. If two labels
                // were equal, the list would hold both entries, while moodIds would keep only the
                // later id, since HashMap.put replaces the value.
                moodNames.add(moo);
                moodIds.put(moo, re);
                num++;
            }
        }
    }

    /**
     * Builds only the three lookup tables and skips the mood loop, so moodNames and moodIds stay
     * empty. resId and text keep their defaults. Use the no-argument constructor when the mood
     * data is needed.
     */
    public EmojiHelper(byte flag) {
        // Same names, blanks and order as in the other two constructors.
        emojiNames = new String[] {"呵呵", "嘻嘻", "大笑", "爱你", "晕", "泪", "馋嘴", "抓狂", "哼", "可爱", "怒", "汗",
                "害羞", "睡觉", "钱", "偷笑", "酷", "衰", "吃惊", "闭嘴", "", "鄙视", "挖鼻屎", "花心", "鼓掌", "悲伤",
                "思考", "生病", "亲亲", "怒骂", "太开心", "嘘", "吐", "黑线", "可怜", "困", "打哈欠", "失望", "委屈", "阴险",
                "做鬼脸", "", "书呆子", "感冒", "疑问", "拜拜", "顶", "愤怒", "奥特曼", "神马", "给力", "猪头", "萌",
                "熊猫", "兔子", "囧", "帅", "威武", "围观", "不要", "好", "哈哈", "", "来", "没问题", "拳头", "弱", "握手",
                "耶", "赞", "最差", "爱心传递", "心", "伤心", "蛋糕", "鲜花", "干杯", "咖啡", "礼物", "西瓜", "冰棍",
                "足球", "照相机", "", "钟", "音乐", "话筒", "汽车", "风扇", "电影", "飞机", "手机", "实习", "太阳",
                "浮云", "下雨", "沙尘暴", "月亮", "" };
        // Same labels as in the other constructors, read through the application instance in the
        // same way.
        emojiLabels = new String[] {
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_1),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_2),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_3),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_4),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_5),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_6),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_7),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_8),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_9),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_10),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_11),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_12),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_13),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_14),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_15),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_16),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_17),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_18),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_19),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_20), "",
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_21),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_22),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_23),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_24),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_25),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_26),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_27),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_28),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_29),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_30),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_31),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_32),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_33),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_34),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_35),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_36),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_37),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_38),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_39),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_40), "",
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_41),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_42),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_43),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_44),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_45),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_46),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_47),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_48),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_49),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_50),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_51),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_52),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_53),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_54),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_55),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_56),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_57),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_58),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_59),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_60), "",
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_61),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_62),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_63),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_64),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_65),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_66),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_67),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_68),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_69),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_70),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_71),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_72),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_73),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_74),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_75),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_76),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_77),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_78),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_79),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_80), "",
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_81),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_82),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_83),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_84),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_85),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_86),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_87),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_88),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_89),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_90),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_91),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_92),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_93),
                JingYingHuiApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.emoji_94), "" };
        // Same ids as elsewhere. The constructor ends after this array, so resId stays 0 and text
        // stays null.
        emojiResIds = new int[] { R.drawable.emoji_hoho, R.drawable.emoji_smirk,
                R.drawable.emoji_lol, R.drawable.emoji_love, R.drawable.emoji_confused,
                R.drawable.emoji_tearing, R.drawable.emoji_food_lover, R.drawable.emoji_crazy,
                R.drawable.emoji_hum, R.drawable.emoji_loverly, R.drawable.emoji_angry,
                R.drawable.emoji_sweating, R.drawable.emoji_shy, R.drawable.emoji_sleep,
                R.drawable.emoji_cash, R.drawable.emoji_snickering, R.drawable.emoji_cool,
                R.drawable.emoji_unlucky, R.drawable.emoji_surprised, R.drawable.emoji_shut_up,
                R.drawable.emoji_default, R.drawable.emoji_dispise, R.drawable.emoji_dig_nose,
                R.drawable.emoji_play_boy, R.drawable.emoji_clap, R.drawable.emoji_sorrow,
                R.drawable.emoji_thinking, R.drawable.emoji_sick, R.drawable.emoji_kissing,
                R.drawable.emoji_scold, R.drawable.emoji_very_happy, R.drawable.emoji_hush,
                R.drawable.emoji_disgusting, R.drawable.emoji_speechless,
                R.drawable.emoji_pitiful, R.drawable.emoji_sleepy, R.drawable.emoji_yawn,
                R.drawable.emoji_disappoint, R.drawable.emoji_unfair, R.drawable.emoji_sly,
                R.drawable.emoji_make_a_face, R.drawable.emoji_default, R.drawable.emoji_nerdy,
                R.drawable.emoji_have_a_cold, R.drawable.emoji_doubt, R.drawable.emoji_byebye,
                R.drawable.emoji_agree, R.drawable.emoji_furous, R.drawable.emoji_e_t,
                R.drawable.emoji_magic_horse, R.drawable.emoji_awesome, R.drawable.emoji_dumb,
                R.drawable.emoji_acting_cute, R.drawable.emoji_panda, R.drawable.emoji_hare,
                R.drawable.emoji_embarrassed, R.drawable.emoji_handsome,
                R.drawable.emoji_powerful_of_diginifying, R.drawable.emoji_spectator,
                R.drawable.emoji_no, R.drawable.emoji_good, R.drawable.emoji_ha_ha,
                R.drawable.emoji_default, R.drawable.emoji_come, R.drawable.emoji_ok,
                R.drawable.emoji_fist, R.drawable.emoji_thumbsdown, R.drawable.emoji_handshake,
                R.drawable.emoji_yeah, R.drawable.emoji_thumbsup, R.drawable.emoji_pinky,
                R.drawable.emoji_loving, R.drawable.emoji_like, R.drawable.emoji_brokenheart,
                R.drawable.emoji_cake, R.drawable.emoji_flower, R.drawable.emoji_cheers,
                R.drawable.emoji_coffee, R.drawable.emoji_gift, R.drawable.emoji_watermelon,
                R.drawable.emoji_popsicle, R.drawable.emoji_football, R.drawable.emoji_camera,
                R.drawable.emoji_default, R.drawable.emoji_clock, R.drawable.emoji_music,
                R.drawable.emoji_microphone, R.drawable.emoji_automobile, R.drawable.emoji_fan,
                R.drawable.emoji_movie, R.drawable.emoji_airplane, R.drawable.emoji_mobile_phone,
                R.drawable.emoji_internship, R.drawable.emoji_the_sun,
                R.drawable.emoji_floating_clouds, R.drawable.emoji_rain,
                R.drawable.emoji_sand_storm, R.drawable.emoji_the_moon,
                R.drawable.emoji_default };
    }

    /**
     * Returns 99, which includes the five blank slots that hold emoji_default. The valid indexes
     * for getEmojiByIndex are therefore 0 to 98.
     */
    public final int getEmojiCount() {
        return emojiResIds.length;
    }

    /**
     * Returns a new instance whose resId is the drawable at the index and whose text is the label
     * at the index, not the bracket name. A blank slot yields emoji_default with blank text. An
     * index outside 0 to 98 throws ArrayIndexOutOfBoundsException from the first array read.
     */
    public final EmojiHelper getEmojiByIndex(int index) {
        int indexResId = emojiResIds[index];
        String indexText = emojiLabels[index];
        // Each call runs the private constructor, which rebuilds all three tables and rereads the
        // labels. The returned item shares no arrays with this instance.
        EmojiHelper item = new EmojiHelper(indexResId, indexText);
        return item;
    }

    /**
     * Scans emojiNames in order and returns a new instance for the first exact, case-sensitive
     * match, with the matched name as its text. For example, "呵呵" matches position 0 and yields
     * R.drawable.emoji_hoho. A name not in the table returns null, and so does null itself,
     * because String.equals(null) is false.
     */
    public final EmojiHelper getEmojiByName(String emojiName) {
        int length = emojiNames.length;
        for (int i = 0; i < length; i++) {
            if (emojiNames[i].equals(emojiName)) {
                return new EmojiHelper(emojiResIds[i], emojiNames[i]);
            }
        }
        return null;
    }

    /**
     * Runs the same scan as getEmojiByName but returns only the drawable id, without building an
     * instance. An unknown or null name returns 0, and 0 is never a valid resource id.
     */
    public final int getResIdByName(String emojiName) {
        int length = emojiNames.length;
        int resId = 0;
        for (int i = 0; i < length; i++) {
            if (emojiNames[i].equals(emojiName)) {
                resId = emojiResIds[i];
                // Stops at the first match, so if a name appeared twice the earlier position would
                // win, just as in getEmojiByName.
                break;
            }
        }
        return resId;
    }

    /**
     * Turns plain text with "[name]" tags into a Spanned that shows the emoji images inline, each
     * drawn at its intrinsic size divided by scale. Newlines become <br> because Html.fromHtml
     * would otherwise collapse them. Null or empty content produces an empty Spanned. Angle
     * brackets in the content are escaped, so markup in a message shows as the text it is.
     */
    public final Spanned toSpanned(String content, Context context, int scale) {
        // Stays "" for null or empty content. The later steps still run on it, and since no <img>
        // tag results, the image getter is never called.
        String result = "";
        if (!TextUtils.isEmpty(content)) {
            // String.split drops trailing empty strings, so trailing newlines disappear. "a\nb\n"
            // gives ["a","b"] and ends as "a<br>b", while a blank line in the middle survives:
            // "a\n\nb" becomes "a<br><br>b".
            String[] lines = content.split("\n");
            for (String line : lines) {
                // Escaping runs before tag replacement, so the only raw '<' characters left in the
                // string are the <br> separators and the <img> tags that replaceEmojiTags adds
                // afterwards.
                result += line.replace("<", "&lt;").replace(">", "&gt;") + "<br>";
            }
            // Every line got a trailing <br>, so cutting the last four characters removes the one
            // after the final line. For example, "a\nb" goes from "a<br>b<br>" to "a<br>b".
            if (result.endsWith("<br>")) {
                result = result.substring(0, result.length() - 4);
            }
        }
        // Tags become <img src="name"> only after escaping; doing it first would turn the inserted
        // tags into visible text.
        String tranContent = replaceEmojiTags(result);
        // Html.fromHtml calls the image getter once for each <img> tag and passes its src, which
        // is always one of the emojiNames entries. The null third argument means no custom tag
        // handler, so any other tags are handled by Html's defaults.
        Spanned spanned = Html.fromHtml(tranContent, new EmojiImageGetter(context, scale), null);
        return spanned;
    }

    /**
     * Makes a single pass over the characters using two buffers: sbu holds the output, and
     * tmpTagBuf holds the text since the last unclosed '['. A '[' is written to sbu at once; the
     * closing ']' later either replaces it with an <img> tag or completes the literal text. So
     * "hi[呵呵]!" becomes "hi<img src=\"呵呵\">!", "[xyz]" stays "[xyz]", and "[a[呵呵]" becomes "[a<img
     * src=\"呵呵\">".
     */
    private String replaceEmojiTags(String content) {
        StringBuilder tmpTagBuf = new StringBuilder();
        StringBuilder sbu = new StringBuilder();

        boolean inTag = false;
        char[] arr = content.toCharArray();
        for (char c : arr) {
            // A new '[' abandons any open tag. The text collected so far is written out as plain
            // text (its own '[' is already in sbu), and collection starts again after the new
            // bracket.
            if (c == '[') {
                inTag = true;
                sbu.append(tmpTagBuf);
                sbu.append(c);
                tmpTagBuf = new StringBuilder();
            } else if (inTag && c != ']') {
                tmpTagBuf.append(c);
            } else if (c == ']' && inTag) {
                String tag = tmpTagBuf.toString();
                // An empty tag, "[]", is not looked up at all and is written back as the literal
                // "[]" through the else branch.
                EmojiHelper item = TextUtils.isEmpty(tag) ? null : getEmojiByName(tag);
                if (item != null) {
                    // The src is the matched name itself, and EmojiImageGetter.getDrawable later
                    // receives it as its key.
                    String str = "<img src=\"" + tmpTagBuf.toString() + "\">";
                    // Nothing else is appended to sbu while a tag is open, so its last character
                    // is the '[' that opened this tag. Deleting it keeps the bracket out of the
                    // output.
                    sbu.deleteCharAt(sbu.length() - 1);
                    sbu.append(str);
                } else {
                    // The opening '[' is already in sbu, so appending the tag text and ']'
                    // reproduces the original characters unchanged.
                    sbu.append(tag + "]");
                }

                tmpTagBuf = new StringBuilder();
                inTag = false;
            } else {
                sbu.append(c);
            }
        }

        // A tag still open at the end is written out as text after its '[', so "x[ab" comes back
        // as "x[ab".
        if (inTag) {
            sbu.append(tmpTagBuf);
        }

        return sbu.toString();
    }

    /**
     * Builds a new map on every call, from case-sensitive English tags to the bracketed names that
     * replaceEmojiTags recognises. For example, "[Hoho]" maps to "[呵呵]", but "[hoho]" is absent.
     * There are 94 entries, one for each non-blank emojiNames entry, listed in table order. The
     * map depends on no instance and on no string resource.
     */
    public static HashMap<String, String> getEmojiMap() {
        HashMap<String, String> map = new HashMap<String, String>();
        // Each value with its brackets removed is an emojiNames entry, so text rewritten with this
        // map can be rendered as images by toSpanned.
        map.put("[Hoho]", "[呵呵]");
        map.put("[Smirk]", "[嘻嘻]");
        map.put("[Lol]", "[大笑]");
        map.put("[Love]", "[爱你]");
        map.put("[Confused]", "[晕]");
        map.put("[Tearing]", "[泪]");
        map.put("[Food lover]", "[馋嘴]");
        map.put("[Crazy]", "[抓狂]");
        map.put("[Hum]", "[哼]");
        map.put("[Loverly]", "[可爱]");
        map.put("[Angry]", "[怒]");
        map.put("[Sweating]", "[汗]");
        map.put("[Shy]", "[害羞]");
        map.put("[Sleep]", "[睡觉]");
        map.put("[Cash]", "[钱]");
        map.put("[Snickering]", "[偷笑]");
        map.put("[Cool]", "[酷]");
        map.put("[Unlucky]", "[衰]");
        map.put("[Surprised]", "[吃惊]");
        map.put("[Shut up]", "[闭嘴]");
        map.put("[Dispise]", "[鄙视]");
        map.put("[Dig nose]", "[挖鼻屎]");
        map.put("[Play boy]", "[花心]");
        map.put("[Clap]", "[鼓掌]");
        map.put("[Sorrow]", "[悲伤]");
        map.put("[Thinking]", "[思考]");
        map.put("[Sick]", "[生病]");
        map.put("[Kissing]", "[亲亲]");
        map.put("[Scold]", "[怒骂]");
        map.put("[Very happy]", "[太开心]");
        map.put("[Hush]", "[嘘]");
        map.put("[Disgusting]", "[吐]");
        map.put("[Speechless]", "[黑线]");
        map.put("[Pitiful]", "[可怜]");
        map.put("[Sleepy]", "[困]");
        map.put("[Yawn]", "[打哈欠]");
        map.put("[Disappoint]", "[失望]");
        map.put("[Unfair]", "[委屈]");
        map.put("[Sly]", "[阴险]");
        map.put("[Make a face]", "[做鬼脸]");
        map.put("[Nerdy]", "[书呆子]");
        map.put("[Have a cold]", "[感冒]");
        map.put("[Doubt]", "[疑问]");
        map.put("[Byebye]", "[拜拜]");
        map.put("[Agree]", "[顶]");
        map.put("[Furous]", "[愤怒]");
        map.put("[E.T.]", "[奥特曼]");
        map.put("[Magic horse]", "[神马]");
        map.put("[Awesome]", "[给力]");
        map.put("[Dumb]", "[猪头]");
        map.put("[Acting cute]", "[萌]");
        map.put("[Panda]", "[熊猫]");
        map.put("[Hare]", "[兔子]");
        map.put("[Embarrassed]", "[囧]");
        map.put("[Handsome]", "[帅]");
        map.put("[Powerful of diginifying]", "[威武]");
        map.put("[Spectator]", "[围观]");
        map.put("[No]", "[不要]");
        map.put("[Good]", "[好]");
        map.put("[Ha-ha]", "[哈哈]");
        map.put("[Come]", "[来]");
        map.put("[Ok]", "[没问题]");
        map.put("[Fist]", "[拳头]");
        map.put("[Thumbsdown]", "[弱]");
        map.put("[Handshake]", "[握手]");
        map.put("[Yeah]", "[耶]");
        map.put("[Thumbsup]", "[赞]");
        map.put("[Pinky]", "[最差]");
        map.put("[Loving]", "[爱心传递]");
        map.put("[Like]", "[心]");
        map.put("[Brokenheart]", "[伤心]");
        map.put("[Cake]", "[蛋糕]");
        map.put("[Flower]", "[鲜花]");
        map.put("[Cheers]", "[干杯]");
        map.put("[Coffee]", "[咖啡]");
        map.put("[Gift]", "[礼物]");
        map.put("[Watermelon]", "[西瓜]");
        map.put("[Popsicle]", "[冰棍]");
        map.put("[Football]", "[足球]");
        map.put("[Camera]", "[照相机]");
        map.put("[Clock]", "[钟]");
        map.put("[Music]", "[音乐]");
        map.put("[Microphone]", "[话筒]");
        map.put("[Automobile]", "[汽车]");
        map.put("[Fan]", "[风扇]");
        map.put("[Movie]", "[电影]");
        map.put("[Airplane]", "[飞机]");
        map.put("[Mobile phone]", "[手机]");
        map.put("[Internship]", "[实习]");
        map.put("[The sun]", "[太阳]");
        map.put("[Floating clouds]", "[浮云]");
        map.put("[Rain]", "[下雨]");
        map.put("[Sand storm]", "[沙尘暴]");
        map.put("[The moon]", "[月亮]");
        return map;
    }

    /**
     * This is the Html.ImageGetter that toSpanned passes to Html.fromHtml. It keeps the Context
     * only to load drawables, and it resolves keys through the enclosing helper's tables.
     */
    final class EmojiImageGetter implements Html.ImageGetter {

        /**
         * Divisor applied to both intrinsic dimensions of each drawable. A value of 1 keeps the
         * natural size, and 0 would make getDrawable throw ArithmeticException on the integer
         * division.
         */
        private int scale; // 图片缩小倍数

        private Context context;

        public EmojiImageGetter(Context c, int scale) {
            this.context = c;
            this.scale = scale;
        }

        /**
         * Html.fromHtml calls this with the src of each <img> tag. It resolves the key first as an
         * emojiNames entry and then through IdMap.fromName. Bounds must be set before returning,
         * because a Drawable's bounds start empty and the image span would otherwise take no
         * space.
         */
        @Override
        public final Drawable getDrawable(String key) {
            int resId = 0;
            // On a hit, getEmojiByName runs twice, each time building a new helper, only to read
            // resId. Both calls give the same id because the tables never change.
            if (getEmojiByName(key) != null) {
                resId = getEmojiByName(key).resId;
            } else {
                // Fallback for keys outside the table: when IdMap.fromName returns a non-null
                // result, its code field is used as the drawable id. Otherwise resId stays 0.
                if (IdMap.fromName(key) != null) {
                    resId = IdMap.fromName(key).code;
                }
            }
            // Resources.getDrawable throws Resources.NotFoundException for an id that does not
            // exist, and that includes 0. A key that resolves through neither lookup above
            // therefore returns null, and Html.fromHtml shows its own placeholder instead.
            if (resId == 0) {
                return null;
            }
            // Resources.getDrawable returns a new Drawable object on each call, so setting the
            // bounds of one tag's image does not affect any other tag.
            Drawable d = context.getResources().getDrawable(resId);
            // Integer division rounds down. A 64 by 48 image with scale 2 becomes 32 by 24, and
            // with scale 3 becomes 21 by 16.
            d.setBounds(0, 0, d.getIntrinsicWidth() / this.scale, d.getIntrinsicHeight()
                    / this.scale);
            return d;
        }
    }
}
