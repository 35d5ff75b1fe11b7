/*
 * Shows a non-cancelable dialog whose theme, layout, views and button drawables are all looked up
 * by resource name in the host app's package through CYJHToolClass.getIdByName. The type argument
 * picks a one-button or a two-button row. Each button reports a fixed code to the shared listener:
 * 1 for the left button, 2 for the right button and 3 for the single button.
 */
package com.fenrinex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenrinex.listener.CYJHSdkCallBackResultListener;
import com.fenrinex.toolspublic.CYJHToolClass;

/**
 * 
 * @ClassName: CYJHDialogCommon
* @Description: 通用的对话框
*
 */
public class CYJHDialogCommon extends Dialog{
	CYJHSdkCallBackResultListener listener;
	Context context;
	/**
	 * flagOfMessageLeftRight centres the message when true and left-aligns it otherwise.
	 * flagOfButtonLeftUpOrDown picks an orange or a green background for the right button. isclose
	 * decides whether the right button also closes the dialog.
	 */
	public CYJHDialogCommon(Context context,CYJHSdkCallBackResultListener listener,int type,String message,String leftstr,String rightstr,String singleBottomStr,boolean flagOfMessageLeftRight,boolean flagOfButtonLeftUpOrDown,boolean isclose) {
		super(context);
		this.context=context;
		this.listener=listener;
		// The theme is set before setContentView so that the inflated layout picks up the dialog
		// style.
		getContext().setTheme(CYJHToolClass.getIdByName("zx_style_dialog", "style", context.getPackageName(), context));
		this.setContentView(View.inflate(getContext(), CYJHToolClass.getIdByName("zxjh_common_layout_view", "layout", context.getPackageName(), context), null));
		// Back presses and outside taps cannot close the dialog, so it ends only through a button
		// click.
		this.setCancelable(false);
		View twoButtonLayout=findViewById(CYJHToolClass.getIdByName("chenyou_linear_layout_two", "id", context.getPackageName(), context));
		View oneButtonLayout=findViewById(CYJHToolClass.getIdByName("chenyou_linear_layout_one", "id", context.getPackageName(), context));
		Button  id_close_button=findViewById(CYJHToolClass.getIdByName("chenyou_close_button", "id", context.getPackageName(), context));
		Button  id_little_down_button=findViewById(CYJHToolClass.getIdByName("chenyou_down_button", "id", context.getPackageName(), context));
		Button  id_little_single_close=findViewById(CYJHToolClass.getIdByName("chenyou_one_close", "id", context.getPackageName(), context));
		TextView id_dialog_message_big=findViewById(CYJHToolClass.getIdByName("chenyou_id_dialog_message", "id", context.getPackageName(), context));
		if (flagOfMessageLeftRight) {
			id_dialog_message_big.setGravity(Gravity.CENTER);
		}else {
			id_dialog_message_big.setGravity(Gravity.LEFT);
		}
		if (flagOfButtonLeftUpOrDown) {
			id_little_down_button.setBackgroundResource(CYJHToolClass.getIdByName("cyjh_common_dialog_button_orange", "drawable", context.getPackageName(), context));
		}else {
			id_little_down_button.setBackgroundResource(CYJHToolClass.getIdByName("cyjh_common_dialog_button_green", "drawable", context.getPackageName(), context));
		}
		id_dialog_message_big.setText(message);
		id_close_button.setText(leftstr);
		id_little_down_button.setText(rightstr);
		id_little_single_close.setText(singleBottomStr);
		id_close_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The dialog is dismissed before the callback runs, so the listener sees it
				// already closed and can open another dialog without stacking them.
				CYJHDialogCommon.this.dismiss();
				listener.onCallback(1, new Bundle());
			
			}
		});
		id_little_down_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// When isclose is false the dialog stays open after the click, so the listener can
				// get code 2 again on later clicks.
				if (isclose) {
					CYJHDialogCommon.this.dismiss();
				}
				listener.onCallback(2, new Bundle());
				
			}
		});
		id_little_single_close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CYJHDialogCommon.this.dismiss();
				listener.onCallback(3, new Bundle());
			}
		});
		// Only 1 and 2 are handled. Any other type leaves both button rows with whatever
		// visibility the layout file gives them.
		if (type==1) {
			oneButtonLayout.setVisibility(View.VISIBLE);
			twoButtonLayout.setVisibility(View.GONE);
		}else if (type==2) {
			twoButtonLayout.setVisibility(View.VISIBLE);
			oneButtonLayout.setVisibility(View.GONE);
		}
	}

	

	
}
