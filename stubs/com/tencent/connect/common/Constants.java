// Stand-in for the QQ Open SDK's com.tencent.connect.common.Constants (not served by any registry):
// the request codes under which QQ's answers come back to onActivityResult.
package com.tencent.connect.common;

public final class Constants {
    public static final int REQUEST_QQ_SHARE = 10103;
    public static final int REQUEST_QZONE_SHARE = 10104;

    private Constants() {
    }
}
