/*
 * Maps each raw resource name to a fixed int ID. The table has one beep entry, 36 numbered
 * zendatec covers, seven game_winning images, lottery, 94 mood entries, ten tiger_ entries,
 * vendor_id and 24 yutumei covers. Values run from 2131034112 to 2131034285, each one above the
 * field before it, which gives 174 distinct IDs. Fields are compile-time constants read by name,
 * and the class has no method beyond an empty constructor.
 */
package com.zendatec.jingyinghui;

/**
 * Final and static-only, like the layout table. Each field is a constant variable, so classes that
 * read these fields keep their own copies of the numbers until they are recompiled.
 */
public final class R$raw {
    /**
     * Lowest raw ID, one below the first zendatec cover. It is the only entry ahead of the
     * numbered covers.
     */
    public static final int beep = 2131034112;
    /**
     * Names sort as text, so the numeric suffix does not give the order. zendatec_10_cover through
     * zendatec_19_cover come before zendatec_1_cover (2131034123), and zendatec_2_cover sits after
     * zendatec_29_cover. Computing zendatec_1_cover + (n - 1) lands on the wrong entry, so each of
     * these IDs has to be taken by name.
     */
    public static final int zendatec_10_cover = 2131034113;
    public static final int zendatec_11_cover = 2131034114;
    public static final int zendatec_12_cover = 2131034115;
    public static final int zendatec_13_cover = 2131034116;
    public static final int zendatec_14_cover = 2131034117;
    public static final int zendatec_15_cover = 2131034118;
    public static final int zendatec_16_cover = 2131034119;
    public static final int zendatec_17_cover = 2131034120;
    public static final int zendatec_18_cover = 2131034121;
    public static final int zendatec_19_cover = 2131034122;
    public static final int zendatec_1_cover = 2131034123;
    /**
     * zendatec_20 at 2131034124 is only one above zendatec_1, not nineteen, because the
     * ten-to-nineteen block already took the slots before zendatec_1.
     */
    public static final int zendatec_20_cover = 2131034124;
    public static final int zendatec_21_cover = 2131034125;
    public static final int zendatec_22_cover = 2131034126;
    public static final int zendatec_23_cover = 2131034127;
    public static final int zendatec_24_cover = 2131034128;
    public static final int zendatec_25_cover = 2131034129;
    public static final int zendatec_26_cover = 2131034130;
    public static final int zendatec_27_cover = 2131034131;
    public static final int zendatec_28_cover = 2131034132;
    public static final int zendatec_29_cover = 2131034133;
    public static final int zendatec_2_cover = 2131034134;
    /**
     * zendatec_30 through zendatec_36 take 2131034135 to 2131034141. zendatec_3 follows at
     * 2131034142, rather than sitting next to zendatec_2 at 2131034134.
     */
    public static final int zendatec_30_cover = 2131034135;
    public static final int zendatec_31_cover = 2131034136;
    public static final int zendatec_32_cover = 2131034137;
    public static final int zendatec_33_cover = 2131034138;
    public static final int zendatec_34_cover = 2131034139;
    public static final int zendatec_35_cover = 2131034140;
    public static final int zendatec_36_cover = 2131034141;
    public static final int zendatec_3_cover = 2131034142;
    /**
     * zendatec_4 through zendatec_9 close the cover group at 2131034143 to 2131034148. That makes
     * zendatec_9 the highest cover ID, although 36 is the largest suffix.
     */
    public static final int zendatec_4_cover = 2131034143;
    public static final int zendatec_5_cover = 2131034144;
    public static final int zendatec_6_cover = 2131034145;
    public static final int zendatec_7_cover = 2131034146;
    public static final int zendatec_8_cover = 2131034147;
    public static final int zendatec_9_cover = 2131034148;
    /**
     * The seven game_winning images take 2131034149 to 2131034155. Their suffixes are single
     * digits, so text order matches number order and game_winning_imgN is 2131034148 + N for N
     * from 1 to 7; img4, for example, is 2131034152.
     */
    public static final int game_winning_img1 = 2131034149;
    public static final int game_winning_img2 = 2131034150;
    public static final int game_winning_img3 = 2131034151;
    public static final int game_winning_img4 = 2131034152;
    public static final int game_winning_img5 = 2131034153;
    public static final int game_winning_img6 = 2131034154;
    public static final int game_winning_img7 = 2131034155;
    public static final int lottery = 2131034156;
    /**
     * The mood suffixes are zero-padded to two digits, so text order matches number order. The 94
     * values from mood00 at 2131034157 to mood93 at 2131034250 have no gaps; mood45, for example,
     * is 2131034157 + 45 = 2131034202.
     */
    public static final int mood00 = 2131034157;
    public static final int mood01 = 2131034158;
    public static final int mood02 = 2131034159;
    public static final int mood03 = 2131034160;
    public static final int mood04 = 2131034161;
    public static final int mood05 = 2131034162;
    public static final int mood06 = 2131034163;
    public static final int mood07 = 2131034164;
    public static final int mood08 = 2131034165;
    public static final int mood09 = 2131034166;
    public static final int mood10 = 2131034167;
    public static final int mood11 = 2131034168;
    public static final int mood12 = 2131034169;
    public static final int mood13 = 2131034170;
    public static final int mood14 = 2131034171;
    public static final int mood15 = 2131034172;
    public static final int mood16 = 2131034173;
    public static final int mood17 = 2131034174;
    public static final int mood18 = 2131034175;
    public static final int mood19 = 2131034176;
    public static final int mood20 = 2131034177;
    public static final int mood21 = 2131034178;
    public static final int mood22 = 2131034179;
    public static final int mood23 = 2131034180;
    public static final int mood24 = 2131034181;
    public static final int mood25 = 2131034182;
    public static final int mood26 = 2131034183;
    public static final int mood27 = 2131034184;
    public static final int mood28 = 2131034185;
    public static final int mood29 = 2131034186;
    public static final int mood30 = 2131034187;
    public static final int mood31 = 2131034188;
    public static final int mood32 = 2131034189;
    public static final int mood33 = 2131034190;
    public static final int mood34 = 2131034191;
    public static final int mood35 = 2131034192;
    public static final int mood36 = 2131034193;
    public static final int mood37 = 2131034194;
    public static final int mood38 = 2131034195;
    public static final int mood39 = 2131034196;
    public static final int mood40 = 2131034197;
    public static final int mood41 = 2131034198;
    public static final int mood42 = 2131034199;
    public static final int mood43 = 2131034200;
    public static final int mood44 = 2131034201;
    public static final int mood45 = 2131034202;
    public static final int mood46 = 2131034203;
    public static final int mood47 = 2131034204;
    public static final int mood48 = 2131034205;
    public static final int mood49 = 2131034206;
    public static final int mood50 = 2131034207;
    public static final int mood51 = 2131034208;
    public static final int mood52 = 2131034209;
    public static final int mood53 = 2131034210;
    public static final int mood54 = 2131034211;
    public static final int mood55 = 2131034212;
    public static final int mood56 = 2131034213;
    public static final int mood57 = 2131034214;
    public static final int mood58 = 2131034215;
    public static final int mood59 = 2131034216;
    public static final int mood60 = 2131034217;
    public static final int mood61 = 2131034218;
    public static final int mood62 = 2131034219;
    public static final int mood63 = 2131034220;
    public static final int mood64 = 2131034221;
    public static final int mood65 = 2131034222;
    public static final int mood66 = 2131034223;
    public static final int mood67 = 2131034224;
    public static final int mood68 = 2131034225;
    public static final int mood69 = 2131034226;
    public static final int mood70 = 2131034227;
    public static final int mood71 = 2131034228;
    public static final int mood72 = 2131034229;
    public static final int mood73 = 2131034230;
    public static final int mood74 = 2131034231;
    public static final int mood75 = 2131034232;
    public static final int mood76 = 2131034233;
    public static final int mood77 = 2131034234;
    public static final int mood78 = 2131034235;
    public static final int mood79 = 2131034236;
    public static final int mood80 = 2131034237;
    public static final int mood81 = 2131034238;
    public static final int mood82 = 2131034239;
    public static final int mood83 = 2131034240;
    public static final int mood84 = 2131034241;
    public static final int mood85 = 2131034242;
    public static final int mood86 = 2131034243;
    public static final int mood87 = 2131034244;
    public static final int mood88 = 2131034245;
    public static final int mood89 = 2131034246;
    public static final int mood90 = 2131034247;
    public static final int mood91 = 2131034248;
    public static final int mood92 = 2131034249;
    public static final int mood93 = 2131034250;
    /**
     * The ten tiger_ entries fill 2131034251 to 2131034260. tiger_yaogan_sound comes after
     * tiger_yaogan5 because the underscore sorts after the digits in character order.
     */
    public static final int tiger_endgame_sound1 = 2131034251;
    public static final int tiger_endgame_sound2 = 2131034252;
    public static final int tiger_win_sound2 = 2131034253;
    public static final int tiger_yaogan1 = 2131034254;
    public static final int tiger_yaogan2 = 2131034255;
    public static final int tiger_yaogan3 = 2131034256;
    public static final int tiger_yaogan4 = 2131034257;
    public static final int tiger_yaogan5 = 2131034258;
    public static final int tiger_yaogan_sound = 2131034259;
    public static final int tiger_zhuandong_sound = 2131034260;
    /**
     * vendor_id at 2131034261 sits between the tiger_ and yutumei_ groups.
     */
    public static final int vendor_id = 2131034261;
    /**
     * The yutumei suffixes start at 33 and all have two digits, so they stay in number order.
     * yutumei_33 at 2131034262 to yutumei_56 at 2131034285 makes 24 entries, and yutumei_40 is
     * 2131034262 + 7 = 2131034269.
     */
    public static final int yutumei_33_cover = 2131034262;
    public static final int yutumei_34_cover = 2131034263;
    public static final int yutumei_35_cover = 2131034264;
    public static final int yutumei_36_cover = 2131034265;
    public static final int yutumei_37_cover = 2131034266;
    public static final int yutumei_38_cover = 2131034267;
    public static final int yutumei_39_cover = 2131034268;
    public static final int yutumei_40_cover = 2131034269;
    public static final int yutumei_41_cover = 2131034270;
    public static final int yutumei_42_cover = 2131034271;
    public static final int yutumei_43_cover = 2131034272;
    public static final int yutumei_44_cover = 2131034273;
    public static final int yutumei_45_cover = 2131034274;
    public static final int yutumei_46_cover = 2131034275;
    public static final int yutumei_47_cover = 2131034276;
    public static final int yutumei_48_cover = 2131034277;
    public static final int yutumei_49_cover = 2131034278;
    public static final int yutumei_50_cover = 2131034279;
    public static final int yutumei_51_cover = 2131034280;
    public static final int yutumei_52_cover = 2131034281;
    public static final int yutumei_53_cover = 2131034282;
    public static final int yutumei_54_cover = 2131034283;
    public static final int yutumei_55_cover = 2131034284;
    /**
     * Highest raw ID. It lies above every layout ID and below the menu ID 2131623936, so it
     * overlaps neither table.
     */
    public static final int yutumei_56_cover = 2131034285;

    /**
     * Empty public constructor, identical to the default Java would add. An instance carries
     * nothing, since all fields are static.
     */
    public R$raw() {
    }
}
