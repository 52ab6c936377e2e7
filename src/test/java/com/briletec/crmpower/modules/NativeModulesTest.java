/*
 * Checks RNBuglyPackage and DefenceModule under Robolectric. setUp gives each test a fresh
 * activity, a context resumed with it and a DefenceModule from DefencePackage. Tests add fake
 * packages to the shadow PackageManager through install, read each method's promised value through
 * resolved, and assert on it.
 */
package com.briletec.crmpower.modules;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;

import com.briletec.crmpower.DefencePackage;
import com.briletec.crmpower.RNBuglyPackage;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableArray;

import java.util.List;
import java.util.function.Consumer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class NativeModulesTest {
  private Activity activity;
  private ReactApplicationContext context;
  private DefenceModule defence;

  @Before
  public void setUp() {
    activity = Robolectric.buildActivity(Activity.class).setup().get();
    context = new ReactApplicationContext(activity.getApplication());
    context.onHostResume(activity);
    // DefencePackage returns a one-element list, so element 0 is the module.
    defence = (DefenceModule) new DefencePackage().createNativeModules(context).get(0);
  }

  private void install(String name, String... permissions) {
    PackageInfo info = new PackageInfo();
    info.packageName = name;
    // With no permissions passed, this is an empty array rather than null.
    info.requestedPermissions = permissions;
    shadowOf(activity.getPackageManager()).installPackage(info);
  }

  /**
   * Keeps the value in a one-slot array the lambda can write to; this only works when the method
   * resolves before it returns, otherwise null comes back. Arrays become ArrayLists so they
   * compare equal to List.of(...), e.g. [com.example.a].
   */
  private static Object resolved(Consumer<Promise> call) {
    Object[] result = new Object[1];
    call.accept(value -> result[0] = value);
    return result[0] instanceof ReadableArray ? ((ReadableArray) result[0]).toArrayList() : result[0];
  }

  @Test
  public void rnBuglyPackageGivesOneModuleAndNoViewManagers() {
    RNBuglyPackage bugly = new RNBuglyPackage();
    assertEquals(List.of("RNBugly"), bugly.createNativeModules(context).stream().map(m -> m.getName()).toList());
    assertEquals(List.of(), bugly.createViewManagers(context));
  }

  @Test
  public void isRootFollowsTheBuildTags() {
    assertEquals(false, resolved(defence::isRoot));
    // Robolectric resets build tags between tests, so this stays within this test;
    // EasyProtectorLib.checkIsRoot is true whenever Build.TAGS contains "test-keys".
    ShadowBuild.setTags("test-keys");
    assertEquals(true, resolved(defence::isRoot));
  }

  @Test
  public void isXposedExistIsFalseWithoutXposed() {
    assertEquals(false, resolved(defence::isXposedExist));
  }

  @Test
  public void isAppMultiOpenedWhenTheOwnPackageIsUnknown() {
    assertEquals(false, resolved(defence::isAppMultiOpened));
    // Removing the app's own package from the shadow PackageManager is enough to flip the result
    // to true.
    shadowOf(activity.getPackageManager()).removePackage(activity.getPackageName());
    assertEquals(true, resolved(defence::isAppMultiOpened));
  }

  @Test
  public void isAppInstalled() {
    install("com.example.a");
    assertEquals(true, resolved(p -> defence.isAppInstalled("com.example.a", p)));
    assertEquals(false, resolved(p -> defence.isAppInstalled("com.example.b", p)));
    // An empty name counts as not installed.
    assertEquals(false, resolved(p -> defence.isAppInstalled("", p)));
  }

  @Test
  public void checkBlackListKeepsTheInstalledNames() {
    install("com.example.a");
    WritableArray blackList = Arguments.createArray();
    blackList.pushString("com.example.a");
    blackList.pushString("com.example.b");
    assertEquals(List.of("com.example.a"), resolved(p -> defence.checkBlackList(blackList, p)));
    // An empty blacklist resolves an empty array, not null.
    assertEquals(List.of(), resolved(p -> defence.checkBlackList(Arguments.createArray(), p)));
  }

  @Test
  public void isRunInVAWithoutWeChat() {
    // The result is true while com.tencent.mm is missing and false once it is installed.
    assertEquals(true, resolved(defence::isRunInVA));
    install("com.tencent.mm");
    assertEquals(false, resolved(defence::isRunInVA));
  }

  @Test
  public void getLocationMockedAppListListsMockRequesters() {
    install("com.example.gps", "android.permission.ACCESS_MOCK_LOCATION");
    install("com.example.camera", "android.permission.CAMERA");
    assertEquals(List.of("com.example.gps"), resolved(defence::getLocationMockedAppList));
    // A context never given onHostResume has no current activity, and the module then resolves an
    // empty list although a mock requester is installed.
    defence = new DefenceModule(new ReactApplicationContext(activity.getApplication()));
    assertEquals(List.of(), resolved(defence::getLocationMockedAppList));
  }
}
