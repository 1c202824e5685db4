/*
 * Holds one animation resource id as a compile-time int constant.
 */
package com.alvotor;

public final class R$anim {
    public static final int progress_rorate_loading = 2130968583;
}
