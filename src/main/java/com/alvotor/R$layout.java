/*
 * Holds layout resource ids, used to inflate a layout file by its id.
 */
package com.alvotor;

public final class R$layout {
    public static final int alvotor_view_null = 2130903179;
    /**
     * This has the same name as R$drawable.loading, but it is a different id.
     */
    public static final int loading = 2130903320;
    public static final int pull_down_loading = 2130903324;
    public static final int pull_header = 2130903325;
    public static final int pull_up_loading = 2130903326;
    public static final int swipeback_layout = 2130903331;
    public static final int tab_item = 2130903332;
}
