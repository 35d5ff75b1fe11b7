/*
 * Login presenter that keeps its view strongly from the constructor, apart from the weak reference
 * attachView sets, and names four login outcomes with the integer codes one to four.
 */
package com.calrezo.platformsdk.view.presenter;

import com.calrezo.platformsdk.view.imview.CYPlatFormSdkLoginView;

public class CYPlatFormSdkLoginPresenter  extends CYPlatFormSdkBasePresenter<CYPlatFormSdkLoginView> {
    public CYPlatFormSdkLoginView loginview;

    public  static  final  int register_fail=1;
    public  static  final  int get_account=2;
    public  static  final  int login_fail=3;
    public  static  final  int FIND_TEMP_ACCOUNT_FAIL =4;
    public CYPlatFormSdkLoginPresenter(CYPlatFormSdkLoginView loginview){
        this.loginview=loginview;
    }


}
