/*
 * Generic dialog base that ties one presenter to the dialog's lifetime; subclasses supply the
 * presenter through createPresenter.
 */
package com.calrezo.platformsdk.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.calrezo.platformsdk.view.presenter.CYPlatFormSdkBasePresenter;

/**
 * Dialog that creates its presenter in onCreate, attaches itself as the view and detaches on
 * dismiss.
 */
public abstract class CYPlatFormSdkBaseDialog<V, P extends CYPlatFormSdkBasePresenter<V>> extends Dialog {

    /**
     * Stays null until onCreate runs, which is why dismiss checks it.
     */
    private P basePresenter;

    public CYPlatFormSdkBaseDialog(Context context, int theme) {
        super(context, theme);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        basePresenter = createPresenter();
        // The cast is unchecked, so a subclass that does not implement V fails only when the
        // presenter uses the view.
        basePresenter.attachView((V) this);
    }

    protected abstract P createPresenter();

    @Override
    public void dismiss() {
        // Detaches after the window is dismissed; a dialog dismissed before it was ever created
        // skips the detach.
        super.dismiss();
        if (basePresenter != null) {
            basePresenter.detachView();
        }
    }
}
