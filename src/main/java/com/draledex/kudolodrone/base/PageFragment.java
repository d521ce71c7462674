/*
 * Base fragment with a no-op hook through which subclasses can receive a Bundle.
 */
package com.draledex.kudolodrone.base;

import android.os.Bundle;

public abstract class PageFragment extends FragmentBase {
    /**
     * 空实现，子类可重写以接收参数
     */
    public void setFragmentArguments(Bundle bundle) {
    }
}
