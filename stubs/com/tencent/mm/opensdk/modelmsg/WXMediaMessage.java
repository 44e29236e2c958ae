package com.tencent.mm.opensdk.modelmsg;

/** Stand-in for the WeChat OpenSDK's WXMediaMessage: the shared content (a media object plus texts and a thumbnail). */
public class WXMediaMessage {
    public IMediaObject mediaObject;
    public byte[] thumbData;
    public String title;
    public String description;

    /** Content of a message (an image here). */
    public interface IMediaObject {
    }
}
