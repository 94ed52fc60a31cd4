/*
 * Modal loading dialog that shows a message next to an endlessly spinning image. The text is kept
 * from the constructor and applied in onCreate, which runs when the dialog is first shown.
 */
package com.almenex.huatone.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.almenex.huatone.R;

public class LoadDialog extends Dialog {

	private String message;
	public LoadDialog (Context context,String Message) {
		super(context,R.style.DialogStyle);
		message = Message;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View rootView = View.inflate(getContext(), R.layout.load_dialog, null);
		TextView tvText = (TextView) rootView.findViewById(R.id.tvLoadingText);
		ImageView gostImage = (ImageView) rootView.findViewById(R.id.lv_gost);
		tvText.setText(message);
		setContentView(rootView);
		// Touches outside the dialog do not close it.
		setCanceledOnTouchOutside(false);
		startRotation(gostImage);
	}

	public void startRotation(ImageView iv){

		// A pivot of 0.5 relative to self on both axes spins the image around its own center, and
		// one full turn takes 2000 ms.
		RotateAnimation rotateAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF,0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation.setRepeatCount(RotateAnimation.INFINITE);//设置循环执行
		rotateAnimation.setDuration(2000L);//设置动画持续时间
		iv.setAnimation(rotateAnimation);
	}
}
