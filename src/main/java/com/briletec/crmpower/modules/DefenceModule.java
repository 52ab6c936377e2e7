/*
 * Exposes device-integrity checks to JavaScript as promise-based methods. Each method delegates to
 * the shared DefenceUtil instance, passing the current activity as the context where one is
 * needed. No method rejects: a thrown exception resolves false for yes/no checks, or the list
 * gathered so far for list checks.
 */
package com.briletec.crmpower.modules;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableArray;
import com.briletec.crmpower.utils.DefenceUtil;

import java.util.ArrayList;
import java.util.List;

public class DefenceModule extends ReactContextBaseJavaModule {
    /**
     * JavaScript finds this module by this name, which getName returns.
     */
    private final String NAME = "Defence";
    private DefenceUtil defenceInstance;

    public DefenceModule(ReactApplicationContext reactContext) {
        super(reactContext);

        // The singleton caches its PackageManager, so every instance of this module shares one
        // lookup object.
        defenceInstance = DefenceUtil.getSingleInstance();
    }

    @ReactMethod
    public void isRoot(Promise promise){
        try{
            promise.resolve(defenceInstance.isRoot());
        }catch (Exception e){
            promise.resolve(false);
        }
    }

    @ReactMethod
    public void isXposedExist(Promise promise){
        try{
            promise.resolve(defenceInstance.isXposedExist());
        }catch (Exception e){
            promise.resolve(false);
        }
    }

    @ReactMethod
    public void isAppMultiOpened(Promise promise){
        try{
            // getCurrentActivity can return null when no activity is in front; the resulting
            // exception resolves false.
            promise.resolve(defenceInstance.isAppMultiOpened(getCurrentActivity()));
        }catch (Exception e){
            promise.resolve(false);
        }
    }

    @ReactMethod
    public void isAppInstalled(String appName, Promise promise){
        try{
            promise.resolve(defenceInstance.isAppInstalled(appName, getCurrentActivity()));
        }catch (Exception e){
            promise.resolve(false);
        }
    }

    @ReactMethod
    public void checkBlackList(ReadableArray blackList, Promise promise){
        WritableArray result = Arguments.createArray();
        try{


            // Each entry is checked as a package name through toString, so non-string entries are
            // looked up by their text form.
            ArrayList<Object> blackArrayList = blackList.toArrayList();
            if (blackArrayList.isEmpty()){
                promise.resolve(result);
            }
            for (Object o: blackArrayList)  {
                // Example: for ["a.b", "c.d"] with only c.d installed, the promise resolves
                // ["c.d"].
                if(defenceInstance.isAppInstalled(o.toString(), getCurrentActivity())){
                    result.pushString(o.toString());
                }
            }
           promise.resolve(result);
        }catch (Exception e){
            promise.resolve(result);
        }
    }

    @ReactMethod
    void isRunInVA(Promise promise){
        try{
            // Resolves true when the fixed package name checked in DefenceUtil.isRunInVA is not
            // found.
            promise.resolve(defenceInstance.isRunInVA(getCurrentActivity()));
        }catch (Exception e){
            promise.resolve(false);
        }
    }

    @ReactMethod
    public void getLocationMockedAppList(Promise promise){

        WritableArray result = Arguments.createArray();
        try{
            // Lists every installed application and keeps those that request the mock-location
            // permission; the permission lookup itself happens per package in DefenceUtil.
            List<ApplicationInfo> packages = getCurrentActivity().getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);

            for (ApplicationInfo applicationInfo : packages) {
                if (defenceInstance.isLocationMockApp(applicationInfo.packageName, getCurrentActivity())){
                    result.pushString(applicationInfo.packageName);
                }
            }

            promise.resolve(result);
        }catch (Exception e){
            promise.resolve(result);
        }
    }

    @Override
    public String getName() {
        return NAME;
    }
}
