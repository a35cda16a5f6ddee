/*
 * Routes requests from Lua script to Facebook, Google Play billing and OBB checks, and Adjust
 * tracking, and sends results back to Lua. messageByLua parses a JSON string, stores the caller's
 * Lua function handle and, when a "type" is present, posts the message to the UI thread, where
 * processMessage picks a handler by that type. Billing and OBB listeners set up in init build JSON
 * replies tagged with "sdkType" and pass them to handleToGLThread, which calls the stored Lua
 * function once and then releases it. init must run first, because both thread dispatchers drop
 * work while mActivity is null.
 */
package org.cocos2dx.lua;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;
import com.zenderia.common.libgooglepay.GooglePayUtil;
import com.zenderia.facebook.common.FaceBookCenter;
import com.zenderia.google.obb.GoogleObbUtil;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class SDKManager {
	
	public static String TAG = "SDKMananger";

	/**
	 * Shared instance, created on the first getInstance call and reused after that.
	 */
	protected static SDKManager mInstance = null;

	/**
	 * Stays null until init, so messages sent before init are silently dropped by both
	 * dispatchers.
	 */
	protected Cocos2dxActivity mActivity = null;
	
	protected boolean mInit = false;
	
	/**
	 * Lua function handle for the pending reply; 0 means none, and it is reset to 0 after one
	 * reply or on release.
	 */
	protected int mCallBack = 0;

	/**
	 * Set by INIT and cleared by the first pay result with code PAYSTATU_PLIST, so only that result
	 * triggers a CHECK_PAY.
	 */
	protected boolean mGoogleInitStart = false;

	/**
	 * Result codes found in the "code" field of pay results; only PAYSTATU_PLIST is compared in
	 * this class.
	 */
	final int PAYSTATU_SUC = 0; //支付成功
	final int PAYSTATU_LOSE = 1; //支付失败
	final int PAYSTATU_CAN = 2; //支付取消
	final int PAYSTATU_FAL = 3; //其他异常
	final int PAYSTATU_PROFA = 4; //商品信息异常
	final int PAYSTATU_PLIST = 5; //商品信息列表异常
	final int PAYSTATU_NOOPEN = 6; //google play 未开启
	final int PAYSTATU_START = 7; //google play 开启成功
	final int PAYSTATU_ERROR = 8; //google play 返回错误

	final int PAYTYPE_GOOGLE = 1; //谷歌充值

	/**
	 * Values of a Lua message's "type" field, echoed back as "sdkType"; SWITCH, REPORT_USER and
	 * PAY_PRODUCT_GET have no case in processMessage and are ignored.
	 */
	final int INIT = 0; //初始化
	final int LOGIN = 1; //登录
	final int PAY = 2; //支付
	final int LOGINOUT = 3; //注销
	final int SWITCH = 4; //切换账号
	final int STATISTIC = 5; //统计
	final int CHECK_PAY = 6; //检测支付
	final int CHECK_OBB = 7; //检测obb
	final int REPORT_USER = 8; //上报角色
	final int PAY_PRODUCT_GET = 9; //获得了商品信息
	final int PAY_COMSUME = 10; //消费商品

	/**
	 * Values of the "staticType" field read by processStatistic.
	 */
	final int STATISTIC_USER = 1; //用户数据统计
	final int STATISTIC_REGISTER = 2; //注册渠道和用户统计
	final int STATISTIC_LOGIN = 3; //登录事件统计
	final int STATISTIC_TUTORIAL = 4; //教程完成事件统计
	final int STATISTIC_PURCHASE = 5; //购买事件统计
	final int STATISTIC_LEVEL = 6; //等级提升事件统计
	final int STATISTIC_COSTOM = 7; //自定义事件统计

	protected SDKManager() {

	}
	
	public static SDKManager getInstance() {
		
		if (mInstance == null) {
			mInstance = new SDKManager();
		}
		return mInstance;
	}
	
	/** 设置lua 回调函数 */ 
	public void setLuaCallBack(int callBack) {
		// The old handle is released before being overwritten, otherwise its Lua reference would
		// never be freed.
		releaseCallback();
		mCallBack = callBack;
	}
	/** 消除lua引用 */
	public void releaseCallback() {
		if (mCallBack != 0) {
			Log.i(TAG, "releaseCallback callback = "+mCallBack);
			Cocos2dxLuaJavaBridge.releaseLuaFunction(mCallBack);
			mCallBack = 0;
		}
	}

	//初始化SDK库
	public void init(Cocos2dxActivity act) {
		
		// Set first because the library setup below and both thread dispatchers use it.
		mActivity = act;

		//FaceBook
		FaceBookCenter.getInstance().init(mActivity,act);
		FaceBookCenter.getInstance().activateApp(mActivity.getApplication());

		//google的obb：
		GoogleObbUtil.getInstance().init(act);
		GoogleObbUtil.getInstance().setCheckListener(new GoogleObbUtil.CheckObbListener() {
			@Override
			public void checkResult(GoogleObbUtil.checkObbResult pcheckResult) {
				processObbState(pcheckResult);
			}
		});

		//google的支付：
		GooglePayUtil.getInstance().init(act, act);
		GooglePayUtil.getInstance().setGooglePayListener(new GooglePayUtil.GooglePayListener() {
			@Override
			public void GooglePayResult(JSONObject payresult) {
				try {
					payresult.put("sdkType",PAY);
					payresult.put("payType",PAYTYPE_GOOGLE);
					// The result goes to Lua before the CHECK_PAY check, and the extra tags tell
					// Lua which request type and payment channel produced it.
					handleToGLThread(payresult);

					// The result was already sent to Lua above, so it has consumed the callback
					// before the CHECK_PAY runs.
					if(payresult.has("code") && payresult.getInt("code") == PAYSTATU_PLIST && mGoogleInitStart){
						mGoogleInitStart = false;
						handleToMainThread(CHECK_PAY,payresult);//当google client初始化结束后，执行checkTransactions()回调
					}

				}catch (JSONException e){
					e.printStackTrace();
				}
			}
		});

		//读取AF_KEY
		try {
			ApplicationInfo ai = mActivity.getPackageManager().getApplicationInfo(mActivity.getPackageName(), PackageManager.GET_META_DATA);
			String afKey = ai.metaData.getString("AF_KEY");
		}catch (Exception e){
			e.printStackTrace();
		}
		//adjust
		try {
			String appToken = "YOUR_ADJUST_APP_TOKEN";
			String environment = "production";
			// Setup failures here are only logged, so init still reaches the mInit assignment.
			AdjustConfig config = new AdjustConfig(mActivity.getApplication(), appToken, environment);
			config.setLogLevel(LogLevel.VERBOSE);
			Adjust.onCreate(config);
		}catch (Exception e){
			e.printStackTrace();
		}
			mInit = true;
	}

	/**
	 * Relies on init having set mActivity.
	 */
	public void onPause(){
		// Logs 'app deactivate' App Event.
		FaceBookCenter.getInstance().deactivateApp(mActivity);
		Adjust.onPause();
	}

	public void onResume() {
		// Logs 'install' and 'app activate' App Events.
		FaceBookCenter.getInstance().activateApp(mActivity.getApplication());
		Adjust.onResume();
	}
	public void onStart(){

	}
	public void onRestart(){

	}

	public void onDestory() {
		//Google的onDestroy
		GooglePayUtil.getInstance().onDestroy();
	}

	/**
	 * Every result is forwarded to billing first, then to Facebook.
	 */
	public void onActivityResult(int requestCode, int resultCode, final Intent data){
		//google的onActivityResult
		GooglePayUtil.getInstance().onActivityResult(requestCode,resultCode,data);
		//FaceBook
		FaceBookCenter.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	protected void processObbState(GoogleObbUtil.checkObbResult pcheckResult){
		try{
			JSONObject j = new JSONObject();
			j.put("sdkType", CHECK_OBB);
			// The code is the enum's ordinal, so reordering the checkObbResult constants changes
			// the numbers Lua receives.
			j.put("code",pcheckResult.ordinal());
			handleToGLThread(j);
		}catch(JSONException e){
			e.printStackTrace();
		}
	}

	/**
	 * Nothing happens without "staticType"; only LOGIN, PURCHASE and LEVEL send Adjust events, and
	 * only when "eventKey" is present.
	 */
	protected void processStatistic(JSONObject jsonArgs) {
		// 处理统计
		if (jsonArgs.has("staticType")) {
			try {
				int type = jsonArgs.getInt("staticType");
				switch (type) {
					case STATISTIC_USER:

						break;
					case STATISTIC_REGISTER:
						if (jsonArgs.has("method")) {
							String regmethod = jsonArgs.getString("method");
							Log.d(TAG, "complete statistic register");
						}
						break;
					case STATISTIC_LOGIN:
						Map<String, String> loginmap = new HashMap<String, String>();
						if (jsonArgs.has("uid")) {
							String useID = jsonArgs.getString("uid");
						}
						if(jsonArgs.has("eventKey")){
							String eventKey = jsonArgs.getString("eventKey");
							AdjustEvent adEvent = new AdjustEvent(eventKey);
							Adjust.trackEvent(adEvent);
						}
						Log.d(TAG, "complete statistic login");
						break;
					case STATISTIC_TUTORIAL:
						Map<String, String> tutorialmap = new HashMap<String, String>();
						if (jsonArgs.has("uid")) {
							String useID = jsonArgs.getString("uid");
						}
						Log.d(TAG, "complete statistic tutorial");
						break;
					case STATISTIC_PURCHASE:
						if (jsonArgs.has("product")) {
							JSONObject jsproduct = jsonArgs.getJSONObject("product");
							if (jsproduct.has("currency") && jsproduct.has("price")) {
								String currency = jsproduct.getString("currency");
								String price = jsproduct.getString("price");
								Map<String, String> purchasemap = new HashMap<String, String>();
								if (jsonArgs.has("uid")) {
								}

								if(jsonArgs.has("eventKey")){
									String eventKey = jsonArgs.getString("eventKey");
									AdjustEvent adEvent = new AdjustEvent(eventKey);
									// A non-numeric price throws NumberFormatException, which ends
									// this case like a JSONException.
									double price_double = Double.parseDouble(price);
									// Revenue is always reported in USD; "currency" only has to be
									// present. For example price "4.99" gives revenue 4.99 USD.
									adEvent.setRevenue(price_double,"USD");
									Adjust.trackEvent(adEvent);
								}
								Log.d(TAG, "complete statistic purchase");

							}
						}
						break;
					case STATISTIC_LEVEL:
						// Without "level" the eventKey is ignored and no event is sent.
						if (jsonArgs.has("level")) {
							int level = jsonArgs.getInt("level");
							Map<String, String> levelmap = new HashMap<String, String>();
							if (jsonArgs.has("uid")) {
							}
							if(jsonArgs.has("eventKey")){
								String eventKey = jsonArgs.getString("eventKey");
								AdjustEvent adEvent = new AdjustEvent(eventKey);
								Adjust.trackEvent(adEvent);
								Log.d(TAG,"等级统计中 eventKey的值是" + eventKey);
							}
							Log.d(TAG, "complete statistic level");
						}
						break;
					case STATISTIC_COSTOM:
						// Read without a has check, so a missing eventKey throws and is caught
						// below.
						String eventKey = jsonArgs.getString("eventKey");
						Map<String, String> costommap = new HashMap<String, String>();
						if (jsonArgs.has("uid")) {
							String useID = jsonArgs.getString("uid");
						}
						break;
				}
			} catch (JSONException | NumberFormatException e) {
				e.printStackTrace();
			}
		}
	}
	protected void payInGoogle(JSONObject payJson){
		//google的支付操作：
		GooglePayUtil.getInstance().pay(payJson.toString());
	}

	protected void checkPay(){
		//google的检测操作：
		GooglePayUtil.getInstance().checkTransactions();
	}

	protected void initGoogleProduct(JSONObject jsonArgs){
		// Set before initProduct so the following PLIST pay result triggers one CHECK_PAY.
		mGoogleInitStart = true;
		GooglePayUtil.getInstance().initProduct(jsonArgs.toString());
	}

	protected void finishTransation(JSONObject jsonArgs){
		try {
			// Both keys are required; if either is missing nothing is finished and nothing is
			// reported.
			if (jsonArgs.has("productId") && jsonArgs.has("order")){
				String orderid = jsonArgs.getString("order");
				String proid = jsonArgs.getString("productId");
				//google的完成操作：
				GooglePayUtil.getInstance().finishTransaction(orderid, proid);
			}
		}catch (JSONException e){
			e.printStackTrace();
		}
	}

	/**
	 * Runs on the UI thread through handleToMainThread; LOGIN and LOGINOUT do nothing, so their
	 * Lua callback stays pending until replaced.
	 */
	protected void processMessage(int sdkType, JSONObject jsonArgs) {
		switch(sdkType)
		{
			case INIT:
			{
				initGoogleProduct(jsonArgs);
			}
			break;
			case LOGIN:
			{
			}
			break;
			case LOGINOUT:
			{
			}
			break;
			case PAY:
			{
				payInGoogle(jsonArgs);
			}
			break;
			case CHECK_PAY:
			{
				checkPay();
			}
			break;
			case CHECK_OBB:
				GoogleObbUtil.getInstance().checkObb();
			break;
			case STATISTIC:
			{
				processStatistic(jsonArgs);
			}
			break;
			case PAY_COMSUME:
			{
				finishTransation(jsonArgs);
			}
			break;
		}
	}
	
	/** handle Function On UI THread */
	public void handleToMainThread(final int sdkType,final JSONObject jsonArgs){
		
		if(mActivity!=null){
			mActivity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					processMessage(sdkType, jsonArgs);
				}
			});
		}
	}
	
	/** handle Function On GLThread */   
	public void handleToGLThread(final JSONObject jsonArgs) {
		
		if (mActivity != null) {
			mActivity.runOnGLThread(new Runnable() {
				
				@Override
				public void run() {
					// The handle is read when the runnable runs, so only the first reply per
					// stored callback reaches Lua and later ones are dropped until messageByLua
					// stores another.
					if (mCallBack != 0) {
						String messageToLua = jsonArgs.toString();
						Log.i(TAG, "messageToLua:"+messageToLua + "release callback = "+mCallBack);
						Cocos2dxLuaJavaBridge.callLuaFunctionWithString(mCallBack, messageToLua);
						Cocos2dxLuaJavaBridge.releaseLuaFunction(mCallBack);
						mCallBack = 0;						
					}
				}
			});
		}
	}
	
	static void messageByLua(int callBack, String value) {
		
		Log.i(TAG, "messageByLua:" + value + "callBack :" +callBack);
		
		SDKManager sdkManager = SDKManager.getInstance();
		
		try {
			
			// Invalid JSON throws here, before the callback is stored, so that handle is neither
			// kept nor released.
			JSONObject jsonArgs = new JSONObject(value);
			sdkManager.setLuaCallBack(callBack);
			
			// A message without "type" still replaces the stored callback but dispatches nothing.
			if (jsonArgs.has("type"))
			{
				int cmd = jsonArgs.getInt("type");
				sdkManager.handleToMainThread(cmd,jsonArgs);
			}
			
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
