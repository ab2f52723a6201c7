package com.tencent.mm.sdk.openapi;

/** Stand-in for the WeChat SDK's WXWebpageObject. */
public class WXWebpageObject {
	/**
	 * Unlike the SDK's class, this one does not implement IMediaObject.
	 */
	public String webpageUrl;
}
