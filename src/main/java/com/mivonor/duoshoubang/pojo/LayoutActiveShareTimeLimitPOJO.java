/*
 * Serializable pair of ActiveShareTimeLimitPOJO references, one for the current activity and one
 * for the next, stored and returned as given with no ordering or time checks between them.
 */
package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;

public class LayoutActiveShareTimeLimitPOJO implements Serializable {
	private ActiveShareTimeLimitPOJO currentActivity;
	private ActiveShareTimeLimitPOJO nextActivity;

	public ActiveShareTimeLimitPOJO getCurrentActivity() {
		return currentActivity;
	}

	public void setCurrentActivity(ActiveShareTimeLimitPOJO currentActivity) {
		this.currentActivity = currentActivity;
	}

	public ActiveShareTimeLimitPOJO getNextActivity() {
		return nextActivity;
	}

	public void setNextActivity(ActiveShareTimeLimitPOJO nextActivity) {
		this.nextActivity = nextActivity;
	}
}
