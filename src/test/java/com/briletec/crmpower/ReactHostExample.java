/*
 * Sets up a Robolectric activity, adds fake packages named in the comma-separated system
 * properties "installed" and "mock", and collects the "blacklist" property into an array. It then
 * builds a resumed ReactApplicationContext. For each module of RNBuglyPackage and DefencePackage,
 * it prints the view-manager count and calls every @ReactMethod the module's class declares. Each
 * promise prints what it resolves with, so the output lists every method's result.
 */
package com.briletec.crmpower;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableArray;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Comparator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Plays React Native's host: the README's start command. */
@RunWith(RobolectricTestRunner.class)
public class ReactHostExample {
  /**
   * An unset or empty property gives no names; the check is needed because "".split(",") yields
   * one empty string, which would install a package with an empty name.
   */
  private static String[] property(String name) {
    String value = System.getProperty(name, "");
    return value.isEmpty() ? new String[0] : value.split(",");
  }

  @Test
  public void run() throws Exception {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    for (String key : new String[] {"installed", "mock"}) {
      for (String name : property(key)) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        if (key.equals("mock")) {
          // Only "mock" packages request ACCESS_MOCK_LOCATION; "installed" ones request no
          // permissions.
          info.requestedPermissions = new String[] {"android.permission.ACCESS_MOCK_LOCATION"};
        }
        shadowOf(activity.getPackageManager()).installPackage(info);
      }
    }
    WritableArray blackList = Arguments.createArray();
    for (String name : property("blacklist")) {
      blackList.pushString(name);
    }
    ReactApplicationContext context = new ReactApplicationContext(activity.getApplication());
    // Without this, getCurrentActivity returns null inside the modules, and the defence module's
    // mock-location list comes back empty, as NativeModulesTest shows.
    context.onHostResume(activity);
    for (ReactPackage reactPackage : new ReactPackage[] {new RNBuglyPackage(), new DefencePackage()}) {
      for (NativeModule module : reactPackage.createNativeModules(context)) {
        System.out.println(module.getName() + ": " + reactPackage.createViewManagers(context).size() + " view managers");
        Method[] methods = module.getClass().getDeclaredMethods();
        // getDeclaredMethods has no fixed order; sorting by name keeps the output the same between
        // runs.
        Arrays.sort(methods, Comparator.comparing(Method::getName));
        for (Method method : methods) {
          if (!method.isAnnotationPresent(ReactMethod.class)) {
            continue;
          }
          Promise promise = value -> System.out.println(module.getName() + "." + method.getName() + " -> "
              + (value instanceof ReadableArray ? ((ReadableArray) value).toArrayList() : value));
          // A String parameter gets the "app" property (null if unset), a ReadableArray gets the
          // blacklist, and any other type gets the printing promise.
          Object[] args = Arrays.stream(method.getParameterTypes()).map(type ->
              type == String.class ? System.getProperty("app") : type == ReadableArray.class ? blackList : promise).toArray();
          method.setAccessible(true);
          method.invoke(module, args);
        }
      }
    }
  }
}
