package com.calrezo.platformsdk.ui.view;

import com.calrezo.platformsdk.tool.CYPlatrormSdkGrantManager;
import com.fenrinex.ui.view.CYJHGrantActivity;

/**
 * Same request flow as CYJHGrantActivity; only the result goes to CYPlatrormSdkGrantManager.
 */
public class CYPlatrormSdkGrantActivity extends CYJHGrantActivity {

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        CYPlatrormSdkGrantManager.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        // Finishes right after forwarding the result, whether or not the permissions were granted.
        finish();
    }
}
