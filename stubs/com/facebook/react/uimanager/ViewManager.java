// Stand-in for React Native's ViewManager: with no JavaScript renderer here, a package makes none.
package com.facebook.react.uimanager;

public abstract class ViewManager {
}
