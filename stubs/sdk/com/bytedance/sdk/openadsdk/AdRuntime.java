// Stand-in for the Pangle/CSJ ad SDK internals: the main-thread poster, the stand-in auction
// result (eCPM and network from system properties) and the plain on-screen ad view.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

final class AdRuntime {
    static final Handler MAIN = new Handler(Looper.getMainLooper());

    private AdRuntime() {
    }

    static long videoMillis() {
        return Long.getLong("stub.ad.videoMillis", 3000L);
    }

    static String ecpm() {
        // Every ad in these files reports this one eCPM and network name, while the real SDK
        // reports the values of the ad that won the mediation auction.
        return System.getProperty("stub.ad.ecpm", "1250.0");
    }

    static String adnName() {
        return System.getProperty("stub.ad.adn", "pangle");
    }

    static TextView adView(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.DKGRAY);
        return view;
    }

    static View showOver(Activity activity, String text) {
        if (activity == null) return null;
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null) return null;
        View view = adView(activity, text);
        view.setClickable(true);
        content.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    static void remove(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    static void onFirstAttach(View view, final Runnable action) {
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                action.run();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }
}
