// Stand-in for Crashlytics Answers (com.crashlytics.sdk.android:answers): logs events to tag "Answers".
package com.crashlytics.android.answers;

import android.util.Log;

/**
 * Only logs events to logcat; Answers sends them to its service.
 */
public class Answers {
    private static final Answers INSTANCE = new Answers();

    public static Answers getInstance() {
        return INSTANCE;
    }

    public void logRating(RatingEvent event) {
        Log.i("Answers", event.toString());
    }

    public void logShare(ShareEvent event) {
        Log.i("Answers", event.toString());
    }

    public void logSearch(SearchEvent event) {
        Log.i("Answers", event.toString());
    }

    public void logCustom(CustomEvent event) {
        Log.i("Answers", event.toString());
    }
}
