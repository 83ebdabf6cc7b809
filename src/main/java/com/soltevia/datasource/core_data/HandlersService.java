/*
 * Runs Runnables either on a dedicated background HandlerThread started at construction or on the
 * Android main looper. Each target runs its posted tasks one at a time, in the order they were
 * posted.
 */
package com.soltevia.datasource.core_data;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public class HandlersService {
    private final Handler mainThreadHandler;
    private Handler asyncHandler;

    public HandlersService() {
        HandlerThread asyncHandlerThread = new HandlerThread("AsyncHandlerThread");
        // The thread is started before getLooper() so that a looper exists for the async Handler.
        asyncHandlerThread.start();
        asyncHandler = new Handler(asyncHandlerThread.getLooper());
        mainThreadHandler = new Handler(Looper.getMainLooper());
    }

    public void postOnMainThread(Runnable runnable) {
        mainThreadHandler.post(runnable);
    }

    public void postOnAsyncThread(Runnable runnable) {
        asyncHandler.post(runnable);
    }
}
