/*
 * Collects form fields in insertion order and serializes them as URL-encoded key=value pairs
 * joined by &.
 */
package com.fenrinex.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 请求参数, toString 为 application/x-www-form-urlencoded 表单
 */
public class RequestParams {
    /**
     * LinkedHashMap keeps insertion order; a repeated key replaces the value but keeps its first
     * position.
     */
    private final Map<String, String> params = new LinkedHashMap<String, String>();

    /**
     * null 值按空字符串发送
     */
    public void put(String key, String value) {
        params.put(key, value == null ? "" : value);
    }

    /**
     * Same as put, so add does not append a second value for a repeated key.
     */
    public void add(String key, String value) {
        put(key, value);
    }

    @Override
    public String toString() {
        StringBuilder form = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (form.length() > 0) {
                    form.append("&");
                }
                // e.g. a="x y" and b="1&2" become a=x+y&b=1%262.
                form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append("=").append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return form.toString();
    }
}
