package com.hw.lrcviewlib;

import java.util.List;

/**
 * What a lyric view offers its callers (data, seek listener, message, time).
 */
public interface ILrcView {

    /**
     * 设置歌词数据，并刷新界面
     */
    void setLrcData(List<LrcRow> rows);

    /**
     * 设置拖动歌词（选择某一行）时触发的事件
     */
    void setLrcViewSeekListener(ILrcViewSeekListener listener);

    /**
     * 没有歌词时显示的提示信息
     */
    void setLrcViewMessage(String message);

    /**
     * 平滑滚动到指定的时间（毫秒）所在的行
     */
    void smoothScrollToTime(long milliseconds);
}
