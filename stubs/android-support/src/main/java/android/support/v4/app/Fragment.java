// Stand-in for the Android support library's Fragment (com.android.support:support-fragment): the framework Fragment.
package android.support.v4.app;

public class Fragment extends android.app.Fragment {
}
