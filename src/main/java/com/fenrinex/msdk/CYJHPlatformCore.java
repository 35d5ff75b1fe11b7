/*
 * Supplies the single adapter instance and picks its implementation by reflection. getPlatform
 * loads a named class and builds it with init's arguments. It falls back to CYJHCore when that
 * class is absent or construction fails.
 */
package com.fenrinex.msdk;

import android.content.Context;

import com.fenrinex.api.sdk.CYJHCore;
import com.fenrinex.listener.CYJHPlatFormCallBackListener;
import com.fenrinex.listener.CYJHSdkInterface;
import com.fenrinex.model.CYJHConfigBean;

import java.lang.reflect.Constructor;

/**
 * 一个中介者。用来统筹对接商
 */
public class CYJHPlatformCore extends CYJHBaseCore {
    private CYJHPlatformCore() {

    }

    public static CYJHPlatformCore getInstance() {
        // Double-checked: the outer test skips locking once set, and the inner test stops a thread
        // that waited on lock from creating a second instance.
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new CYJHPlatformCore();
                }
            }
        }
        return instance;
    }

    @Override
    public CYJHSdkInterface getPlatform(Context context, CYJHConfigBean initConfigBean, CYJHPlatFormCallBackListener platformInitListener) {
        try {
            Class clazz = Class.forName("com.fenrinex.api.sdk.ChenYou");
            // The class must declare a constructor taking exactly these three types; otherwise
            // NoSuchMethodException reaches the generic catch and the fallback is used.
            Constructor constructor = clazz.getDeclaredConstructor(Context.class, CYJHConfigBean.class, CYJHPlatFormCallBackListener.class);
            return (CYJHSdkInterface) constructor.newInstance(context, initConfigBean, platformInitListener);
        } catch (ClassNotFoundException e) {
            CYJHBaseCore.sendLog("com.fenrinex.api.sdk.ChenYou 不存在");
            return new CYJHCore(context, initConfigBean, platformInitListener);
        } catch (Exception e) {
            e.printStackTrace();
            return new CYJHCore(context, initConfigBean, platformInitListener);
        }
    }
}
