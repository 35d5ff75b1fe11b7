/*
 * Base presenter that holds its view only through a weak reference, so attaching never keeps the
 * view alive; detachView clears the reference and drops it.
 */
package com.calrezo.platformsdk.view.presenter;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public abstract class CYPlatFormSdkBasePresenter<T> {

    protected Reference<T> viewRef; //View接口类型的弱引用

    public void attachView(T view){
        viewRef = new WeakReference<T>(view);
    }

    public void detachView(){
        if (viewRef != null){
            viewRef.clear();
            viewRef = null;
        }
    }


}
