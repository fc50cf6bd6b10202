// Stand-in for the short-drama SDK drama model (com.bytedance.sdk.djx.model.DJXDrama).
package com.bytedance.sdk.djx.model;

public class DJXDrama {
    public long id;
    public String title;
    public String coverImage;
    public int index;
    public int total;
    public String desc;
    public String type;
    public int status;

    @Override
    public String toString() {
        return "DJXDrama{id=" + id + ", title=" + title + ", index=" + index + "/" + total + ", type=" + type + "}";
    }
}
