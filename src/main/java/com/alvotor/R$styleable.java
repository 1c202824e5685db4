/*
 * Pairs each custom view's attribute-id array with constants that give each attribute's slot in
 * it. Code reads values from the TypedArray that obtainStyledAttributes returns for that array.
 * Each array entry equals the matching R$attr id, in ascending order, and each index constant is
 * the position of its attribute in that array.
 */
package com.alvotor;

/** Attribute arrays for custom views, with the index of each attribute in its array.
 */
public final class R$styleable {
    /**
     * This single slot holds the same id as R$attr.url, so AlvoTor_url is 0.
     */
    public static final int[] AlvoTor = { 2130771990 };
    public static final int AlvoTor_url = 0;
    public static final int[] GifTextureView;
    public static final int GifTextureView_gifSource = 0;
    public static final int GifTextureView_isOpaque = 1;
    public static final int[] GifView;
    /**
     * Indexes follow array position, not name order: freezesAnimation is 2 because its id
     * 2130771987 comes third in GifView.
     */
    public static final int GifView_freezesAnimation = 2;
    public static final int GifView_gif = 0;
    public static final int GifView_paused = 1;
    public static final int[] LoaderImageView;
    public static final int LoaderImageView_scaleType = 1;
    public static final int LoaderImageView_src = 0;
    public static final int[] PagerSlidingTabStrip;
    public static final int PagerSlidingTabStrip_pstsDividerColor = 2;
    public static final int PagerSlidingTabStrip_pstsDividerPadding = 5;
    public static final int PagerSlidingTabStrip_pstsIndicatorColor = 0;
    public static final int PagerSlidingTabStrip_pstsIndicatorHeight = 3;
    public static final int PagerSlidingTabStrip_pstsScrollOffset = 7;
    public static final int PagerSlidingTabStrip_pstsShouldExpand = 9;
    public static final int PagerSlidingTabStrip_pstsTabBackground = 8;
    public static final int PagerSlidingTabStrip_pstsTabPaddingLeftRight = 6;
    public static final int PagerSlidingTabStrip_pstsTextAllCaps = 10;
    public static final int PagerSlidingTabStrip_pstsUnderlineColor = 1;
    public static final int PagerSlidingTabStrip_pstsUnderlineHeight = 4;
    public static final int[] RoundedImageView;
    public static final int RoundedImageView_android_scaleType = 0;
    public static final int RoundedImageView_borderColor = 3;
    public static final int RoundedImageView_borderWidth = 2;
    public static final int RoundedImageView_cornerRadius = 1;
    public static final int RoundedImageView_mutateBackground = 4;
    public static final int RoundedImageView_oval = 5;
    public static final int[] SlideBackLayout;
    public static final int SlideBackLayout_edge_flag = 1;
    public static final int SlideBackLayout_edge_size = 0;
    public static final int SlideBackLayout_shadow_bottom = 4;
    public static final int SlideBackLayout_shadow_left = 2;
    public static final int SlideBackLayout_shadow_right = 3;

    static {
        GifTextureView = new int[] { 2130771988, 2130771989 };
        GifView = new int[] { 2130771985, 2130771986, 2130771987 };
        LoaderImageView = new int[] { 2130771991, 2130771992 };
        // Holds eleven ids, pstsIndicatorColor 2130771993 through pstsTextAllCaps 2130772003,
        // which gives slots 0 to 10.
        PagerSlidingTabStrip = new int[] { 2130771993, 2130771994, 2130771995, 2130771996, 2130771997, 2130771998, 2130771999, 2130772000, 2130772001, 2130772002, 2130772003 };
        // The framework scaleType id is lower than every app id here, so it takes slot 0. The
        // custom attributes then start at 1: cornerRadius 2130771980 is slot 1 and oval 2130771984
        // is slot 5.
        RoundedImageView = new int[] { android.R.attr.scaleType, 2130771980, 2130771981, 2130771982, 2130771983, 2130771984 };
        // The ids run from edge_size 2130772004 at slot 0 to shadow_bottom 2130772008 at slot 4.
        SlideBackLayout = new int[] { 2130772004, 2130772005, 2130772006, 2130772007, 2130772008 };
    }

}
