/*
 * Lets an object expose a component of type C to callers that need to reach it.
 */
package com.dalbero.fightgeek.di;

public interface HasComponent<C> {
    C getComponent();
}
