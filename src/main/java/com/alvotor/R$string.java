/*
 * Holds two string resource ids as compile-time int constants.
 */
package com.alvotor;

public final class R$string {
    public static final int app_name = 2131230733;
    public static final int show_all_content = 2131230734;
}
