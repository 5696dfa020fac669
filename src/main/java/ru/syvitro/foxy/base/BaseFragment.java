/*
 * Gives fragments a typed reference to the hosting MainActivity and makes each subclass inject its
 * dependencies before the base onCreate runs.
 */
package ru.syvitro.foxy.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import ru.syvitro.foxy.activity.MainActivity;

public abstract class BaseFragment extends Fragment {

    protected MainActivity parentActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the fragment is attached to any other activity.
        parentActivity = (MainActivity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // inject runs before super.onCreate.
        inject();
        super.onCreate(savedInstanceState);
    }

    protected abstract void inject();
}
