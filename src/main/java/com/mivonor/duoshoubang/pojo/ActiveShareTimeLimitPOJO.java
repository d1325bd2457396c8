/*
 * Holds one time-limited activity window, with its start and end times as longs and the list of
 * SharePOJO shares in it, on top of the countdown fields it inherits from GLLocalTimerTaskPOJO.
 */
package com.mivonor.duoshoubang.pojo;

import java.util.List;

/**
 * 限时活动时间段（当前/下个）
 */
public class ActiveShareTimeLimitPOJO extends GLLocalTimerTaskPOJO {

    private long activityStartTime;
    private long activityEndTime;
    private List<SharePOJO> activityShareList;

    public long getActivityStartTime() {
        return activityStartTime;
    }

    public long getActivityEndTime() {
        return activityEndTime;
    }

    public List<SharePOJO> getActivityShareList() {
        return activityShareList;
    }
}
