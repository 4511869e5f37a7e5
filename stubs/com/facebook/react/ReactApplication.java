// Stand-in for React Native's ReactApplication (its Android library is not served; its JavaScript
// runtime needs native libraries that can't load here). Only what this app calls.
package com.facebook.react;

public interface ReactApplication {
    ReactNativeHost getReactNativeHost();
}
