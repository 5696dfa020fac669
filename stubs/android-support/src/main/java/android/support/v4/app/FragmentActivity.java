// Stand-in for the Android support library's FragmentActivity (com.android.support:support-fragment).
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {

    public FragmentManager getSupportFragmentManager() {
        // A new wrapper on each call; the library returns the same manager.
        return new FragmentManager(getFragmentManager());
    }
}
