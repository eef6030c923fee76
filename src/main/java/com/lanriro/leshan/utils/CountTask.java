/*
 * Counts down to an absolute wall-clock time and reports each tick to a Handler: every run posts
 * HDL_COUNTING with the remaining whole seconds in arg1, or HDL_FINISH once the target has passed.
 * The target must be set by the constructor or setTargetTime before the task runs; the
 * one-argument constructor leaves it at zero, which reads as already finished.
 */
package com.lanriro.leshan.utils;

import android.os.Handler;
import android.os.Message;

import java.util.TimerTask;

public class CountTask extends TimerTask {
	
	/**
	 * 60,000 ms is one minute; INTERVAL_TIME below is 1,000 ms, one second.
	 */
	public final static long COUNTDOWN_TIME = 1000 * 60 * 1L ;
    public final static long INTERVAL_TIME = 1000 ; 
    
	public final static int HDL_COUNTING = 0 ;
	public final static int HDL_FINISH = 1 ;

	private Handler mHandler ;
	private long mTargetTime ;
	
	public CountTask(Handler handler){
		mHandler = handler ;
	}
	
	public CountTask(Handler handler, long targetTime){
		mHandler = handler ;
		mTargetTime = targetTime ;
	}
	
	public void setTargetTime(long targetTime){
		mTargetTime = targetTime ;
	}
	
    @Override
    public void run() {
        // run never cancels itself, so under a repeating schedule HDL_FINISH is posted on every
        // tick after the target until the caller cancels the task or its timer.
        long timeRemain = mTargetTime - System.currentTimeMillis() ;
        if (timeRemain < 0){
        	//结束
        	mHandler.sendEmptyMessage(HDL_FINISH) ;
        }else{
        	Message msg = Message.obtain() ;
            // Integer division plus one: 59,500 ms left gives 59 + 1 = 60, and 0 ms gives 1, so
            // HDL_COUNTING never carries 0.
            msg.arg1 = (int) (timeRemain / 1000 + 1); 
            msg.what = HDL_COUNTING ;
            mHandler.sendMessage(msg) ;
        }
    }
}
