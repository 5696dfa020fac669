// Stand-in for Answers' CustomEvent (com.crashlytics.sdk.android:answers).
package com.crashlytics.android.answers;

public class CustomEvent extends AnswersEvent {
    public CustomEvent(String name) {
        attributes.put("name", name);
    }
}
