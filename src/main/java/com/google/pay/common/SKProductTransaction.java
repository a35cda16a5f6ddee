/*
 * Parses a purchase JSON string into public fields, keeping the raw string in originStr and
 * passing the signature through Base64Util.encodeString into signatures.
 */
package com.google.pay.common;

import org.json.JSONException;
import org.json.JSONObject;

public class SKProductTransaction {
	public String orderId = "";
	public String packageName = "";
	public String productId = "";
	public long purchaseTime = 0;
	public String purchaseToken = "";
	public String developerPayload = "";
	public String signatures = "";
	public String originStr = "";
	
	/**
	 * A missing key leaves that field at its default, an empty string or 0. A parse failure is
	 * only printed, and originStr and signatures are still set afterwards, so malformed input
	 * yields a transaction with empty fields but its raw text kept.
	 */
	public SKProductTransaction(String jsonStr, String signature)
	{
		try
		{
			JSONObject obj = new JSONObject(jsonStr);
			if(obj.has("orderId")) this.orderId = obj.getString("orderId");
			if(obj.has("packageName")) this.packageName = obj.getString("packageName");
			if(obj.has("productId")) this.productId = obj.getString("productId");
			if(obj.has("purchaseTime")) this.purchaseTime = obj.getLong("purchaseTime");
			if(obj.has("purchaseToken")) this.purchaseToken = obj.getString("purchaseToken");
			if(obj.has("developerPayload")) this.developerPayload = obj.getString("developerPayload");
		}
		catch(JSONException e)
		{
			e.printStackTrace();
		}
		this.originStr = jsonStr;
		this.signatures =  Base64Util.encodeString(signature);
	}

}
