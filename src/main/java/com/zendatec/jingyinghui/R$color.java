/*
 * Holds the integer resource IDs of the app's color resources as compile-time constants, one per
 * color name, for other code to pass to Android resource lookups. The class is final and has only
 * static final fields, so it is never instantiated and holds no state that changes at run time.
 * Each value follows the Android resource ID layout 0xPPTTEEEE: 0x7f is the app package, 0x07 is
 * the type byte shared by every field here, and the low 16 bits are the entry index.
 */
package com.zendatec.jingyinghui;

/**
 * Fields are listed by name, not by ID, so the entry indexes jump around (TextColorBlack is entry
 * 0x0000 near the end, while CLR000000 is entry 0x0034 at the top).
 */
public final class R$color
{
    /**
     * Each value is an ID, not an ARGB color, so it must be resolved through the app's resources
     * before drawing; using the raw int as a color gives a wrong color. Because the fields are
     * compile-time constants, Java inlines them into the classes that read them, so a changed
     * value only takes effect once those classes are recompiled.
     */
    public static final int CLR000000=0x7f070034;
    /**
     * A distinct entry from CLR000000 above (0x36 against 0x34), even though the names share a
     * prefix, so the two are not interchangeable.
     */
    public static final int CLR00000000=0x7f070036;
    public static final int CLR006AE8=0x7f07001f;
    public static final int CLR006CFF=0x7f070069;
    public static final int CLR0079FF=0x7f07002b;
    public static final int CLR007AFF=0x7f070051;
    /**
     * Java names are case-sensitive, so this field and CLR007AFF are two separate constants with
     * separate entries (0x6c against 0x51), not one color listed twice.
     */
    public static final int CLR007aff=0x7f07006c;
    public static final int CLR00ACFF=0x7f07004d;
    public static final int CLR05ACED=0x7f07003e;
    public static final int CLR0985b5=0x7f07002c;
    public static final int CLR1292FD=0x7f07005d;
    public static final int CLR147d21=0x7f070068;
    public static final int CLR199e29=0x7f070067;
    public static final int CLR252525=0x7f070019;
    public static final int CLR322A34=0x7f07001e;
    public static final int CLR323232=0x7f07004c;
    public static final int CLR333333=0x7f070025;
    public static final int CLR338A59=0x7f07003f;
    public static final int CLR36A3F0=0x7f070048;
    public static final int CLR454545=0x7f070032;
    public static final int CLR474748=0x7f070056;
    public static final int CLR4D4D4D=0x7f070060;
    /**
     * Its own entry (0x1b), separate from CLR322A34 (0x1e); swapping the two names changes which
     * resource is looked up.
     */
    public static final int CLR50322A34=0x7f07001b;
    public static final int CLR585858=0x7f070035;
    public static final int CLR5A7BA7=0x7f07003b;
    public static final int CLR60000000=0x7f070059;
    public static final int CLR666666=0x7f070015;
    public static final int CLR6B6B6B=0x7f070041;
    public static final int CLR6E82AB=0x7f070038;
    public static final int CLR818181=0x7f070018;
    public static final int CLR848484=0x7f070027;
    public static final int CLR8C8C8C=0x7f070026;
    public static final int CLR956134=0x7f07002a;
    public static final int CLR977558=0x7f070045;
    public static final int CLR989898=0x7f070050;
    public static final int CLR99000000=0x7f07003c;
    public static final int CLR999999=0x7f07004b;
    public static final int CLR9C9B9B=0x7f070043;
    public static final int CLR9E9793=0x7f07003d;
    public static final int CLRA3A3A3=0x7f070011;
    public static final int CLRAEA284=0x7f070029;
    public static final int CLRAFA184=0x7f070013;
    public static final int CLRB0000000=0x7f07005a;
    public static final int CLRB0B0B0=0x7f07002e;
    public static final int CLRB2B2B2=0x7f07006e;
    public static final int CLRB4B4B4=0x7f07001a;
    public static final int CLRB5B3B3=0x7f070049;
    public static final int CLRB5B4B4=0x7f070046;
    public static final int CLRB5B5B5=0x7f070016;
    public static final int CLRB8B8B8=0x7f070028;
    public static final int CLRB91904=0x7f070070;
    public static final int CLRB9B9B9=0x7f070033;
    public static final int CLRBBBCBC=0x7f070052;
    public static final int CLRBD9541=0x7f07004f;
    public static final int CLRBFBFBF=0x7f07006f;
    public static final int CLRC0FFFF00=0x7f07005b;
    public static final int CLRC2C2C2=0x7f07004e;
    public static final int CLRC5C5C5=0x7f070042;
    public static final int CLRC7680D=0x7f07005f;
    public static final int CLRCCCCCC=0x7f070062;
    public static final int CLRD05952=0x7f070030;
    public static final int CLRD0D0D0=0x7f07005c;
    public static final int CLRD2D2D2=0x7f07003a;
    public static final int CLRD42C2C=0x7f070017;
    public static final int CLRD4973F=0x7f070024;
    public static final int CLRD9D9D9=0x7f070044;
    public static final int CLRDADADA=0x7f070020;
    public static final int CLRDBDBDB=0x7f070063;
    public static final int CLRE0E0E0=0x7f070014;
    public static final int CLRE0EDEFEF=0x7f070058;
    public static final int CLRE0FFFFFF=0x7f070057;
    public static final int CLRE1E1E0=0x7f070047;
    public static final int CLRE2E3E3=0x7f070055;
    public static final int CLRE5E5E5=0x7f070012;
    public static final int CLRE6780E=0x7f07005e;
    public static final int CLRE6E6E6=0x7f07001c;
    public static final int CLREBEBEB=0x7f070022;
    public static final int CLREE524D=0x7f07002f;
    public static final int CLREEC1C2C3=0x7f070054;
    public static final int CLREEEBE6=0x7f070039;
    public static final int CLREEEEEE=0x7f070061;
    public static final int CLRF0F0F0=0x7f07002d;
    public static final int CLRF1E8D0=0x7f07001d;
    public static final int CLRF6F6F6=0x7f070031;
    public static final int CLRF79601=0x7f070064;
    public static final int CLRF7F6F4=0x7f07004a;
    public static final int CLRFAFAFA=0x7f070021;
    public static final int CLRFD6B6D=0x7f070040;
    public static final int CLRFFF8DA=0x7f070023;
    public static final int CLRFFFFFF=0x7f070037;
    /**
     * Separate from CLRFFFFFF (0x37); this one is entry 0x53.
     */
    public static final int CLRFFFFFFFF=0x7f070053;
    public static final int CLRc7c6c6=0x7f070071;
    public static final int CLRd75a33=0x7f070066;
    public static final int CLReb6877=0x7f07006a;
    public static final int CLRec6941=0x7f070065;
    public static final int CLRef5e6e=0x7f07006b;
    public static final int CLRf0f1f2=0x7f07006d;
    /**
     * The RedPack names share a prefix but their entries sit together only from 0x72 to 0x77, in a
     * different order from the listing.
     */
    public static final int RedPackBg=0x7f070077;
    public static final int RedPackBtn=0x7f070073;
    public static final int RedPackDisableBtn=0x7f070074;
    public static final int RedPackNav=0x7f070072;
    public static final int RedPackOrange=0x7f070075;
    public static final int RedPackReceiveBg=0x7f070076;
    /**
     * TextColorBlack, TextColorWhite and TextColorGray hold the three lowest entries, 0x00, 0x01
     * and 0x02, with white before gray by ID.
     */
    public static final int TextColorBlack=0x7f070000;
    public static final int TextColorGray=0x7f070002;
    public static final int TextColorWhite=0x7f070001;
    /**
     * 背景色
     */
    public static final int ToastBgColor=0x7f070003;
    /**
     * Entry 0x0f falls in the low block from 0x00 to 0x10 along with the commented, descriptively
     * named colors below.
     */
    public static final int background_tab_pressed=0x7f07000f;
    /**
     * 背景色
     */
    public static final int bgColor=0x7f070008;
    /**
     * 按钮色
     */
    public static final int btnColor=0x7f070004;
    /**
     * The default indicator colors run from 0x78 to 0x80 in the same order as their names, and
     * 0x80 is the highest entry in the class.
     */
    public static final int default_circle_indicator_fill_color=0x7f070078;
    public static final int default_circle_indicator_page_color=0x7f070079;
    public static final int default_circle_indicator_stroke_color=0x7f07007a;
    public static final int default_line_indicator_selected_color=0x7f07007b;
    public static final int default_line_indicator_unselected_color=0x7f07007c;
    public static final int default_title_indicator_footer_color=0x7f07007d;
    public static final int default_title_indicator_selected_color=0x7f07007e;
    public static final int default_title_indicator_text_color=0x7f07007f;
    public static final int default_underline_indicator_selected_color=0x7f070080;
    /**
     * 蓝色标题
     */
    public static final int dialog_tiltle_blue=0x7f07000e;
    /**
     * 下载底图获取焦点状态
     */
    public static final int downLoadBackFocus=0x7f07000c;
    /**
     * 下载底图正常状态
     */
    public static final int downLoadBackNomal=0x7f07000b;
    /**
     * 下载底图按下状态
     */
    public static final int downLoadBackPressed=0x7f07000d;
    /**
     * 下载文字正常状态
     */
    public static final int downLoadTextNomal=0x7f070009;
    /**
     * 下载文字压下状态
     */
    public static final int downLoadTextPressed=0x7f07000a;
    /**
     * 省份分割线颜色
     */
    public static final int province_line_border=0x7f070010;
    /**
     * 普通颜色 副按钮
     */
    public static final int secondbtntextColor=0x7f070006;
    /**
     * CheckBox 颜色
     */
    public static final int textColorforCheckBox=0x7f070007;
    /**
     *普通颜色 item标题
     */
    public static final int textColorforItemTitle=0x7f070005;

}
