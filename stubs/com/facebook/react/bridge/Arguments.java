// Stands in for React Native's bridge.
package com.facebook.react.bridge;

import java.util.ArrayList;

public class Arguments {
  public static WritableArray createArray() {
    ArrayList<Object> list = new ArrayList<>();
    // Holds only strings, unlike React Native's arrays.
    return new WritableArray() {
      public void pushString(String value) {
        list.add(value);
      }

      public ArrayList<Object> toArrayList() {
        return new ArrayList<>(list);
      }
    };
  }
}
