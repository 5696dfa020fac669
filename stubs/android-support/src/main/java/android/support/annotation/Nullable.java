// Stand-in for the Android support library's @Nullable (com.android.support:support-annotations).
package android.support.annotation;

public @interface Nullable {
}
