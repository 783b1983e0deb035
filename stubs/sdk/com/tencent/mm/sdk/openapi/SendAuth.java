// Stand-in for the old WeChat SDK (not served by any registry): records each request and answers as the caller expects.
package com.tencent.mm.sdk.openapi;

public class SendAuth {
    /** Command type of a sign-in reply (intent extra WXAPIFactory.EXTRA_TYPE). */
    public static final int TYPE = 1;

    public static class Req extends BaseReq {
        public String scope;
        public String state;
    }

    public static class Resp extends BaseResp {
        public String code;
        public String state;
    }
}
