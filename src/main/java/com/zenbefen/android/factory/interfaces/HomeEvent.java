/*
 * Implemented by MainActivity, which brings the home screen to the front.
 */
package com.zenbefen.android.factory.interfaces;

public interface HomeEvent {
    void toHome();
}
