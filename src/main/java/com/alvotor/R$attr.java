/*
 * Maps each custom attribute name to its integer resource id. R$styleable builds its attribute
 * arrays from these same numbers.
 */
package com.alvotor;

/** Attribute declarations.
 */
public final class R$attr {
    /**
     * Each field is a compile-time constant, so Java copies the number into every class that reads
     * it; a renumbered id needs those readers recompiled.
     */
    public static final int SlideBackLayoutStyle = 2130772009;
    public static final int borderColor = 2130771982;
    public static final int borderWidth = 2130771981;
    public static final int cornerRadius = 2130771980;
    public static final int edge_flag = 2130772005;
    public static final int edge_size = 2130772004;
    public static final int freezesAnimation = 2130771987;
    /**
     * Declaration order is not id order: cornerRadius (2130771980) is the lowest id here.
     */
    public static final int gif = 2130771985;
    public static final int gifSource = 2130771988;
    public static final int isOpaque = 2130771989;
    public static final int mutateBackground = 2130771983;
    public static final int oval = 2130771984;
    public static final int paused = 2130771986;
    public static final int pstsDividerColor = 2130771995;
    public static final int pstsDividerPadding = 2130771998;
    public static final int pstsIndicatorColor = 2130771993;
    public static final int pstsIndicatorHeight = 2130771996;
    public static final int pstsScrollOffset = 2130772000;
    public static final int pstsShouldExpand = 2130772002;
    public static final int pstsTabBackground = 2130772001;
    public static final int pstsTabPaddingLeftRight = 2130771999;
    public static final int pstsTextAllCaps = 2130772003;
    public static final int pstsUnderlineColor = 2130771994;
    public static final int pstsUnderlineHeight = 2130771997;
    public static final int scaleType = 2130771992;
    /**
     * The three shadow names also exist in R$drawable, but those are other ids of another resource
     * type.
     */
    public static final int shadow_bottom = 2130772008;
    public static final int shadow_left = 2130772006;
    public static final int shadow_right = 2130772007;
    public static final int src = 2130771991;
    public static final int url = 2130771990;
}
