// Stand-in for Baidu's SDK (outside code, not rebuilt): only what this project calls.
package com.baidu.mobads.sdk.api;

/**
 * The app's settings for a native ad request; the stand-in reads none of them.
 */
public class RequestParameters {
}
