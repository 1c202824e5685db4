/*
 * Exposes two color resource ids as compile-time int constants.
 */
package com.alvotor;

/** Color resource ids.
 */
public final class R$color {
    public static final int background_tab_pressed = 2131165199;
    public static final int province_line_border = 2131165200;
}
