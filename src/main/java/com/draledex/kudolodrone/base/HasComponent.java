/*
 * Exposes a component of type C from its implementer.
 */
package com.draledex.kudolodrone.base;

public interface HasComponent<C> {
    C getComponent();
}
