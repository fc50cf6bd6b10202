package com.bytedance.sdk.empay.proguard.bean;

/** When an H5 page was created, told to load and began showing. */
public class H5TimingInfo {
    public long timestamp;
    public long timestampOnCreate;
    public long timestampLoadUrl;
    public long timestampLoadResource;
    public long timestampOnPageStarted;

    /** Milliseconds from the page's creation to its start. */
    public long getTime() {
        // This is 0 until the page has started. Created at 1000 and started at 1350 gives 350.
        return timestampOnPageStarted > 0 ? timestampOnPageStarted - timestampOnCreate : 0;
    }
}
