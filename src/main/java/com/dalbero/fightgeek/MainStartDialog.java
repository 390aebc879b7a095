/*
 * Shows two choices in a screen built as a dialog: the normal option animates in at once, and the
 * product option becomes visible and animates in 500 ms later. Tapping an option image closes the
 * screen with result code 20 or 21. A touch that reaches the activity itself closes it without
 * setting a result. Every finish plays the enter and exit transition.
 */
package com.dalbero.fightgeek;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class MainStartDialog extends Activity implements OnClickListener {

	ImageView start_select_normal, start_select_product;
	LinearLayout select_normal, select_product;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_main_start);
		select_normal = (LinearLayout) findViewById(R.id.start_select_normal_lin);
		select_product = (LinearLayout) findViewById(R.id.start_select_product_lin);
		start_select_normal = (ImageView) findViewById(R.id.start_select_normal);
		start_select_product = (ImageView) findViewById(R.id.start_select_product);
		start_select_normal.setOnClickListener(this);
		start_select_product.setOnClickListener(this);
		Animation drop = AnimationUtils.loadAnimation(this, R.anim.select_normal_on);
		select_normal.startAnimation(drop);
		// The thread only posts a message delayed by 500 ms; the handler then reveals the product
		// option on the main thread.
		new WorkThread().start();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.start_select_normal:
				// 20 marks the normal choice and 21 the product choice for the caller's
				// onActivityResult.
				setResult(20);
				finish();
				break;
			case R.id.start_select_product:
				setResult(21);
				finish();
				break;
		}
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Any message reveals the option, whatever its what value.
			select_product.setVisibility(View.VISIBLE);
			Animation drop = AnimationUtils.loadAnimation(MainStartDialog.this, R.anim.select_normal_on);
			select_product.startAnimation(drop);
		}
	};

	@Override
	public void finish() {
		super.finish();
		// Exit transition for this screen, requested as it finishes so that it plays.
		overridePendingTransition(R.anim.enter, R.anim.exit);
	}

	private class WorkThread extends Thread {
		@Override
		public void run() {
			handler.sendEmptyMessageDelayed(1, 500);
		}
	}

}
