package com.apps.voicechat.client.bean.event;

/**
 * 语音合成事件分类
 */
public enum SpeechEventType {
    /**
     * Order matters: code that uses ordinal() or values() depends on where each constant sits.
     */
    SynthesizeStart, //开始合成
    SynthesizeDataArrived, //有合成音频输出
    SynthesizeFinish, //合成结束
    SpeechStart, //开始播放合成音频
    SpeechPause,  //暂停播放合成音频
    SpeechProgressChanged, //播放合成音频进度更新
    SpeechFinish, //结束播放合成音频
    Error  //合成错误
}
