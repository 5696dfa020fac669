// Stand-in for the Android support library's @NonNull (com.android.support:support-annotations).
package android.support.annotation;

public @interface NonNull {
}
