/*
 * Copies two entries out of the raw map once; afterwards only getters read them.
 */
package com.ixrorio.xuedao.profession.domain;

import java.util.Map;

/**
 * 支付宝支付结果：由 PayTask.payV2 返回的 Map 取出 resultStatus 与 result
 */
public class ALIPayResult {
    private String resultStatus;
    private String result;

    public ALIPayResult(Map<String, String> rawResult) {
        // A null map, or a missing key, leaves the field null, so check before comparing.
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
