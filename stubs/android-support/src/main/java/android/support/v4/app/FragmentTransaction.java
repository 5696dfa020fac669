// Stand-in for the Android support library's FragmentTransaction (com.android.support:support-fragment): wraps the framework one.
package android.support.v4.app;

/**
 * Each call goes to the wrapped framework transaction rather than the support library's own
 * implementation.
 */
public class FragmentTransaction {
    public static final int TRANSIT_FRAGMENT_OPEN = android.app.FragmentTransaction.TRANSIT_FRAGMENT_OPEN;
    private final android.app.FragmentTransaction ft;

    FragmentTransaction(android.app.FragmentTransaction ft) {
        this.ft = ft;
    }

    public FragmentTransaction replace(int containerId, Fragment fragment) {
        ft.replace(containerId, fragment);
        return this;
    }

    public FragmentTransaction replace(int containerId, Fragment fragment, String tag) {
        ft.replace(containerId, fragment, tag);
        return this;
    }

    public FragmentTransaction setTransition(int transit) {
        ft.setTransition(transit);
        return this;
    }

    public FragmentTransaction addToBackStack(String name) {
        ft.addToBackStack(name);
        return this;
    }

    public int commit() {
        return ft.commit();
    }
}
