/*
 * Runs device and environment checks behind a lazily created singleton. Root and hook-framework
 * checks come from EasyProtectorLib, and multi-instance checks from VirtualApkCheckUtil. Package
 * queries go through a PackageManager cached on first use, with a missing package giving false
 * instead of an exception. The class is also the callback handed to the multi-instance checks; its
 * findSuspect does nothing, so only their boolean results count.
 */
package com.briletec.crmpower.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.lahm.library.EasyProtectorLib;
import com.lahm.library.VirtualApkCheckUtil;
import com.lahm.library.VirtualCheckCallback;

public class DefenceUtil implements VirtualCheckCallback {
    private static DefenceUtil singleInstance;

    /**
     * Taken from the first Context passed to getPm and reused on later calls, whatever context
     * they pass.
     */
    private PackageManager pm;
    private static final String MOCK_LOCATION_PERMISSION = "android.permission.ACCESS_MOCK_LOCATION";
    private static final String WECHAT_PACKAGE_NAME = "com.tencent.mm";
    /**
     * Name used by the local server socket check in isAppMultiOpened.
     */
    private static final String SOCKET_UNIQUE_MSG = "com.briletec.Jemincare";


    private DefenceUtil() {
    }

    /**
     * 获取DefenceUtil单例模式对象
     */
    public static DefenceUtil getSingleInstance() {
        // The outer test skips locking once the instance exists; the inner test stops two threads
        // that both saw null from each building one.
        if (singleInstance == null) {
            synchronized (DefenceUtil.class) {
                if (singleInstance == null) {
                    singleInstance = new DefenceUtil();
                }
            }
        }
        return singleInstance;
    }



    public PackageManager getPm(Context mContext) {
        if (pm == null) {
            pm = mContext.getPackageManager();
        }
        return pm;
    }

    public static boolean isRoot() {
        return EasyProtectorLib.checkIsRoot();
    }

    public static boolean isXposedExist() {
        return EasyProtectorLib.checkIsXposedExist();

    }

    public boolean isAppMultiOpened(Context mContext) {
        VirtualApkCheckUtil vacInstance = VirtualApkCheckUtil.getSingleInstance();
        // The checks run in order and stop at the first that returns true, so later checks run
        // only when earlier ones find nothing.
        return vacInstance.checkByPrivateFilePath(mContext, this) || vacInstance.checkByOriginApkPackageName(mContext, this)
                || vacInstance.checkByHasSameUid(this) || vacInstance.checkByMultiApkPackageName(this) || vacInstance.checkByCreateLocalServerSocket(SOCKET_UNIQUE_MSG, this);
    }

    public boolean isAppInstalled(String appName, Context mContext) {
        boolean installed;
        // An empty or null name returns false without querying the PackageManager.
        if (TextUtils.isEmpty(appName)) {
            installed = false;
        } else {
            try {
                PackageInfo packageInfo = getPm(mContext).getPackageInfo(appName, PackageManager.GET_ACTIVITIES);
                installed = packageInfo != null;
            } catch (PackageManager.NameNotFoundException e) {
                installed = false;
            }
        }


        return installed;
    }


    public boolean isRunInVA(Context mContext) {
        // True exactly when isAppInstalled does not find the fixed package name.
        return !isAppInstalled(WECHAT_PACKAGE_NAME, mContext);
    }


    public boolean isIntentAvailable(Context context, Intent intent) {
        final PackageManager packageManager = context.getPackageManager();//获取packagemanager
        return intent.resolveActivity(packageManager) != null;
    }

    public boolean isLocationMockApp(String appName, Context mContext) {
        boolean isMocked = false;

        if (TextUtils.isEmpty(appName)) {
            isMocked = false;
        } else {
            try {

                PackageInfo requestedPackageInfo = getPm(mContext).getPackageInfo(appName, PackageManager.GET_PERMISSIONS);


                String[] permissions = requestedPackageInfo.requestedPermissions;
                // requestedPermissions is null for a package that requests none, so the loop is
                // skipped and false is returned.
                if (permissions != null) {
                    for (String permission : permissions) {
                        if (permission.equals(MOCK_LOCATION_PERMISSION)) {
                            return true;
                        }
                    }

                }
            } catch (PackageManager.NameNotFoundException e) {
                // A package removed between listing and lookup ends up here and counts as not
                // mocking.
                e.printStackTrace();
            }
        }
        return isMocked;
    }

    @Override
    public void findSuspect() {
    }
}
