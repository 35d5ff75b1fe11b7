/*
 * Renders a dialog's decor view into an ARGB bitmap and writes it as a PNG to the given file,
 * creating parent directories; any failure, including a zero-sized view, is only printed.
 */
package com.calrezo.platformsdk.tool;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 功能:	截取 dialog 当前画面保存为 PNG
 */
public class CYPlatformSdkScreenShotTools {

    public static void shoot(Context context, Dialog dialog, File file) {
        try {
            View view = dialog.getWindow().getDecorView();
            // Uses the view's laid-out size, so calling this before the dialog is shown fails
            // inside the catch.
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            file.getParentFile().mkdirs();
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
