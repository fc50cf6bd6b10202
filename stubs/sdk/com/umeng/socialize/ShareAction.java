// Stand-in for the Umeng share action (com.umeng.socialize.ShareAction): hands the text, and a web card's
// link, to the system share sheet and reports the first offered platform to the listener.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;

public class ShareAction {
    private final Activity activity;
    private String text;
    private UMImage image;
    private UMWeb web;
    private SHARE_MEDIA[] displayList = {SHARE_MEDIA.WEIXIN};
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.image = image;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        if (platforms.length > 0) displayList = platforms;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void open(ShareBoardConfig config) {
        SHARE_MEDIA platform = displayList[0];
        if (activity == null) {
            if (listener != null) listener.onError(platform, new IllegalStateException("no activity to share from"));
            return;
        }
        if (listener != null) listener.onStart(platform);
        String shared = text == null ? "" : text;
        if (web != null) shared = shared + "\n" + web.toUrl();
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, shared);
        activity.startActivity(Intent.createChooser(send, config == null ? null : config.getTitleText()));
        // This stub reports success as soon as the chooser starts; the real Umeng action calls
        // onResult only after the chosen platform answers.
        if (listener != null) listener.onResult(platform);
    }
}
