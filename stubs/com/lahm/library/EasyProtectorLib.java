// Replaces EasyProtector: root and Xposed checks of the device it runs on.
package com.lahm.library;

import android.os.Build;

import java.io.File;

public class EasyProtectorLib {
  private static final String[] SU_FOLDERS =
      {"/system/bin", "/system/xbin", "/system/sbin", "/sbin", "/vendor/bin", "/su/bin"};

  public static boolean checkIsRoot() {
    boolean su = false;
    for (String folder : SU_FOLDERS) {
      su |= new File(folder, "su").exists();
    }
    return su || String.valueOf(Build.TAGS).contains("test-keys");
  }

  public static boolean checkIsXposedExist() {
    try {
      Class.forName("de.robv.android.xposed.XposedBridge");
      return true;
    } catch (ClassNotFoundException e) {
      return false;
    }
  }
}
