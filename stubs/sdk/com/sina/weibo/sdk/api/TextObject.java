// Stand-in for the Sina Weibo SDK (not served by any registry): records each request and answers as the caller expects.
package com.sina.weibo.sdk.api;

public class TextObject {
    public String text;
}
