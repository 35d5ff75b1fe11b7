package com.fenrinex.http.core;

/**
 * 请求结果: 成功时带回响应体、请求的 _rid 和 AES 密钥
 */
public interface CYJHRequestCallBack {
    void onRequestSuccess(String body, String rid, String key);

    void onRequestError(String msg);

    /**
     * Timeouts are reported separately from other errors, so implementers must handle both.
     */
    void onRequestTimeout(String msg);
}
