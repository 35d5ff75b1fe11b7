/*
 * Handles the server reply to an order request. On code 1 with a matching _rid, it passes the
 * decrypted order to the platform's payPaltform. Every failure path reports payCallback(-1)
 * through the static initListener of CYJHSdkPlatform. The platform, context and payment map come
 * from the constructor, and the map gains s_order_no when ChenYouS_P is "1".
 */
package com.fenrinex.api.sdk;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.fenrinex.http.RequestParams;
import com.fenrinex.http.core.CYJHRequestCallBack;
import com.fenrinex.model.CYJHUserInfo;
import com.fenrinex.msdk.CYJHBaseCore;
import com.fenrinex.toolspublic.CYJHAesUtilsTool;

import java.util.HashMap;

import org.json.JSONObject;

class PayRequestCallBack implements CYJHRequestCallBack {
    final CYJHSdkPlatform platform;
    final Context context;
    final HashMap<String, String> infos;


    PayRequestCallBack(CYJHSdkPlatform platform, Context context, HashMap<String, String> infos) {
        this.platform = platform;
        this.context = context;
        this.infos = infos;
    }

    @Override
    public void onRequestSuccess(String data, String rid, String requestKey) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            // optInt gives 0 when code is missing, so such a reply takes the failure branch.
            int code = jsonObject.optInt("code");
            if (1 == code) {
                String dataString = jsonObject.optString("data");

                JSONObject dataObject = new JSONObject(CYJHAesUtilsTool.decrypt(requestKey, dataString));
                System.out.println("dataObject:  " + dataObject);
                // Both branches call payPaltform; ChenYouS_P "1" only adds the order's s_order_no
                // to infos first. An _rid mismatch reports the outer msg as the error.
                if (rid.equals(dataObject.get("_rid"))) {

                    if ("1".equals(CYJHUserInfo.ChenYouS_P)) {
                        infos.put("s_order_no", dataObject.optString("s_order_no"));
                        platform.payPaltform(new RequestParams(), context, infos, dataObject);
                    } else {
                        platform.payPaltform(new RequestParams(), context, infos, dataObject);
                    }
                } else {
                    Bundle errorDesc = new Bundle();
                    errorDesc.putString("errorMessage", jsonObject.getString("msg"));
                    CYJHSdkPlatform.initListener.payCallback(-1, errorDesc);
                }
            } else {
                // getString throws if msg is absent, and the catch then reports 支付失败 instead.
                CYJHBaseCore.sendLog(jsonObject.getString("msg")+"\n");

                Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                Bundle errorDesc = new Bundle();
                errorDesc.putString("errorMessage", jsonObject.getString("msg"));
                CYJHSdkPlatform.initListener.payCallback(-1, errorDesc);
            }

        } catch (Exception e) {

            // Parse, decrypt and missing-field exceptions all end here with a toast and the same
            // fixed message.
            Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();
            Bundle errorDesc = new Bundle();
            errorDesc.putString("errorMessage", "支付失败");
            CYJHSdkPlatform.initListener.payCallback(-1, errorDesc);
        }

    }

    @Override
    public void onRequestError(String data) {
        // Error and timeout pass the raw data string as errorMessage, with no toast.
        Bundle errorDesc = new Bundle();
        errorDesc.putString("errorMessage", data);
        CYJHSdkPlatform.initListener.payCallback(-1, errorDesc);
    }

    @Override
    public void onRequestTimeout(String data) {
        Bundle errorDesc = new Bundle();
        errorDesc.putString("errorMessage", data);
        CYJHSdkPlatform.initListener.payCallback(-1, errorDesc);
    }


}
