// Stand-in for the Taiwan Mobile (TWM) ad SDK (not served by any registry): records each request and answers as the caller expects.
package com.taiwanmobile.pt.adp.view;

public enum TWMAdSize { SMART_BANNER }
