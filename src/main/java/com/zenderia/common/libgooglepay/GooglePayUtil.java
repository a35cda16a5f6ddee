/*
 * Drives a Google Play purchase flow through the SKPaymentCenter singleton and reports outcomes to
 * one GooglePayListener as a JSONObject carrying an integer code. init binds the service and
 * registers mPayListener. initProduct merges product IDs and starts async queries, whose callback
 * caches products in mProductsArr. pay first queries unfinished inapp transactions and reports any
 * it finds as restored purchases, and only then starts a real purchase from curProductData. The
 * flags mBHandle, mBCheck and mBRestore carry this state between the asynchronous callbacks, and
 * finishTransaction consumes a purchase once the caller has handled it.
 */
package com.zenderia.common.libgooglepay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.util.SparseArray;

import com.google.pay.common.SKPaymentCenter;
import com.google.pay.common.SKProduct;
import com.google.pay.common.SKProductTransaction;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GooglePayUtil {

	static String TAG = "GOOGLEPAYUTIL";
	protected static GooglePayUtil mInstance = null;
	public static int PAY_CODE = 1000;
	protected boolean mServiceInit = false;
	
	protected Context mContext = null;
	private Activity mActivity = null;

	protected List<String> mSubsProductsStrArr = new ArrayList<String>(); //订阅商品
	protected List<String> mInAppProductsStrArr = new ArrayList<String>(); //一次性商品
	/**
	 * Keys are always 0..size-1 in insertion order, so loops that call get(i) by index reach every
	 * cached product.
	 */
	protected SparseArray<SKProduct> mProductsArr = new SparseArray<SKProduct>(); //所有商品
	protected boolean mSubsInit = false; //订阅商品加载完毕
	protected boolean mInappInit = false; //一次性商品加载完毕
	/**
	 * While true, completePay reports code 1 (restored) instead of 0 (new purchase).
	 */
	protected boolean mBRestore = false; //是否恢复
	/**
	 * Set while a pay request is pending. pay ignores new calls while it is set, and query
	 * callbacks that find it set replay pay(curProductData).
	 */
	protected boolean mBHandle = false; //是否处理中
	/**
	 * Once true, pay skips the pending-transaction check and starts the purchase directly.
	 */
	protected boolean mBCheck = false; //是否已检测
	protected boolean mBProRestore = false; //刷新商品表后是否有需要恢复的订单

	/**
	 * Holds the JSON of the pending pay call so that asynchronous callbacks can replay it
	 * unchanged.
	 */
	protected String curProductData = "";
	protected String curItemType = "";
	protected String mCurrency = "";
	
	final  int  PAYSTATU_SUC = 0;  //商品购买成功
	final  int  PAYSTATU_LOSE = 1;  //商品购买失败
	final  int  PAYSTATU_CAN = 2;   //用户取消购买
	final  int  PAYSTATU_FAL = 3;   //校验结果错误
	final  int  PAYSTATU_PROFA = 4; //商品信息拉取失败
	final  int  PAYSTATU_PLIST = 5; //商品信息列表
	final  int  PAYSTATU_NOOPEN = 6; //谷歌商店不可用
	final  int  PAYSTATU_START = 7;   //启动完成并监听
	final  int  PAYSTATU_ERROR = 8;   //错误
	
	/**
	 * Creates the single instance on first use; the listener, cached products and flags all live
	 * on it.
	 */
	public static GooglePayUtil getInstance()
	{
		if(mInstance == null)
		{
			mInstance = new GooglePayUtil();
		}
		return mInstance;
	}
	
	protected GooglePayListener mListener = null;
	
	public interface GooglePayListener{
		public void GooglePayResult(JSONObject mesage);
	}
	
	public void setGooglePayListener(GooglePayListener listener)
	{
		mListener = listener;
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		SKPaymentCenter.defaultPayment().handleProcessPayResult(requestCode, resultCode, data);
	}

	public void onDestroy()
	{
		SKPaymentCenter.defaultPayment().stopService();
	}

	public String getCurrency()
	{
		return mCurrency; 
	}
	
	/**
	 * Linear search by productId. It returns null when the product has not been queried yet, and
	 * completePay treats that case as an unknown product.
	 */
	public SKProduct getProduct(String productId)
	{
		SKProduct product = null;
		for(int i=0; i<mProductsArr.size(); i++)
		{
			SKProduct tmp = mProductsArr.get(i);
			if(tmp.productId.equals(productId))
			{
				product = tmp;
				break;
			}
		}
		return product;
	}
	
	/**
	 * Binding is asynchronous: mServiceInit turns true only in onFinishBindService, so a pay call
	 * before then reports PAYSTATU_NOOPEN. A failed bind is only logged and leaves mServiceInit
	 * false, so the next initProduct call tries init again.
	 */
	public void init(Context ctx, Activity activity)
	{
		this.mContext = ctx;
		this.mActivity = activity;
		
		SKPaymentCenter.defaultPayment().startService(ctx,activity,"",new SKPaymentCenter.BindServiceListener(){
			public void onFinishBindService() {
				//绑定成功后，注册监听，开启交互
				registerListener();	
				mServiceInit = true;
				Log.i(TAG, "mServiceInit onFinishBindService");
			}
			public void onFailedBindService(int code) {
				Log.i(TAG, "mServiceInit onFailedBindService");
					//绑定失败
			}
		});
	}
	
	protected void registerListener()
	{
		if (!mServiceInit)
		{
			SKPaymentCenter.defaultPayment().setPayListener(mPayListener);
		}
	}
	
	public SKPaymentCenter.SKPayListener mPayListener = new SKPaymentCenter.SKPayListener(){

		// Marks the item type as loaded and appends each product not already cached (by equals).
		// Only new products go into the PAYSTATU_PLIST list sent to the listener, so an empty or
		// fully known arr sends an empty productList. mCurrency ends up as the currency of the
		// last product in arr, cached or not.
		public void onFinishQueryProducts(SparseArray<SKProduct> arr, String itemType) {
			//查询商品（订阅和应用内商品）状态成功，客户端缓存起来
			Log.i(TAG, "onFinishQueryProducts item type:" + itemType);
			if (itemType.equals("subs"))
			{
				mSubsInit = true;
			}
			else if (itemType.equals("inapp"))
			{
				mInappInit = true;
			}
			
			JSONArray arrProduct = new JSONArray();
			
			for (int i=0; i<arr.size();i++)
			{
				SKProduct product = arr.get(i);
				
				//determine product exist
				boolean bContain = false;
				for (int j=0; j<mProductsArr.size(); j++)
				{
					SKProduct tmp = mProductsArr.get(j);
					
					if (product.equals(tmp))
					{
						bContain = true;
						break;
					}
				}
				if (!bContain)
				{
					// Using the current size as the key keeps keys contiguous; for example, with 3
					// cached products the new one goes under key 3.
					mProductsArr.put(mProductsArr.size(), product);
					JSONObject proJson = new JSONObject();
					
					try {
						proJson.put("price", product.price);
						proJson.put("currency", product.currency);
						proJson.put("productID", product.productId);
						
						arrProduct.put(proJson);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				mCurrency = product.currency;
			}
			
			JSONObject obj = new JSONObject();
			try {
				obj.put("code", PAYSTATU_PLIST);
				obj.put("productList", arrProduct);
				
				if (mListener != null)
				{
					mListener.GooglePayResult(obj);
				} 
				
			} catch (JSONException e) {
				e.printStackTrace();
			} 
			
			// Replays a pay request that was waiting for products. mBHandle is cleared first
			// because pay drops calls while it is set.
			if (mBHandle)
			{
				mBHandle = false;
				pay(curProductData);
			}
			
			// completePay met an unknown inapp product and refreshed the list, so pending
			// transactions are checked again now that the product can be found.
			if  (mBProRestore)
			{
				mBProRestore = false;
				GooglePayUtil.getInstance().checkTransactions();
			}
		}
		
		// A failure is reported as PAYSTATU_PROFA only while a pay request is pending; otherwise
		// it is just logged.
		public void onFailedQueryProducts(int code) {
			//商品查询失败，可以再次主动查询
			Log.i(TAG, "onFailedQueryProducts:" + code);
			if (mBHandle)
			{
				mBHandle = false;
				JSONObject obj = new JSONObject();
				try {
					obj.put("code", PAYSTATU_PROFA);
					if (mListener != null)
					{
						mListener.GooglePayResult(obj);
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				} 			
			}
		}
		
		// Each pending transaction goes through completePay with mBRestore set, so it is reported
		// as code 1. completePay clears the flags, so they are set again on every iteration. A
		// pending pay request is not replayed here, since completePay clears mBHandle, and the
		// caller must call pay again.
		public void onFinishQueryTransactions(SparseArray<SKProductTransaction> arr, String itemType) {
			//查询order结果
			String strInfo = "finish query transactions:" + arr.toString() + "\nitemType:" +  itemType;
			Log.i(TAG, strInfo);
			if (arr.size()>0)
			{
				Log.i(TAG, "now have no process trasactions");
				for (int i=0; i<arr.size(); i++) 
				{
					mBCheck = true;
					mBRestore = true;
					completePay(arr.get(i));
				}
			}
			else if (mBHandle)
			{
				// With no pending transactions, the request is marked checked and replayed, so
				// this time pay starts the real purchase.
				mBHandle = false;
				mBCheck = true;
				pay(curProductData);
			}

		}
		
		public void onFailedQueryTransactions(int code) {
			//查询失败
			Log.i(TAG, "failed query transactions");
			// A failed query does not block the purchase: the request is marked checked and the
			// purchase goes ahead.
			if (mBHandle)
			{
				mBHandle = false;
				mBCheck = true;
				pay(curProductData);
			}
			
		}
		
		public void onFinishConsumeProduct() {
			//消耗商品成功
			Log.i(TAG, "complete consume product");
		}

		public void onFailedConsumeProduct() {
			//消耗商品失败
			Log.i(TAG, "failed consume product");
		}
		

		public void onFinishPayProduct(SKProductTransaction transaction) {
			completePay(transaction);
		}
		
		// Codes 1 and -1005 are reported as a user cancel (PAYSTATU_CAN); any other code is
		// reported as PAYSTATU_FAL.
		public void onFailedPayProduct(int code) {
			mBHandle = false;
			mBRestore = false;
			mBCheck = false;
			//1 用户取消订单，-1005 用户主动取消
			if(code == 1 || code == -1005)
			{
				payError(PAYSTATU_CAN);
			}
			else
			{
				payError(PAYSTATU_FAL);
			}
			Log.i(TAG, "pay failed code:" + code);
		}
	};
	
	//初始化所有商品
	public void initProduct(final String json)
	{
		Log.i(TAG, "init lua Json:" + json);
		// Expects JSON such as {"subsProductList":[...],"inappProductList":[...]}. IDs are merged
		// without duplicates into lists that persist across calls, and each present key triggers a
		// query for the whole list of that type. init is asynchronous, so on a first call the
		// queries run only if isCanBuy already allows them.
		mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	if (!mServiceInit)
        		{
        			Log.i(TAG, "mServiceInit is nil init");
        			init(mContext, mActivity);
        		}
        		else
        		{
        			Log.i(TAG, "mServiceInit is not nil");
        		}
            	
            	JSONObject obj;
    			try {
    				obj = new JSONObject(json);
    				if(obj.has("subsProductList"))
    				{
    					JSONArray arr = obj.getJSONArray("subsProductList");
    					for (int i=0; i<arr.length(); i++)
    					{
    						if (arr.getString(i) != null)
    						{
    							boolean needAdd = true;
    							for (int j=0; j<mSubsProductsStrArr.size(); j++)
        						{
        								if (arr.getString(i).equals(mSubsProductsStrArr.get(j)))
        								{
        									needAdd = false;
        									break;
        								}
        						}
    							if (needAdd)
    							{
    								mSubsProductsStrArr.add(arr.getString(i));
    								
    							}
    						}
    					}
    					
    					if (SKPaymentCenter.defaultPayment().isCanBuy())
        				{
        					SKPaymentCenter.defaultPayment().queryProuctsAsyn("subs",mSubsProductsStrArr);
        				}
    				}
    				
    				if(obj.has("inappProductList"))
    				{
    					JSONArray arr = obj.getJSONArray("inappProductList");
    					for (int i=0; i<arr.length(); i++)
    					{
    						if (arr.getString(i) != null)
    						{
    							boolean needAdd = true;
    							for (int j=0; j<mInAppProductsStrArr.size(); j++)
        						{
        								if (arr.getString(i).equals(mInAppProductsStrArr.get(j)))
        								{
        									needAdd = false;
        									break;
        								}
        						}
    							if (needAdd)
    							{
    								mInAppProductsStrArr.add(arr.getString(i));
    							}
    						}
    					}
    					
    					Log.i(TAG, "inappProductList func--------------------------");
    					if (SKPaymentCenter.defaultPayment().isCanBuy())
        				{
        					SKPaymentCenter.defaultPayment().queryProuctsAsyn("inapp",mInAppProductsStrArr);
        				}
    				}
    			} catch (JSONException e) {
    				e.printStackTrace();
    			}
            }
        });
	}
	
	//错误通知
	protected void payError(int code)
	{
		// Sends only the code, then clears all three flags so that the next pay starts again with
		// a transaction check.
		JSONObject obj = new JSONObject();
		try {
			obj.put("code", code);
			if (mListener != null)
			{
				mListener.GooglePayResult(obj);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		} 
		
		mBHandle = false;
		mBRestore = false;
		mBCheck = false;
	}
	
	//完成交易通知
	protected void completePay(SKProductTransaction transaction)
	{
		Log.i(TAG, "completePay:" + transaction.toString());
		
		JSONObject obj = new JSONObject();
		
		try {
			// State is cleared before the listener is called, so the listener may start a new
			// pay(). The restore flag is kept first, so a checked transaction is reported as 1.
			boolean bRestore = mBRestore;
			mBHandle = false;
			mBRestore = false;
			mBCheck = false;
			// A cached product supplies the price, currency and title. Otherwise the test ID gets
			// fixed values, and any other ID is reported as PAYSTATU_PROFA. The listener receives
			// obj in every case.
			SKProduct product = getProduct(transaction.productId);
			if (product != null)
			{
				if (bRestore)
				{
					obj.put("code", 1);
				}
				else
				{
					obj.put("code", 0);
				}
				
				obj.put("price", product.price);
				obj.put("currency", product.currency);
				// The purchase token, not orderId, is sent as "order", matching the token that
				// finishTransaction takes.
				obj.put("order", transaction.purchaseToken);
				obj.put("origin", transaction.originStr);
				obj.put("signatures", transaction.signatures);
				obj.put("productId", transaction.productId);
				obj.put("name", product.title);
				obj.put("date", transaction.purchaseTime);
			}
			else
			{
				// Google's static test product ID has no cached product, so it gets a fixed price,
				// currency and name.
				if (transaction.productId.equals("android.test.purchased"))
				{
					if (bRestore)
					{
						obj.put("code", 1);
					}
					else
					{
						obj.put("code", 0);
					}
					
					obj.put("price", "$6");
					obj.put("currency", "USD");
					obj.put("order", transaction.purchaseToken);
					obj.put("origin", transaction.originStr);
					obj.put("signatures", transaction.signatures);
					obj.put("productId", transaction.productId);
					obj.put("name", "test");
					obj.put("date", transaction.purchaseTime);
				}
				else
				{
					obj.put("code", PAYSTATU_PROFA);
					
					//if the transaction from inapp
					boolean bNeedCheck = false;
					for (int i=0; i<mInAppProductsStrArr.size(); i++)
					{
						if (transaction.productId.equals(mInAppProductsStrArr.get(i)))
						{
							bNeedCheck = true;
							break;
						}
					}
					
					// Only known inapp IDs trigger a product re-query. mBProRestore makes
					// onFinishQueryProducts run checkTransactions again, so the transaction is
					// reported once its product is cached.
					if (bNeedCheck)
					{
						mBProRestore = true;
						SKPaymentCenter.defaultPayment().queryProuctsAsyn("inapp",mInAppProductsStrArr);
					}
				}
			}
			
			if (mListener != null)
			{
				mListener.GooglePayResult(obj);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	//用这一步来告诉Google交易已经完成。
	public void finishTransaction(final String puchaseToken, final String productId)
	{
		Log.i(TAG, "finishTransaction: productId:" + productId);
		// The consume runs on the UI thread. Its outcome is only logged by onFinishConsumeProduct
		// or onFailedConsumeProduct, and nothing reaches the listener.
		mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	SKPaymentCenter.defaultPayment().consumeProductAsyn(puchaseToken, productId);
            }
        });
	}

	//手动调用，查询是否还有未处理合法订单。
	public void checkTransactions()
	{
		Log.i(TAG, "checkTransactions");
		// Only inapp transactions are queried; subscriptions are not checked. Results arrive in
		// onFinishQueryTransactions or onFailedQueryTransactions.
		mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	SKPaymentCenter.defaultPayment().queryTransactionsAsyn("inapp");
            }
        });
	}
	
	/**
	 * Expects JSON such as {"itemType":"inapp","productId":"...","extra":"..."}. On a first call
	 * mBHandle is set and mBCheck is false, so only checkTransactions runs. The query callback
	 * then either reports pending transactions or clears mBHandle and calls pay again with mBCheck
	 * true, which reaches the real purchase branch.
	 */
	public void pay(final String jsonStr)
	{
		Log.i(TAG, "pay");
		if (!mServiceInit)
		{
			payError(PAYSTATU_NOOPEN);
			Log.i(TAG, "mServiceInit is nil return PAYSTATU_NOOPEN");
		}
		else
		{
			if (mBHandle)
			{
				// A second request while one is pending is dropped without any listener call.
				Log.i(TAG, "already a pay request process");
			}
			else if (!SKPaymentCenter.defaultPayment().isCanBuy()){
				payError(PAYSTATU_NOOPEN);
				Log.i(TAG, "SKPaymentCenter defaultPayment isCanBuy return");
			}
			else
			{
				mBHandle = true;
				curProductData = jsonStr;
				
				String itemType = "";
				try {
					JSONObject item = new JSONObject(jsonStr);
					if (item.has("itemType"))
					{
						itemType = item.getString("itemType");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					payError(PAYSTATU_ERROR);
					Log.i(TAG, "try catch error");
				} 
				
				curItemType = itemType;
				Log.i(TAG, "pay message:" + jsonStr + "\nitemType:" + itemType);
				
				// mBCheck is false on the first call and after every error or completion, since
				// payError and completePay reset it, so each new purchase begins with a
				// transaction check.
				if (!mBCheck)
				{
					//检测订单
					Log.i(TAG, "check my transactions");
					checkTransactions();
				}
				else
				{
					//start pay real
					Log.i(TAG, "start pay real");
					mActivity.runOnUiThread(new Runnable() {
			            @Override
			            public void run() {
							try {
								JSONObject obj = new JSONObject(jsonStr);
								if (obj.has("productId") && obj.has("extra"))
								{
									String productId = obj.getString("productId");
									String extra = obj.getString("extra");
									
									Log.i(TAG, "pay message:" + productId);
									
									// Other item types start nothing and are a bad request.
									if (curItemType.equals("subs"))
									{
										SKPaymentCenter.defaultPayment().paySubsProduct(productId,extra);
									}
									else if (curItemType.equals("inapp"))
									{
										SKPaymentCenter.defaultPayment().payInAppProduct(productId,extra);
									}
									else
									{
										payError(PAYSTATU_ERROR);
									}
								}
								else
								{
									payError(PAYSTATU_ERROR);
								}
								
							} catch (JSONException e) {
								e.printStackTrace();
								payError(PAYSTATU_ERROR);
							} 
			            }
			        });
				}
			}
		}
	}
}
