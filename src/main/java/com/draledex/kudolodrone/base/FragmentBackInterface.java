/*
 * Callback through which a host activity is told which back-handling fragment is currently shown.
 */
package com.draledex.kudolodrone.base;

/**
 * 获取到每一个正在显示的fragment
 */
public interface FragmentBackInterface {
    void setSelectedFragment(BackHandledFragment backHandledFragment);
}
