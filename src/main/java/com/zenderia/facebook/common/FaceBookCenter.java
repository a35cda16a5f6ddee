/*
 * Connects a Cocos2d-x Lua game to the Facebook Android SDK through one lazily created instance.
 * The static ...ByLua methods and appEventCenter are the entry points Lua calls, and each gets
 * that instance to start login, Graph queries, sharing, event logging or a Like button. Results
 * are packed as JSON and passed to callLuaFuction, which posts them to the GL thread and calls the
 * Lua handler stored by initByLua. init must run first because later calls use the activity and
 * logger it stores. The activity must also forward onActivityResult so the shared CallbackManager
 * can deliver login and share outcomes.
 */
package com.zenderia.facebook.common;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.LikeView;
import com.facebook.share.widget.ShareDialog;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Currency;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FaceBookCenter {
    static String TAG = "FACEBOOKCENTER";

    protected boolean mSdkInit;
    /**
     * Lua function handle registered by initByLua; 0 means no handler, and callLuaFuction then
     * drops every result with an error log.
     */
    protected int mLuaFunction;

    protected static FaceBookCenter mInstance = null;
    /**
     * Container the Like button is added to; while it is null, likeContent still creates the view
     * but never attaches it.
     */
    protected FrameLayout mLayout = null;
    protected Context mContext = null;
    protected Cocos2dxActivity mActivity = null;
    protected AppEventsLogger logger = null;
    /**
     * The Like button currently kept; null lets likeContent build a new one, and removeLike resets
     * it to null.
     */
    protected LikeView mLikeView = null;

    /**
     * Lua receives ordinal() rather than the name as the "event" field: login_event is 0,
     * app_event 1, share_event 2, user_event 3, friends_event 4, so reordering the constants
     * changes what Lua sees.
     */
    enum FBEvent {
        login_event,
        app_event,
        share_event,
        user_event,
        friends_event,
        invite_event,
        like_event,
        unknow_event,
    }

    /**
     * Sent to Lua as the "code" ordinal, so login_suc_ is 0, login_cancel 1 and login_failed 2.
     */
    enum LoginStatus {
        login_suc_,
        login_cancel,
        login_failed,
        login_error,
    }

    /**
     * user_suc_ is sent as code 0 and user_failed_ as code 1.
     */
    enum UserStatus {
        user_suc_,
        user_failed_,
    }

    /**
     * friend_suc_ is sent as code 0 and friend_failed_ as code 1.
     */
    enum FriendsStatus {
        friend_suc_,
        friend_failed_,
    }

    /**
     * share_lose_param (code 3) is sent only by shareImageContent when "filePath" is missing.
     */
    enum ShareStatus {
        share_suc_,
        share_cancel,
        share_failed,
        share_lose_param
    }

    /**
     * One CallbackManager shared by login and every share dialog; its registered callbacks fire
     * only when onActivityResult forwards activity results into it.
     */
    protected CallbackManager callBack = CallbackManager.Factory.create();
    /**
     * Held in a field so the anonymous tracker can reach itself and stop tracking once a profile
     * arrives.
     */
    ProfileTracker mProfileTracker = null;

    protected FaceBookCenter() {
        mSdkInit = false;
        mLuaFunction = 0;
        mLayout = null;
    }

    /**
     * Screen width divided by the 1334-pixel design width; it converts Lua-supplied Like button
     * offsets into screen pixels.
     */
    public float m_scaleX;
    /**
     * Set equal to m_scaleX in init, so vertical offsets are also scaled by the width ratio.
     */
    public float m_scaleY;

    /**
     * Created on the first call and reused afterwards; every static Lua entry point goes through
     * this one object.
     */
    public static FaceBookCenter getInstance() {
        if (null == mInstance)
            mInstance = new FaceBookCenter();
        return mInstance;
    }

    public void setFrameLayout(FrameLayout frameLayout){
        mLayout = frameLayout;
    }

    protected void setCallBack(int callBackFuc) {
        mLuaFunction = callBackFuc;
    }

    /**
     * Must be called from the hosting activity's onActivityResult; without it the login and share
     * callbacks never run.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "FB onActivityResult");
        callBack.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Must run before the other instance methods, which use mActivity, mContext and logger set
     * here.
     */
    public void init(Context cxt, Cocos2dxActivity act) {
        mContext = cxt;
        mActivity = act;

        WindowManager wm = mActivity.getWindowManager();
        Display display = wm.getDefaultDisplay();

        // scale relative to a 1334-pixel design width
        m_scaleX = display.getWidth() / 1334.0f;
        // Example: a 1080-pixel-wide display gives 1080 / 1334 ≈ 0.81, and the same factor is
        // reused vertically.
        m_scaleY = m_scaleX;

        // The SDK is initialized, with debug output on, before the logger is created.
        FacebookSdk.sdkInitialize(mContext);
        FacebookSdk.setIsDebugEnabled(true);

        mSdkInit = true;

        logger = AppEventsLogger.newLogger(mContext);

        PackageInfo info;
        try {
            info = mContext.getPackageManager().getPackageInfo(
                    mContext.getPackageName(), PackageManager.GET_SIGNATURES);
            // Logs a Base64 SHA digest of each signing certificate; a missing algorithm or package
            // only prints a stack trace, and init still finishes.
            for (Signature signature : info.signatures) {
                MessageDigest md;
                try {
                    md = MessageDigest.getInstance("SHA");
                    md.update(signature.toByteArray());
                    Log.d(TAG + "KeyHash:",
                            Base64.encodeToString(md.digest(), Base64.DEFAULT));
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the Lua handle that later results are delivered to; calling it again replaces the
     * earlier handle.
     */
    public static void initByLua(int callBackFuc) {
        FaceBookCenter.getInstance().setCallBack(callBackFuc);
    }

    /**
     * ***************************************lua 回调*********************************
     **/

    public void callLuaFuction(final JSONObject jsonObj, final FBEvent event) {
        // The reply is built and sent on the GL thread, where Cocos2d-x runs Lua; a share cancel,
        // for example, arrives as {"content":{"code":1},"event":2}.
        if (mLuaFunction != 0) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    JSONObject resultMess = new JSONObject();
                    try {
                        resultMess.put("content", jsonObj);
                        resultMess.put("event", event.ordinal());
                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(
                                mLuaFunction, resultMess.toString());
                        Cocos2dxLuaJavaBridge.retainLuaFunction(mLuaFunction);
                        Cocos2dxLuaJavaBridge.releaseLuaFunction(mLuaFunction);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            };
            mActivity.runOnGLThread(runnable);
        } else {
            Log.e(TAG, "lua function is nil");
        }
    }

    /** ********************登录**************************** **/

    protected void login() {
        // Login runs on the UI thread; the callback is registered on the shared CallbackManager
        // just before the read-permission login for public_profile starts.
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                LoginManager.getInstance().registerCallback(callBack,
                        new FacebookCallback<LoginResult>() {
                            @Override
                            public void onSuccess(LoginResult result) {
                                // When the SDK has no profile yet, success is reported only after
                                // the tracker sees a profile change, so loginResult can include
                                // the name.
                                if (Profile.getCurrentProfile() == null) {
                                    mProfileTracker = new ProfileTracker() {
                                        @Override
                                        protected void onCurrentProfileChanged(Profile newProfile, Profile oldProfile) {
                                            Profile.setCurrentProfile(newProfile);
                                            // Stopping after the first change means success is
                                            // reported once per tracker.
                                            mProfileTracker.stopTracking();
                                            loginResult(LoginStatus.login_suc_);
                                        }
                                    };

                                } else {
                                    loginResult(LoginStatus.login_suc_);
                                }
                            }

                            @Override
                            public void onCancel() {
                                loginResult(LoginStatus.login_cancel);
                            }

                            @Override
                            public void onError(FacebookException e) {
                                e.printStackTrace();
                                loginResult(LoginStatus.login_failed);
                            }
                        });
                LoginManager.getInstance().logInWithReadPermissions(mActivity, Arrays.asList("public_profile"));
            }
        });

    }

    /**
     * Runs the same login flow as login(), but only a cancel is reported to Lua; success and
     * errors send nothing.
     */
    protected void shareLogin() {
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                LoginManager.getInstance().registerCallback(callBack,
                        new FacebookCallback<LoginResult>() {
                            @Override
                            public void onSuccess(LoginResult result) {
                            }

                            @Override
                            public void onCancel() {
                                loginResult(LoginStatus.login_cancel);
                            }

                            @Override
                            public void onError(FacebookException e) {
                                e.printStackTrace();
                            }
                        });
                LoginManager.getInstance().logInWithReadPermissions(mActivity, Arrays.asList("public_profile"));
            }
        });
    }

    public static void shareLoginByLua() {
        Log.i(TAG, "shareLogin by lua");
        FaceBookCenter.getInstance().shareLogin();
    }

    /**
     * Needs both a token and a cached profile; a token alone counts as logged out, and the Graph
     * queries below then do nothing.
     */
    protected boolean isLogin() {
        if (AccessToken.getCurrentAccessToken() != null && Profile.getCurrentProfile() != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Builds {"code":ordinal} and on success adds token, uid and, when a profile is available,
     * name; a cancel, for example, sends {"code":1} under login_event.
     */
    protected void loginResult(LoginStatus result) {
        JSONObject resultMess = new JSONObject();
        try {
            resultMess.put("code", result.ordinal());
            if (result == LoginStatus.login_suc_) {
                AccessToken accessToken = AccessToken.getCurrentAccessToken();
                resultMess.put("token", accessToken.getToken());
                resultMess.put("uid", accessToken.getUserId());

                // The name is added only when getCurrentProfile already returns a profile right
                // after this call.
                Profile.fetchProfileForCurrentAccessToken();
                Profile pro = Profile.getCurrentProfile();
                if (pro != null) {
                    resultMess.put("name", pro.getName());
                }
            }
            callLuaFuction(resultMess, FBEvent.login_event);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void loginByLua() {
        Log.i(TAG, "login by lua");
        FaceBookCenter.getInstance().login();
    }

    /** **************************获取信息************************** **/
    protected void userMessageResult(JSONObject jsonObj) {
        callLuaFuction(jsonObj, FBEvent.user_event);
    }

    /**
     * Does nothing and sends nothing to Lua unless isLogin is true; the Graph reply goes to Lua
     * through userMessageResult under user_event.
     */
    protected void getUserMessage() {
        if (isLogin()) {
            GraphRequest request = GraphRequest.newMeRequest(
                    AccessToken.getCurrentAccessToken(),
                    new GraphRequest.GraphJSONObjectCallback() {

                        @Override
                        public void onCompleted(JSONObject userInfo,
                                                GraphResponse response) {

                            JSONObject resultMess = new JSONObject();

                            try {
                                // A missing "name" or "link" throws inside the try, so Lua still
                                // gets what was already put, for example code 0 and uid with no
                                // name.
                                if(response.getError() == null) {
                                    resultMess.put("code", UserStatus.user_suc_.ordinal());
                                    resultMess.put("uid", userInfo.get("id"));
                                    resultMess.put("name", userInfo.getString("name"));
                                    resultMess.put("link", userInfo.getString("link"));
                                } else {
                                    resultMess.put("code", UserStatus.user_failed_.ordinal());
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            userMessageResult(resultMess);
                        }
                    });

            Bundle params = new Bundle();
            // Requests only these fields; the callback reads id, name and link from the returned
            // object.
            params.putString("fields", "id,name,link");
            request.setParameters(params);
            request.executeAsync();
        }
    }

    public static void getUserMessageByLua() {
        Log.i(TAG, "getUserMessage by lua");
        FaceBookCenter.getInstance().getUserMessage();
    }

    protected void friendMessageResult(JSONObject jsonObj) {
        callLuaFuction(jsonObj, FBEvent.friends_event);
    }

    /**
     * Uses the same login check as getUserMessage and replies under friends_event with code 0 and
     * a "friends" array, or with code 1 on a Graph error.
     */
    protected void getFriendsMessage() {
        if (isLogin()) {
            GraphRequest request = GraphRequest.newMyFriendsRequest(
                    AccessToken.getCurrentAccessToken(),
                    new GraphRequest.GraphJSONArrayCallback() {

                        @Override
                        public void onCompleted(final JSONArray friendList,
                                                GraphResponse response) {
                            JSONObject resultMess = new JSONObject();
                            try {
                                if(response.getError() == null) {
                                    resultMess.put("code", FriendsStatus.friend_suc_.ordinal());
                                    // A null list on success still sends code 0, only without the
                                    // "friends" key.
                                    if (friendList != null) {
                                        resultMess.put("friends", friendList);
                                    }
                                } else {
                                    resultMess.put("code", FriendsStatus.friend_failed_.ordinal());
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            friendMessageResult(resultMess);
                        }
                    });

            Bundle params = new Bundle();
            params.putString("fields", "id,name,link");
            request.setParameters(params);
            request.executeAsync();
        }
    }

    public static void getFriendsMessageByLua() {
        Log.i(TAG, "getFriendsMessage by lua");
        FaceBookCenter.getInstance().getFriendsMessage();
    }

    /** 自动打点 */

    protected void processAppLinks() {
    }

    /**
     * Logs a named event whose string parameters come from FBAppEvent.getFBParamBundle.
     */
    protected void pushEvent(String event, Bundle paramBundle) {
        logger.logEvent(event, paramBundle);
    }

    protected void customEvent(String event) {
        logger.logEvent(event);
    }

    /**
     * Price defaults to 0 and currency to USD. A non-numeric "price" throws before the currency
     * read, so {"price":"abc","fb_currency":"EUR"} logs 0 USD. Every content key, including price
     * and fb_currency, is also copied into the parameter bundle.
     */
    protected void pushPurchase(JSONObject paramBundle) {
        double value = 0;
        String currencyUnit = "USD";
        try {
            if (paramBundle.has("price")) {
                value = paramBundle.getDouble("price");
            }
            if (paramBundle.has("fb_currency")) {
                currencyUnit = paramBundle.getString("fb_currency");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Bundle bundle = FBAppEvent.getFBParamBundle(paramBundle);
        BigDecimal bigValue = new BigDecimal(value);
        // An unknown currency code makes Currency.getInstance throw IllegalArgumentException,
        // which appEventCenter catches.
        Currency currency = Currency.getInstance(currencyUnit);
        logger.logPurchase(bigValue, currency, bundle);
    }

    /**
     * Sends {"code":0} under app_event after an event call returns without throwing.
     */
    protected void pushEventSuccess() {
        JSONObject result = new JSONObject();
        try {
            result.put("code", 0);
            callLuaFuction(result, FBEvent.app_event);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects {"event": name, "content": {...}}. "fb_mobile_purchase" is logged as a purchase;
     * other names become named events. Without "content", the event is logged with no parameters.
     * Without "event", with invalid JSON or with an unknown purchase currency, nothing is logged
     * and Lua gets no reply.
     */
    public static void appEventCenter(String jsonInfo) {
        Log.i(TAG, "appEventCenter:" + jsonInfo);
        try {
            JSONObject eventJson = new JSONObject(jsonInfo);
            // Example: {"event":"level_up","content":{"level":"5"}} logs level_up with parameter
            // level="5", then replies with code 0.
            if (eventJson.has("event")) {
                String event = eventJson.getString("event");
                if (eventJson.has("content")) {
                    JSONObject content = eventJson.getJSONObject("content");
                    if (event.equals("fb_mobile_purchase")) {
                        FaceBookCenter.getInstance().pushPurchase(content);
                    } else {
                        Bundle bundle = FBAppEvent.getFBParamBundle(content);
                        FaceBookCenter.getInstance().pushEvent(event, bundle);
                    }
                } else {
                    FaceBookCenter.getInstance().customEvent(event);
                }
                FaceBookCenter.getInstance().pushEventSuccess();
            }
        } catch (JSONException | IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Pass the app lifecycle to AppEventsLogger, using only the arguments and none of the
     * instance's state.
     */
    public void activateApp(Application application) {
        AppEventsLogger.activateApp(application);
    }

    public void deactivateApp(Context context) {
        AppEventsLogger.deactivateApp(context);
    }

    /** ********************分享*************************** **/
    protected void shareResult(ShareStatus ret) {
        JSONObject result = new JSONObject();
        try {
            result.put("code", ret.ordinal());
            callLuaFuction(result, FBEvent.share_event);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each call builds a new ShareDialog registered on the shared CallbackManager, so its outcome
     * arrives through onActivityResult.
     */
    protected void shareLinkContent(final JSONObject jsonInfo) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ShareDialog shareDialog = new ShareDialog(mActivity);
                shareDialog.registerCallback(callBack, new FacebookCallback<Sharer.Result>() {
                    @Override
                    public void onSuccess(Sharer.Result result) {
                        shareResult(ShareStatus.share_suc_);
                    }

                    @Override
                    public void onCancel() {
                        shareResult(ShareStatus.share_cancel);
                    }

                    @Override
                    public void onError(FacebookException e) {
                        shareResult(ShareStatus.share_failed);
                    }
                });

                // A missing "url" and a dialog that cannot show link content both report
                // share_failed without opening anything.
                if (ShareDialog.canShow(ShareLinkContent.class)) {
                    String url = "";
                    try {
                        url = jsonInfo.getString("url");

                        ShareLinkContent linkContent = new ShareLinkContent.Builder().setContentUrl(Uri.parse(url)).build();

                        shareDialog.show(linkContent);
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                        shareResult(ShareStatus.share_failed);
                    }
                } else {
                    shareResult(ShareStatus.share_failed);
                }
            }
        });
    }

    /**
     * Invalid JSON is only printed, and Lua gets no share result in that case.
     */
    public static void shareLinkContentByLua(String jsonInfo) {
        Log.i(TAG, "shareLinkContentByLua:" + jsonInfo);
        try {
            JSONObject jsonObj = new JSONObject(jsonInfo);
            FaceBookCenter.getInstance().shareLinkContent(jsonObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Without "filePath" Lua gets share_lose_param; otherwise it follows the shareLinkContent
     * flow, but with a photo decoded from the file.
     */
    protected void shareImageContent(final JSONObject jsonInfo) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (jsonInfo.has("filePath")) {
                    try {
                        ShareDialog shareDialog = new ShareDialog(mActivity);
                        shareDialog.registerCallback(callBack, new FacebookCallback<Sharer.Result>() {
                            @Override
                            public void onSuccess(Sharer.Result result) {
                                shareResult(ShareStatus.share_suc_);
                            }

                            @Override
                            public void onCancel() {
                                shareResult(ShareStatus.share_cancel);
                            }

                            @Override
                            public void onError(FacebookException e) {
                                Log.e(TAG, e.toString());
                                shareResult(ShareStatus.share_failed);
                            }
                        });

                        if (ShareDialog.canShow(SharePhotoContent.class)) {
                            String filePath = jsonInfo.getString("filePath");

                            File imageFile = new File(filePath);

                            Log.i(TAG, "set readable = " + imageFile.getAbsolutePath());
                            // Makes the file readable by everyone, not only its owner; a failure
                            // is only logged and sharing goes on.
                            if (!imageFile.setReadable(true, false)) {
                                Log.i(TAG, "chmod fail!!!!");
                            }

                            Bitmap bitmap = BitmapFactory.decodeFile(filePath, null);
                            SharePhoto photo = new SharePhoto.Builder().setBitmap(bitmap).build();
                            SharePhotoContent photoContent = new SharePhotoContent.Builder().addPhoto(photo).build();
                            shareDialog.show(photoContent);
                        } else {
                            shareResult(ShareStatus.share_failed);
                        }
                    } catch (JSONException e) {
                        shareResult(ShareStatus.share_failed);
                        e.printStackTrace();
                    }
                } else {
                    shareResult(ShareStatus.share_lose_param);
                }
            }
        });

    }

    /**
     * Invalid JSON is only printed, and Lua gets no share result in that case.
     */
    public static void shareImageContentByLua(String jsonInfo) {
        Log.i(TAG, "shareImgaeContentByLua:" + jsonInfo);
        try {
            JSONObject jsonObj = new JSONObject(jsonInfo);
            FaceBookCenter.getInstance().shareImageContent(jsonObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * This first null check runs on the calling thread and skips queuing work while a button
     * exists.
     */
    protected void likeContent(final JSONObject jsonObj) {
        if (mLikeView == null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A second call queued before this one ran finds the view made here.
                    if (mLikeView != null) {
                        return;
                    }
                    // Default target used when the JSON has no "url"; offsets are read only when
                    // "url" is present.
                    String url = "https://www.facebook.com/FacebookDevelopers";
                    // -1 marks an offset as unset, so an explicit offset of -1 is also ignored.
                    int offsetX = -1;
                    int offsetY = -1;

                    if (jsonObj.has("url")) {
                        try {
                            url = jsonObj.getString("url");
                            if (jsonObj.has("offsetX")) {
                                // Fractions are cut off before scaling, so 12.7 becomes 12.
                                offsetX = (int) jsonObj.getDouble("offsetX");
                            }
                            if (jsonObj.has("offsetY")) {
                                offsetY = (int) jsonObj.getDouble("offsetY");
                            }
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }

                    mLikeView = new LikeView(mActivity);
                    mLikeView.setObjectIdAndType(url, LikeView.ObjectType.DEFAULT);

                    FrameLayout.LayoutParams lParams = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.WRAP_CONTENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT);

                    // The button is centered, and any given offsets become margins on top of that
                    // placement.
                    lParams.gravity = Gravity.CENTER;

                    if (offsetX != -1) {
                        // Design-pixel offsets are scaled to the screen: 100 on a 1080-wide
                        // display gives (int)(100 × 0.8096) = 80.
                        lParams.leftMargin = (int) (offsetX * m_scaleX);
                    }

                    if (offsetY != -1) {
                        lParams.topMargin = (int) (offsetY * m_scaleY);
                    }

                    // Without a layout the view still stays in mLikeView, so later likeContent
                    // calls do nothing until removeLike runs.
                    if (mLayout != null) {
                        mLayout.addView(mLikeView, lParams);
                    }
                }
            });
        }
    }

    /**
     * Detaches and forgets the button on the UI thread, so the next likeContent builds a new one.
     */
    protected void removeLike() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mLikeView != null) {
                    if (mLayout != null) {
                        mLayout.removeView(mLikeView);
                    }

                    mLikeView = null;
                }
            }
        });
    }

    public static void removeLikeByLua() {
        Log.i(TAG, "removeLikeByLua");
        FaceBookCenter.getInstance().removeLike();
    }

    /**
     * Invalid JSON is only printed, and no button is created.
     */
    public static void likeContentByLua(String jsonInfo) {
        Log.i(TAG, "likeContentByLua:" + jsonInfo);
        try {
            JSONObject jsonObj = new JSONObject(jsonInfo);
            FaceBookCenter.getInstance().likeContent(jsonObj);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }
}
