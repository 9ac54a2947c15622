package com.apps.voicechat.client.activity.main.mi.listener;

import com.xiaomi.mimc.data.RtsDataType;

/**
 * 接听状态回调
 */

public interface OnCallStateListener {
    /**
     * 被呼叫通知
     *
     * @param fromAccount 对方Account
     * @param callExtra 业务扩展字段，nullable(可空)
     * @param callId 此次呼叫Id
     * @param data 数据
     */
    void onLaunched(String fromAccount, String callExtra, long callId, byte[] data);

    /**
     *
     * @param id 呼叫id
     * @param accept 是否接听
     * @param extra 扩展字段
     */
    void onAnswered(long id, boolean accept, String extra);

    /**
     *
     * @param id 呼叫id
     * @param errMsg 错误信息
     */
    void onClosed(long id, String errMsg);

    /**
     *
     * @param id 呼叫id
     * @param type 回调类型
     * @param data 数据
     */
    void handleData(long id, RtsDataType type, byte[] data);
}
