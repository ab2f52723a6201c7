package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the WeChat SDK's IWXAPI (no registry here serves the SDK): it answers from the
 * device, where WeChat is not installed, so nothing is sent.
 */
public interface IWXAPI {
	boolean isWXAppInstalled();

	boolean sendReq(SendMessageToWX.Req req);
}
