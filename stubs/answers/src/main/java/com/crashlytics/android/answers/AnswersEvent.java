// Stand-in for Answers' AnswersEvent (com.crashlytics.sdk.android:answers): type and attributes.
package com.crashlytics.android.answers;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class AnswersEvent {
    final Map<String, String> attributes = new LinkedHashMap<>();

    @Override
    public String toString() {
        return getClass().getSimpleName() + attributes;
    }
}
