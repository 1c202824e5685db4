// Stand-in for the QQ Open SDK's com.tencent.tauth.UiError (not served by any registry).
package com.tencent.tauth;

public class UiError {
    public String errorMessage;
}
