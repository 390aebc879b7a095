/*
 * Static helpers that share two pieces of static state: one progress dialog and the activity
 * currently in front. trackActivities must run once before textShowCommonProgress can show
 * anything. The show helpers always close the previous dialog first, so at most one dialog is
 * tracked at a time. The remaining methods are stateless conversions and checks.
 */
package com.dalbero.fightgeek.common.tool;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Static UI helpers: toasts, one shared progress dialog, unit and date conversion, phone checks.
 */
public class IBoxingTools {

    /**
     * The one progress dialog the show/close helpers work on.
     */
    private static ProgressDialog progressDialog;

    /**
     * The activity in front, kept for textShowCommonProgress, which gets no Context.
     */
    private static Activity resumedActivity;

    /**
     * Keeps resumedActivity up to date; the application calls it once it is created.
     */
    public static void trackActivities(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                resumedActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // The identity check keeps a late pause from an older activity from clearing an
                // activity that has already resumed.
                if (resumedActivity == activity) {
                    resumedActivity = null;
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * Short toast. Also called from background threads, so it is then posted to the main thread.
     */
    public static void showTextToast(final Context context, final String text) {
        // A toast must be shown from the main thread, so any other thread hands the work to the
        // main looper below.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        } else {
            // When posted, the toast appears later, after this method has returned.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 rounds to the nearest pixel, e.g. 3 dp at density 1.5 gives 4.5 + 0.5 = 5 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Local time as "yyyy-MM-dd HH:mm", e.g. "2017-05-01 10:30".
     */
    public static String formatDate(long millis) {
        // A new formatter is made on every call because SimpleDateFormat is not safe to share
        // across threads; the time zone is the device default.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
    }

    /**
     * Shows the progress dialog with msg; the back key does not close it.
     */
    public static void showProgress(Context context, String msg) {
        // Dismisses any earlier dialog so it does not stay on screen untracked once the field is
        // overwritten.
        closeProgress();
        // Indeterminate is true and cancelable is false.
        progressDialog = ProgressDialog.show(context, null, msg, true, false);
    }

    /**
     * Like showProgress, but the back key closes it.
     */
    public static void showProgressCancel(Context context, String msg) {
        closeProgress();
        progressDialog = ProgressDialog.show(context, null, msg, true, true);
    }

    public static void closeProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Clearing the field makes repeated close calls harmless.
            progressDialog = null;
        }
    }

    /**
     * Shows the progress dialog with msg over the activity in front; nothing when none is.
     */
    public static void textShowCommonProgress(String msg) {
        if (resumedActivity != null) {
            // The dialog is attached to whichever activity was last resumed and has not paused
            // since.
            showProgress(resumedActivity, msg);
        }
    }

    public static void dismissprogressDialog() {
        closeProgress();
    }

    /**
     * 11 digits starting with 1, e.g. "13800000001".
     */
    public static boolean isTelTrue(String phone) {
        // matches needs the whole string to match, so "12000000000" passes here but fails
        // isMobileNO.
        return phone.matches("1\\d{10}");
    }

    /**
     * A mainland mobile number: 1, then 3 to 9, then 9 digits.
     */
    public static boolean isMobileNO(String phone) {
        // The second digit is limited to 3–9, e.g. "13800000001" passes and "12000000000" fails.
        return phone.matches("1[3-9]\\d{9}");
    }
}
