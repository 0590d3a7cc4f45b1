package com.zenbefen.android.factory.listeners;

/**
 * Reports the player's vertical full screen being turned on or off.
 */
public interface VideoOrientationPortraitFullListener {
    void verticalFull(boolean isVerticalFull);
}
