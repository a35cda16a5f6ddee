package com.google.pay.common;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One product as the store lists it. Two products are equal when their productId is.
 */
public class SKProduct {
	public String productId = "";
	public String price = "";
	public String currency = "";
	public String title = "";

	public SKProduct(String jsonStr) throws JSONException
	{
		JSONObject obj = new JSONObject(jsonStr);
		this.productId = obj.getString("productId");
		this.price = obj.optString("price");
		this.currency = obj.optString("price_currency_code");
		this.title = obj.optString("title");
	}

	@Override
	public boolean equals(Object other)
	{
		return other instanceof SKProduct && productId.equals(((SKProduct) other).productId);
	}

	@Override
	public int hashCode()
	{
		return productId.hashCode();
	}
}
