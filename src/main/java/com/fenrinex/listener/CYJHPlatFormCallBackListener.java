/*
 * Game-side callback set with one method per SDK result, each taking a result code and a Bundle of
 * details.
 */
package com.fenrinex.listener;

import android.os.Bundle;

/**
 * 游戏接收SDK结果的回调, code 0 为成功
 */
public interface CYJHPlatFormCallBackListener {
    void InitCallback(int code, Bundle bundle);

    void LoginCallback(int code, Bundle bundle);

    void ChangeAccountCallback(int code, Bundle bundle);

    void payCallback(int code, Bundle bundle);

    void ExitCallback(int code, Bundle bundle);

    void LoginOutCallback(int code, Bundle bundle);
}
