/*
 * Holds one constant: the int ID 2131623936 for image_upload_normal.
 */
package com.zendatec.jingyinghui;

public final class R$menu {
    public static final int image_upload_normal = 2131623936;

    public R$menu() {
    }
}
