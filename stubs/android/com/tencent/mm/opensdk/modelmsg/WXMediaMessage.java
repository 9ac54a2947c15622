// Stand-in for the WeChat OpenSDK (replacement written for this build): the content of a share request.
package com.tencent.mm.opensdk.modelmsg;

public class WXMediaMessage {

    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    public WXMediaMessage() {
    }

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    /** Shared content: WXTextObject or WXWebpageObject here. */
    public interface IMediaObject {
    }
}
