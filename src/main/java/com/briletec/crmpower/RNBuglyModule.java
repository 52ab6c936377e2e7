package com.briletec.crmpower;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

/** The RNBugly native module: JavaScript finds it by name; it has no methods. */
public class RNBuglyModule extends ReactContextBaseJavaModule {
  public RNBuglyModule(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return "RNBugly";
  }
}
