// Stand-in for Mob SMSSDK (replacement written for this build): receives SMSSDK's results (see SMSSDK).
package cn.smssdk;

public class EventHandler {

    /** event: SMSSDK.EVENT_*; result: SMSSDK.RESULT_COMPLETE or RESULT_ERROR (then data is a Throwable). */
    public void afterEvent(int event, int result, Object data) {
    }
}
