// Replaces EasyProtector: checks for a cloned copy of the app or a virtual container.
package com.lahm.library;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

import java.io.File;
import java.io.IOException;
import java.net.BindException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class VirtualApkCheckUtil {
  private static final VirtualApkCheckUtil SINGLE_INSTANCE = new VirtualApkCheckUtil();
  private ServerSocket localServerSocket;

  public static VirtualApkCheckUtil getSingleInstance() {
    return SINGLE_INSTANCE;
  }

  private static boolean suspect(boolean found, VirtualCheckCallback callback) {
    if (found) {
      callback.findSuspect();
    }
    return found;
  }

  private static String read(String path) throws IOException {
    return new String(Files.readAllBytes(new File(path).toPath()));
  }

  public boolean checkByPrivateFilePath(Context context, VirtualCheckCallback callback) {
    String[] segments = context.getFilesDir().getPath().split("/");
    return suspect(Arrays.stream(segments).filter(s -> s.matches("\\w+(\\.\\w+)+")).count() > 1, callback);
  }

  public boolean checkByOriginApkPackageName(Context context, VirtualCheckCallback callback) {
    try {
      int uid = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0).uid;
      return suspect(uid != Process.myUid(), callback);
    } catch (PackageManager.NameNotFoundException e) {
      return suspect(true, callback);
    }
  }

  public boolean checkByHasSameUid(VirtualCheckCallback callback) {
    Set<String> names = new HashSet<>();
    String[] pids = new File("/proc").list();
    for (String pid : pids == null ? new String[0] : pids) {
      try {
        if (pid.matches("\\d+")
            && read("/proc/" + pid + "/status").matches("(?s).*\nUid:\\s+" + Process.myUid() + "\\s.*")) {
          names.add(read("/proc/" + pid + "/cmdline").split("[\0:]")[0]);
        }
      } catch (IOException e) {
        // Ended or unreadable: skipped.
      }
    }
    names.remove("");
    return suspect(names.size() > 1, callback);
  }

  public boolean checkByMultiApkPackageName(VirtualCheckCallback callback) {
    Set<String> apps = new HashSet<>();
    try {
      for (String line : read("/proc/self/maps").split("\n")) {
        int start = line.indexOf("/data/app/");
        if (start >= 0 && line.endsWith(".apk")) {
          apps.add(new File(line.substring(start)).getParentFile().getName().split("-")[0]);
        }
      }
    } catch (IOException e) {
      return false;
    }
    return suspect(apps.size() > 1, callback);
  }

  public synchronized boolean checkByCreateLocalServerSocket(String uniqueMsg, VirtualCheckCallback callback) {
    if (localServerSocket != null) {
      return false;
    }
    try {
      // Binds a loopback TCP port from 20000 to 29999 chosen by the message's hash, where
      // EasyProtector opens a local socket named by the message; two messages whose hashes agree
      // modulo 10000 share a port.
      int port = 20000 + Math.floorMod(uniqueMsg.hashCode(), 10000);
      localServerSocket = new ServerSocket(port, 1, InetAddress.getLoopbackAddress());
      return false;
    } catch (IOException e) {
      return suspect(e instanceof BindException, callback);
    }
  }
}
