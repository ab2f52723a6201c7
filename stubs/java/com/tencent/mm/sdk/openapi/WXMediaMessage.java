package com.tencent.mm.sdk.openapi;

/** Stand-in for the WeChat SDK's WXMediaMessage. */
public class WXMediaMessage {
	/**
	 * Typed as WXWebpageObject here, where the SDK types mediaObject as the IMediaObject
	 * interface.
	 */
	public WXWebpageObject mediaObject;
	public String title;
}
