/*
 * Holds the id of one style resource as a constant.
 */
package com.alvotor;

public final class R$style {
    public static final int SlideBackLayout = 2131296259;
}
