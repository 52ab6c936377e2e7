// Stands in for React Native's bridge.
package com.facebook.react.bridge;

import android.app.Activity;

/**
 * Lacks React Native's getReactApplicationContext.
 */
public abstract class ReactContextBaseJavaModule implements NativeModule {
  private final ReactApplicationContext reactContext;

  public ReactContextBaseJavaModule(ReactApplicationContext reactContext) {
    this.reactContext = reactContext;
  }

  protected Activity getCurrentActivity() {
    return reactContext.getCurrentActivity();
  }
}
