package com.telvarix.android.navigation;

/**
 * A controller that fills its activity's screen.
 */
public abstract class NavigationController {

    public abstract void showContent();
}
