// Stand-in for the cocos2d-x engine's Lua bridge: the engine and its Lua scripts are not rebuilt.
// Each call is logged under this class's name, so that a run shows what Lua got.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {
    static final String TAG = "Cocos2dxLuaJavaBridge";

    public static void callLuaFunctionWithString(int luaFunctionId, String value) {
        Log.i(TAG, "call " + luaFunctionId + ": " + value);
    }

    public static void retainLuaFunction(int luaFunctionId) {
        Log.i(TAG, "retain " + luaFunctionId);
    }

    public static void releaseLuaFunction(int luaFunctionId) {
        Log.i(TAG, "release " + luaFunctionId);
    }
}
