/*
 * Tells the listener whether this app version's main expansion file is present. init must supply
 * an activity before checkObb runs. checkObb builds the path from the package name and version
 * code, then reports obb_lose unless a regular file is there. The check runs synchronously on the
 * calling thread.
 */
package com.zenderia.google.obb;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Log;

import java.io.File;

/**
 * Checks that this version's main expansion file, main.<versionCode>.<package name>.obb, is in
 * Android/obb/<package name> of the shared external storage.
 */
public class GoogleObbUtil {
    static String TAG = "GOOGLEOBBUTIL";

    /**
     * Created lazily; Host.reset clears it between tests.
     */
    protected static GoogleObbUtil mInstance = null;
    protected Activity mActivity = null;
    protected CheckObbListener mListener = null;

    /**
     * Lua receives the ordinal as "code": obb_exist=0, obb_lose=1.
     */
    public enum checkObbResult {
        obb_exist,
        obb_lose,
    }

    public interface CheckObbListener {
        void checkResult(checkObbResult pcheckResult);
    }

    public static GoogleObbUtil getInstance() {
        if (null == mInstance)
            mInstance = new GoogleObbUtil();
        return mInstance;
    }

    public void init(Activity act) {
        mActivity = act;
    }

    public void setCheckListener(CheckObbListener listener) {
        mListener = listener;
    }

    public void checkObb() {
        // Starts as obb_lose, so a failed package lookup is also reported as a missing file.
        checkObbResult result = checkObbResult.obb_lose;
        try {
            String packageName = mActivity.getPackageName();
            int versionCode = mActivity.getPackageManager().getPackageInfo(packageName, 0).versionCode;
            File obbDir = new File(Environment.getExternalStorageDirectory(), "Android/obb/" + packageName);
            File obb = new File(obbDir, "main." + versionCode + "." + packageName + ".obb");
            Log.i(TAG, "checkObb:" + obb.getAbsolutePath());
            // isFile is false for a directory of that name and for a file that can't be seen.
            if (obb.isFile()) {
                result = checkObbResult.obb_exist;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // With no listener set, the result is dropped.
        if (mListener != null) {
            mListener.checkResult(result);
        }
    }
}
