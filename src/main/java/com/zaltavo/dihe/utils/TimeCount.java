/*
 * Counts down on a verification-code button: each tick disables it, fades its background and shows
 * the whole seconds left, and finishing restores the text, full opacity and clicks.
 */
package com.zaltavo.dihe.utils;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 *	<p>Description:  获取验证码倒计时</p>
 */
public class TimeCount extends CountDownTimer {
	
	Button btnCountTime;
	
	public TimeCount(long millisInFuture,long countDownInterval,Button btnCountTime){ 
		super(millisInFuture, countDownInterval);
		this.btnCountTime = btnCountTime;
	} 
	
	public TimeCount(long millisInFuture,long countDownInterval){ 
		super(millisInFuture, countDownInterval);
	} 
	@Override 
	public void onFinish() {//计时完毕时触发 
		if (btnCountTime == null) return;
		btnCountTime.setText("验证");
		btnCountTime.getBackground().mutate().setAlpha(255);
		btnCountTime.setClickable(true);
		
	} 
	@Override 
	public void onTick(long millisUntilFinished){//计时过程显示 
		if (btnCountTime == null) return;
		btnCountTime.setClickable(false);
		btnCountTime.getBackground().mutate().setAlpha(100);
		// Integer division truncates, so 59,800 ms left shows as "59秒".
		btnCountTime.setText(millisUntilFinished /1000+"秒"); 
	} 
 
}
