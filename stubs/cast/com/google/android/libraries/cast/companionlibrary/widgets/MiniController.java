// Stand-in for the Cast companion library's MiniController widget, which can't be had here.
// A plain layout for use in layout XML; its one listener hears every setVisibility call.
package com.google.android.libraries.cast.companionlibrary.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MiniController extends LinearLayout {

    /** Hears every setVisibility call on the mini controller. */
    public interface MyListener {
        void onSetVisibilityCalled(int visibility);
    }

    /** Implemented by the Cast manager; nothing is registered through it in this stand-in. */
    public interface OnMiniControllerChangedListener {
    }

    private MyListener listener;

    public MiniController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void registerListener(MyListener listener) {
        this.listener = listener;
    }

    public void removeOnMiniControllerChangedListener(OnMiniControllerChangedListener listener) {
        // Nothing was registered, so there is nothing to remove.
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (listener != null) {
            listener.onSetVisibilityCalled(visibility);
        }
    }
}
