/*
 * Asks for runtime permissions described by its intent: a string list "requestPermission" and an
 * int "requestCode". onCreate (through parseIntent) and onNewIntent both copy the list into an
 * array and call ActivityCompat.requestPermissions. If the intent or list is missing, the list is
 * empty, or the code is absent, the activity finishes instead. The answer is passed to
 * CYJHGrantManager and the activity finishes, so each request ends the activity.
 */
package com.fenrinex.ui.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;

import com.fenrinex.toolspublic.CYJHGrantManager;

import java.util.ArrayList;

public class CYJHGrantActivity extends Activity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parseIntent();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        if(intent!=null){
            try {
                ArrayList<String> requestPermissionList=intent.getStringArrayListExtra("requestPermission");
                // -1 is both the default for a missing extra and the value that is rejected below;
                // for example, an intent without "requestCode" finishes without asking.
                int requestCode=intent.getIntExtra("requestCode",-1);
                if(requestPermissionList!=null&&requestPermissionList.size()!=0&&requestCode!=-1){
                    String[] requestPermissions=new String[requestPermissionList.size()];
                    for(int i=0;i<requestPermissionList.size();i++){
                        requestPermissions[i]=requestPermissionList.get(i);
                    }
                    // The new intent is used directly and not stored with setIntent, so
                    // getIntent() still returns the first one.
                    ActivityCompat.requestPermissions(this, requestPermissions, requestCode);
                }else{
                    finish();
                }
            }catch (Exception e){
                e.printStackTrace();
                finish();
            }
        }else{
            finish();
        }
    }

    private void parseIntent(){
        Intent intent=getIntent();
        if(intent!=null){
            try {
                ArrayList<String> requestPermissionList=intent.getStringArrayListExtra("requestPermission");
                int requestCode=intent.getIntExtra("requestCode",-1);
                if(requestPermissionList!=null&&requestPermissionList.size()!=0&&requestCode!=-1){
                    String[] requestPermissions=new String[requestPermissionList.size()];
                    for(int i=0;i<requestPermissionList.size();i++){
                        requestPermissions[i]=requestPermissionList.get(i);
                    }
                    ActivityCompat.requestPermissions(this, requestPermissions, requestCode);
                }else{
                    finish();
                }
            }catch (Exception e){
                e.printStackTrace();
                finish();
            }
        }else{
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Gets the activity, the code and both result arrays before the activity finishes.
        CYJHGrantManager.getInstance().onRequestPermissionsResult(this,requestCode,permissions,grantResults);
        finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
