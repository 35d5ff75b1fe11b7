/*
 * Keeps an activity's content view sized to the part of the window the soft keyboard leaves
 * visible. The constructor takes the first child of the android.R.id.content frame and registers a
 * global layout listener on it. On each layout pass the visible frame height is compared with the
 * last one seen, and the child's layout height switches between the visible height and the full
 * root height.
 */
package com.calrezo.platformsdk.tool;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * AndroidBug5497Workaround 监听输入法打开 是否顶起 布局
 */
public class AndroidBug5497Workaround {

    private View mChildOfContent;
    private int usableHeightPrevious;
    private FrameLayout.LayoutParams frameLayoutParams;

    /**
     * Call this after the content view is set, because the content frame needs a child at index 0;
     * the registered listener keeps the new instance reachable.
     */
    public static void assistActivity(Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    private AndroidBug5497Workaround(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    public void onGlobalLayout() {
                        possiblyResizeChildOfContent();
                    }
                });
        frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent
                .getLayoutParams();
    }

    /**
     * 当键盘弹出隐藏的时候会 调用此方法。
     */
    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        // usableHeightPrevious starts at 0, so the first layout pass always recomputes, and later
        // passes do nothing until the visible height changes.
        if (usableHeightNow != usableHeightPrevious) {
            // 获取视图最外层view的高度
            int rootViewHeight = mChildOfContent.getRootView().getHeight();
            // 视图最外层高度-可见高度=间隙（键盘高度）
            int heightDiff = rootViewHeight - usableHeightNow;
            // 如果高度差超过屏幕高度的1/4，认为键盘弹出
            if (heightDiff > (rootViewHeight/4)) {
                // 键盘弹出，宽布局高度改为： 视图高度-差距
                frameLayoutParams.height = rootViewHeight - heightDiff;
            } else {
                // 键盘隐藏
                frameLayoutParams.height = rootViewHeight;
            }
            // The layout params object is edited in place, so a new layout must be requested for
            // the height to take effect.
            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }

    /**
     * 计算可见高度
     */
    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        return (r.bottom - r.top);
    }


}
