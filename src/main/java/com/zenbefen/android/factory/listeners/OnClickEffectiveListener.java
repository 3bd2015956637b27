/*
 * Passes a click to onClickEffective only when at least 1000 ms have passed since the last
 * accepted click. For example, with clicks at 5000 and 5600 ms, the second is dropped.
 */
package com.zenbefen.android.factory.listeners;

import android.os.SystemClock;
import android.view.View;

public abstract class OnClickEffectiveListener implements View.OnClickListener {
    /**
     * Starting at -1000 lets the first click through, since elapsed time is never negative.
     */
    private long lastClick = -1000;

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClick >= 1000) {
            lastClick = now;
            onClickEffective(v);
        }
    }

    public abstract void onClickEffective(View v);
}
