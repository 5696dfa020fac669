// Stand-in for Answers' RatingEvent (com.crashlytics.sdk.android:answers).
package com.crashlytics.android.answers;

public class RatingEvent extends AnswersEvent {
    public RatingEvent putContentId(String contentId) {
        attributes.put("contentId", contentId);
        return this;
    }
}
