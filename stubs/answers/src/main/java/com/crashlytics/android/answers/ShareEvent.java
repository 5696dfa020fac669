// Stand-in for Answers' ShareEvent (com.crashlytics.sdk.android:answers).
package com.crashlytics.android.answers;

public class ShareEvent extends AnswersEvent {
}
