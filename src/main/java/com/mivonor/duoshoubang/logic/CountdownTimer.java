/*
 * Repeating timer on an android.os.Handler, which binds to the Looper of the thread that
 * constructs it. The constructor schedules the first run one interval ahead. Each run calls the
 * TickListener with the stored data and posts itself again, so ticks continue at every interval
 * until cancel removes the pending post.
 */
package com.mivonor.duoshoubang.logic;

import android.os.Handler;

public class CountdownTimer<T> implements Runnable {
	private static final long DEFAULT_INTERVAL_MS = 3000L; //默认3秒倒计时

	private final T data;
	private final long interval;  //时间间隔
	private boolean isRunning = false;  //状态标记
	private Handler mHandler = new Handler();  //Handler
	private TickListener<T> tickListener = null;

	public interface TickListener<T> {
		public void onTick(T data);
	}

	public CountdownTimer(T data, long interval, TickListener<T> tl){
		this.data = data;
		this.isRunning = false;
		// An interval of zero or less falls back to 3000 ms, so both 0 and -5 give 3000.
		this.interval = interval <= 0 ? DEFAULT_INTERVAL_MS : interval;

		start(tl);
	}

	public void cancel(){
		mHandler.removeCallbacks(this);
		isRunning = false;
	}

	public boolean isRunning(){
		return this.isRunning;
	}

	public T getData(){
		return this.data;
	}

	private void start(TickListener<T> tl){
		this.tickListener = tl;

		mHandler.removeCallbacks(this);
		mHandler.postDelayed(this, interval);
	}

	@Override
	public void run() {
		// isRunning becomes true only at the first tick, so it reads false during the initial
		// wait.
		isRunning = true;
		if (tickListener != null){
			tickListener.onTick(data);
		}

		mHandler.postDelayed(this, interval);
	}
}
