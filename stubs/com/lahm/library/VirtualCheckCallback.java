// Replaces EasyProtector: told when a check finds a suspect.
package com.lahm.library;

public interface VirtualCheckCallback {
  void findSuspect();
}
