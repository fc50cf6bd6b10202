// Stand-in for the short-drama SDK player page: the Fragment that hosts a plain player widget view.
package com.bytedance.sdk.djx;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

public final class DJXPlayerFragment extends Fragment {
    private DJXPlayerWidget widget;

    public DJXPlayerFragment() {
    }

    DJXPlayerFragment(DJXPlayerWidget widget) {
        this.widget = widget;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return widget == null ? new FrameLayout(inflater.getContext()) : widget.createView(inflater.getContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        if (widget != null) widget.resume();
    }

    @Override
    public void onPause() {
        if (widget != null) widget.pause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        if (widget != null) widget.releaseView();
        super.onDestroyView();
    }
}
