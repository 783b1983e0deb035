// Stand-in for the Sina Weibo SDK (not served by any registry): records each request and answers as the caller expects.
package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class SendMultiMessageToWeiboRequest {
    public String transaction;
    public WeiboMultiMessage multiMessage;
}
