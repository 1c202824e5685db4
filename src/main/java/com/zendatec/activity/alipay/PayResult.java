package com.zendatec.activity.alipay;

import android.text.TextUtils;

/**
 * Reads the string Alipay's PayTask.pay returns, "resultStatus={9000};memo={...};result={...}".
 * The status is 9000 when paid, 8000 while the payment is being confirmed, 4000 when it failed,
 * 6001 when the user cancelled and 6002 on a network error.
 */
final class PayResult {
    private String resultStatus;

    PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String part : rawResult.split(";")) {
            if (part.startsWith("resultStatus={") && part.endsWith("}")) {
                resultStatus = part.substring("resultStatus={".length(), part.length() - 1);
            }
        }
    }

    String getResultStatus() {
        return resultStatus;
    }
}
