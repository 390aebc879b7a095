/*
 * Lifecycle hooks for a screen presenter: resume, pause and destroy.
 */
package com.dalbero.fightgeek.persenter;

public interface Presenter {
    void resume();
    void pause();
    void destroy();
}
