package com.draledex.kudolodrone.base;

/**
 * Base of the screens without swipe-back (splash, main, fly control). Same helpers as
 * FragmentActivityBase, plus the hook SwipeBackActivityBaseSimple uses to let one touch event
 * through its fast-double-click filter.
 */
public class FragmentActivityBaseSimple extends FragmentActivityBase {

    /**
     * Lets the next touch event through the fast-double-click filter of subclasses that have one;
     * nothing to do here, where there is no filter.
     */
    public void disableFastDoubleClickFunction() {
    }
}
