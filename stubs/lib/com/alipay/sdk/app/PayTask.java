// Stand-in for the payment SDK's pay task (package com.alipay.sdk.app): billing, so nothing is charged here.
// payV2 answers unpaid (resultStatus "6001"). Only a test's own call to answerNextForTest can set the next answer.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static String nextStatus;

    public PayTask(Activity activity) {
    }

    /** For tests only: the resultStatus the next payV2 answers, once. */
    public static synchronized void answerNextForTest(String resultStatus) {
        nextStatus = resultStatus;
    }

    private static synchronized String takeStatus() {
        String status = nextStatus == null ? "6001" : nextStatus;
        nextStatus = null;
        return status;
    }

    /**
     * Ignores orderInfo and showLoading; the SDK opens Alipay's payment page.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", takeStatus());
        result.put("result", "");
        result.put("memo", "");
        return result;
    }
}
