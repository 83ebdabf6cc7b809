/*
 * Reports a failed data load to Crashlytics as a log line and a non-fatal exception. It then posts
 * a sticky EventBus event asking the main screen to show a no-connection warning, which
 * subscribers still receive if they register later.
 */
package com.soltevia.utils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.soltevia.R;
import com.soltevia.ui.MainActivityEvents;

import org.greenrobot.eventbus.EventBus;

public class ErrorHelper {
    public static void failToLoadData(Throwable t){
        FirebaseCrashlytics.getInstance().log("E/" + "TAG" + ": " + t.getMessage());
        FirebaseCrashlytics.getInstance().recordException(t);
        EventBus.getDefault().postSticky(new MainActivityEvents.ShowInformationMessageDialog(R.string.ar_warning , R.string.ar_no_internet_connection));
    }

}
