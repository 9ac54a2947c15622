/*
 * Keeps a per-day tally of review actions in PersistTool, keyed by "today_view" plus the day
 * number, so each new day starts again from zero.
 */
package com.apps.voicechat.client.activity.main.my.review.product;

import com.apps.voicechat.client.util.PersistTool;

/**
 * 审核次数管理
 */
public class ReviewCount {

    //按天累计审核次数
    public static void addReviewProductOneTime() {
        // Whole UTC days since the epoch, e.g. 86,400,000 ms gives day 1, so the key changes at
        // UTC midnight.
        long currentTimes = System.currentTimeMillis()/1000/60/60/24;
        int value = PersistTool.getInt("today_view"+currentTimes, 0);
        PersistTool.saveInt("today_view"+currentTimes, value+1);
    }

    public static String getReviewProductOneTimes() {
        long currentTimes = System.currentTimeMillis()/1000/60/60/24;
        String name = "" + PersistTool.getInt("today_view"+currentTimes, 0);
        return name;
    }
}
