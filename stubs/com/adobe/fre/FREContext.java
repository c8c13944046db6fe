// Stand-in for the Adobe AIR runtime's extension context (the runtime is the host that loads this
// extension; no registry serves it). attach() is the host's side: the runtime hands the context
// its Activity and receives the status events, delivered later on the main looper.
package com.adobe.fre;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

public abstract class FREContext {

    /** The host's receiver of status events. */
    public interface StatusEventListener {
        void onStatusEvent(String code, String level);
    }

    private Activity activity;
    private StatusEventListener statusEventListener;

    public abstract Map<String, FREFunction> getFunctions();

    public abstract void dispose();

    /** Host side: the activity this context runs in and the receiver of its status events. */
    public void attach(Activity activity, StatusEventListener statusEventListener) {
        this.activity = activity;
        this.statusEventListener = statusEventListener;
    }

    public Activity getActivity() {
        return activity;
    }

    public void dispatchStatusEventAsync(final String code, final String level) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (statusEventListener != null) {
                    statusEventListener.onStatusEvent(code, level);
                }
            }
        });
    }
}
