/*
 * Base fragment that lets its host activity route back presses to it. onCreate requires the
 * activity to implement FragmentBackInterface. onStart then registers the fragment as the selected
 * one, so the fragment started most recently is the one the host knows about. Subclasses supply
 * onBackPressed.
 */
package com.draledex.kudolodrone.base;

import android.os.Bundle;

public abstract class BackHandledFragment extends FragmentBase {
    protected FragmentBackInterface mBackHandledInterface;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fails fast during creation if the host cannot receive the selected fragment.
        if (!(getActivity() instanceof FragmentBackInterface)) {
            throw new ClassCastException("Hosting Activity must implement BackHandledInterface");
        } else {
            this.mBackHandledInterface = (FragmentBackInterface) getActivity();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Re-registers on every start, so a fragment coming back into view becomes the selected
        // one again.
        this.mBackHandledInterface.setSelectedFragment(this);
    }

    /**
     * Returns the hosting activity's component, cast to the requested type.
     */
    protected <C> C getComponent(Class<C> componentType) {
        // Throws ClassCastException if the activity does not implement HasComponent, or if its
        // component is not of componentType.
        return componentType.cast(((HasComponent<C>) getActivity()).getComponent());
    }

    public abstract void onBackPressed();
}
