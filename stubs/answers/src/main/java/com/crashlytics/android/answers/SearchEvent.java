// Stand-in for Answers' SearchEvent (com.crashlytics.sdk.android:answers).
package com.crashlytics.android.answers;

public class SearchEvent extends AnswersEvent {
    public SearchEvent putQuery(String query) {
        attributes.put("query", query);
        return this;
    }
}
