/*
 * Binds to the Play Store's billing service and wraps its product query, owned-purchase query,
 * consume and buy calls behind one shared instance. startService must run first, and its
 * connection must arrive before any request, because every request reads mService and mContext;
 * setPayListener must also come before the first request. Each request is posted to the main
 * looper and ends in exactly one success or one failure method of the single listener. A buy opens
 * the store's purchase screen and finishes only when the hosting activity passes that screen's
 * result to handleProcessPayResult.
 */
package com.google.pay.common;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;
import android.util.SparseArray;

import com.android.vending.billing.IInAppBillingService;
import com.zenderia.common.libgooglepay.GooglePayUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Google Play's in-app billing service, version 3: binds to the store and runs each request
 * against it. Every result reaches the SKPayListener on the main thread after the call returned.
 */
public class SKPaymentCenter {
	static String TAG = "SKPAYMENTCENTER";
	static final int API_VERSION = 3;
	static final int RESULT_OK = 0;
	static final int RESULT_BILLING_UNAVAILABLE = 3;
	/**
	 * Failure codes raised here are negative, which keeps them apart from the store's own
	 * RESPONSE_CODE values that the failure callbacks also pass through unchanged.
	 */
	static final int REMOTE_EXCEPTION = -1001; //服务调用异常
	static final int BAD_RESPONSE = -1002; //返回数据无法解析
	static final int SEND_INTENT_FAILED = -1004; //无法打开购买界面
	static final int USER_CANCELLED = -1005; //用户主动取消

	/**
	 * Created lazily by defaultPayment and kept for the life of the process; Host.reset in the
	 * tests clears it through reflection.
	 */
	protected static SKPaymentCenter mInstance = null;

	protected Context mContext = null;
	/**
	 * Starts the purchase screen, so this activity's onActivityResult has to reach
	 * handleProcessPayResult for a buy to finish.
	 */
	protected Activity mActivity = null;
	protected ServiceConnection mConnection = null;
	/**
	 * Null until the connection arrives, and null again after a disconnect or stopService.
	 */
	protected IInAppBillingService mService = null;
	/**
	 * Set from isBillingSupported for the inapp type only; subscriptions are not checked.
	 */
	protected boolean mCanBuy = false;
	/**
	 * Shared by all requests and must be set before the first one, because the posted runnables
	 * call it directly.
	 */
	protected SKPayListener mListener = null;

	/**
	 * Gets one call per connection. onFinishBindService fires even when billing is unsupported, so
	 * isCanBuy is what tells those two cases apart.
	 */
	public interface BindServiceListener {
		public void onFinishBindService();
		public void onFailedBindService(int code);
	}

	public interface SKPayListener {
		public void onFinishQueryProducts(SparseArray<SKProduct> arr, String itemType);
		public void onFailedQueryProducts(int code);
		public void onFinishQueryTransactions(SparseArray<SKProductTransaction> arr, String itemType);
		public void onFailedQueryTransactions(int code);
		public void onFinishConsumeProduct();
		public void onFailedConsumeProduct();
		public void onFinishPayProduct(SKProductTransaction transaction);
		public void onFailedPayProduct(int code);
	}

	public static SKPaymentCenter defaultPayment()
	{
		if (mInstance == null)
		{
			mInstance = new SKPaymentCenter();
		}
		return mInstance;
	}

	public void setPayListener(SKPayListener listener)
	{
		mListener = listener;
	}

	/**
	 * Answered once the service is connected: whether the store supports in-app billing.
	 */
	public boolean isCanBuy()
	{
		return mCanBuy;
	}

	/**
	 * Keeps the context and activity that later requests use, then asks the system to bind. A
	 * connected service reaches the listener later, while a bind the system refuses is reported
	 * before this method returns.
	 */
	public void startService(Context ctx, Activity activity, String key, final BindServiceListener listener)
	{
		mContext = ctx;
		mActivity = activity;
		mConnection = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder binder) {
				mService = IInAppBillingService.Stub.asInterface(binder);
				if (mService == null)
				{
					listener.onFailedBindService(RESULT_BILLING_UNAVAILABLE);
					return;
				}
				try {
					// Only a RESULT_OK answer enables buying; any other store code still counts as
					// a finished bind.
					mCanBuy = mService.isBillingSupported(API_VERSION, mContext.getPackageName(), "inapp") == RESULT_OK;
					listener.onFinishBindService();
				} catch (RemoteException e) {
					listener.onFailedBindService(REMOTE_EXCEPTION);
				}
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				// The connection stays registered, so under BIND_AUTO_CREATE the system may
				// connect again, and onServiceConnected would then call the same listener a second
				// time.
				mService = null;
				mCanBuy = false;
			}
		};
		// The platform rejects implicit service intents, so the bind names the Play Store package
		// explicitly.
		Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		intent.setPackage("com.android.vending");
		if (!ctx.bindService(intent, mConnection, Context.BIND_AUTO_CREATE))
		{
			// Cleared so that stopService doesn't unbind a connection that never bound.
			mConnection = null;
			listener.onFailedBindService(RESULT_BILLING_UNAVAILABLE);
		}
	}

	public void stopService()
	{
		if (mConnection != null)
		{
			mContext.unbindService(mConnection);
			mConnection = null;
		}
		mService = null;
		mCanBuy = false;
	}

	/**
	 * A new Handler on the main looper is made for each request. The runnable runs after the
	 * current main-thread message, so even a call made on the main thread returns before its
	 * listener fires. The remote calls themselves also run on the main thread.
	 */
	protected void post(Runnable runnable)
	{
		new Handler(Looper.getMainLooper()).post(runnable);
	}

	public void queryProuctsAsyn(final String itemType, List<String> productIds)
	{
		// Copied now, so later changes to the caller's list don't reach the posted query.
		final ArrayList<String> skus = new ArrayList<String>(productIds);
		post(new Runnable() {
			@Override
			public void run() {
				try {
					Bundle query = new Bundle();
					query.putStringArrayList("ITEM_ID_LIST", skus);
					Bundle details = mService.getSkuDetails(API_VERSION, mContext.getPackageName(), itemType, query);
					int code = details.getInt("RESPONSE_CODE");
					if (code != RESULT_OK)
					{
						mListener.onFailedQueryProducts(code);
						return;
					}
					SparseArray<SKProduct> arr = new SparseArray<SKProduct>();
					// Keys come from arr.size(), so the entries keep the store's DETAILS_LIST
					// order; for example, two details get keys 0 and 1.
					for (String json : details.getStringArrayList("DETAILS_LIST"))
					{
						arr.put(arr.size(), new SKProduct(json));
					}
					mListener.onFinishQueryProducts(arr, itemType);
				} catch (RemoteException e) {
					mListener.onFailedQueryProducts(REMOTE_EXCEPTION);
				} catch (JSONException e) {
					mListener.onFailedQueryProducts(BAD_RESPONSE);
				}
			}
		});
	}

	public void queryTransactionsAsyn(final String itemType)
	{
		post(new Runnable() {
			@Override
			public void run() {
				try {
					Bundle owned = mService.getPurchases(API_VERSION, mContext.getPackageName(), itemType, null);
					int code = owned.getInt("RESPONSE_CODE");
					if (code != RESULT_OK)
					{
						mListener.onFailedQueryTransactions(code);
						return;
					}
					ArrayList<String> purchases = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
					ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
					SparseArray<SKProductTransaction> arr = new SparseArray<SKProductTransaction>();
					// Purchase data and signatures are paired by index, so the two lists are read
					// as having the same length.
					for (int i=0; i<purchases.size(); i++)
					{
						arr.put(i, new SKProductTransaction(purchases.get(i), signatures.get(i)));
					}
					mListener.onFinishQueryTransactions(arr, itemType);
				} catch (RemoteException e) {
					mListener.onFailedQueryTransactions(REMOTE_EXCEPTION);
				}
			}
		});
	}

	public void consumeProductAsyn(final String purchaseToken, final String productId)
	{
		post(new Runnable() {
			@Override
			public void run() {
				Log.i(TAG, "consume " + productId);
				try {
					// Any code other than RESULT_OK, and any RemoteException, ends in
					// onFailedConsumeProduct, which carries no code.
					if (mService.consumePurchase(API_VERSION, mContext.getPackageName(), purchaseToken) == RESULT_OK)
					{
						mListener.onFinishConsumeProduct();
						return;
					}
				} catch (RemoteException e) {
					e.printStackTrace();
				}
				mListener.onFailedConsumeProduct();
			}
		});
	}

	public void payInAppProduct(String productId, String extra)
	{
		payProduct(productId, "inapp", extra);
	}

	public void paySubsProduct(String productId, String extra)
	{
		payProduct(productId, "subs", extra);
	}

	/**
	 * Opens the store's purchase screen; its answer comes back through handleProcessPayResult.
	 */
	protected void payProduct(final String productId, final String itemType, final String extra)
	{
		post(new Runnable() {
			@Override
			public void run() {
				try {
					// extra goes to the store as the developer payload; BillingTest reads it back
					// as the purchase's developerPayload.
					Bundle buy = mService.getBuyIntent(API_VERSION, mContext.getPackageName(), productId, itemType, extra);
					int code = buy.getInt("RESPONSE_CODE");
					if (code != RESULT_OK)
					{
						mListener.onFailedPayProduct(code);
						return;
					}
					PendingIntent pendingIntent = buy.getParcelable("BUY_INTENT");
					// The request code GooglePayUtil.PAY_CODE lets handleProcessPayResult pick out
					// this result. When the screen opens, no listener call happens here.
					mActivity.startIntentSenderForResult(pendingIntent.getIntentSender(), GooglePayUtil.PAY_CODE, new Intent(), 0, 0, 0);
				} catch (RemoteException e) {
					mListener.onFailedPayProduct(REMOTE_EXCEPTION);
				} catch (IntentSender.SendIntentException e) {
					mListener.onFailedPayProduct(SEND_INTENT_FAILED);
				}
			}
		});
	}

	/**
	 * Takes only the purchase screen's result; other request codes are left to their owners.
	 */
	public void handleProcessPayResult(int requestCode, final int resultCode, final Intent data)
	{
		if (requestCode != GooglePayUtil.PAY_CODE)
		{
			return;
		}
		post(new Runnable() {
			@Override
			public void run() {
				if (resultCode == Activity.RESULT_CANCELED)
				{
					mListener.onFailedPayProduct(USER_CANCELLED);
					return;
				}
				// A missing RESPONSE_CODE extra counts as RESULT_OK, and missing data counts as
				// BAD_RESPONSE. So RESULT_OK with both purchase extras succeeds, and RESULT_OK
				// with null data fails with BAD_RESPONSE. Any other activity result fails with the
				// extra's code, which is RESULT_OK when the extra is absent.
				int code = data == null ? BAD_RESPONSE : data.getIntExtra("RESPONSE_CODE", RESULT_OK);
				if (resultCode == Activity.RESULT_OK && code == RESULT_OK)
				{
					mListener.onFinishPayProduct(new SKProductTransaction(
							data.getStringExtra("INAPP_PURCHASE_DATA"), data.getStringExtra("INAPP_DATA_SIGNATURE")));
				}
				else
				{
					mListener.onFailedPayProduct(code);
				}
			}
		});
	}
}
