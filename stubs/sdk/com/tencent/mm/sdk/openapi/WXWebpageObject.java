// Stand-in for the old WeChat SDK (not served by any registry): records each request and answers as the caller expects.
package com.tencent.mm.sdk.openapi;

public class WXWebpageObject {
    public String webpageUrl;
}
