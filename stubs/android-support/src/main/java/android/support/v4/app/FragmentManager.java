// Stand-in for the Android support library's FragmentManager (com.android.support:support-fragment): wraps the framework one.
package android.support.v4.app;

/**
 * Forwards to getFragmentManager(), sharing its fragments, unlike the support library's separate
 * manager.
 */
public class FragmentManager {
    private final android.app.FragmentManager fm;

    FragmentManager(android.app.FragmentManager fm) {
        this.fm = fm;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(fm.beginTransaction());
    }

    public Fragment findFragmentByTag(String tag) {
        return (Fragment) fm.findFragmentByTag(tag);
    }

    public boolean executePendingTransactions() {
        return fm.executePendingTransactions();
    }

    public int getBackStackEntryCount() {
        return fm.getBackStackEntryCount();
    }

    public void popBackStack() {
        fm.popBackStack();
    }
}
