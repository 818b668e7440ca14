/*
 * Parses the raw result string into its resultStatus and result values. Other keys are dropped,
 * and a missing key or null input leaves the matching getter returning null.
 */
package com.galbeno.youtian.alipay;

/**
 * 解析支付宝的结果串：resultStatus={9000};result={...};memo={...}
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        // Example: resultStatus={9000};result={};memo={} splits into resultStatus={9000, result={
        // and memo={}. That gives 9000, an empty string and an ignored memo. Only the last piece
        // keeps its closing brace, which the check below strips.
        for (String item : rawResult.split("\\};")) {
            int start = item.indexOf("={");
            if (start < 0) {
                continue;
            }
            String key = item.substring(0, start);
            String value = item.substring(start + 2);
            if (value.endsWith("}")) {
                value = value.substring(0, value.length() - 1);
            }
            if (key.equals("resultStatus")) {
                resultStatus = value;
            } else if (key.equals("result")) {
                result = value;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
