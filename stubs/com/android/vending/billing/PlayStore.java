// Stand-in for the Play Store's in-app billing service: a store is not rebuilt. It sells the
// products of the listing (product details JSON) that whoever installs it hands in, owns no
// purchases at first and answers unpaid: a buy request is cancelled by the buyer (response 1).
// Only a test may make it paid, by overriding isPaid; then a buy request gives a buy intent whose
// extras are what the purchase screen hands back, and the purchase stays owned until consumed.
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayStore extends IInAppBillingService.Stub {
    static final int RESULT_OK = 0;
    static final int RESULT_USER_CANCELED = 1;
    static final int RESULT_ERROR = 6;
    static final int RESULT_ITEM_NOT_OWNED = 8;

    private final Context mContext;
    /** productId to its details JSON. */
    private final Map<String, String> mListing = new LinkedHashMap<String, String>();
    /** purchaseToken to {type, purchase JSON, signature}. */
    private final Map<String, String[]> mOwned = new LinkedHashMap<String, String[]>();
    private final KeyPair mKeys;
    private int mOrders = 0;

    public PlayStore(Context context, List<String> productDetails) throws JSONException, GeneralSecurityException {
        mContext = context;
        for (String details : productDetails) {
            mListing.put(new JSONObject(details).getString("productId"), details);
        }
        mKeys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
    }

    protected boolean isPaid() {
        return false;
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        // Always OK whatever the API version or type, unlike the Play Store, which can answer that
        // billing is unavailable.
        return RESULT_OK;
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        ArrayList<String> details = new ArrayList<String>();
        for (String id : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
            if (mListing.containsKey(id)) {
                details.add(mListing.get(id));
            }
        }
        Bundle result = response(RESULT_OK);
        result.putStringArrayList("DETAILS_LIST", details);
        return result;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        if (!isPaid()) {
            return response(RESULT_USER_CANCELED);
        }
        // Nothing checks whether the sku is already owned: the Play Store answers 7 for that,
        // while here each paid call sells again.
        try {
            String token = UUID.randomUUID().toString();
            String purchase = new JSONObject()
                    .put("orderId", "ORDER." + (++mOrders))
                    .put("packageName", packageName)
                    .put("productId", sku)
                    .put("purchaseTime", System.currentTimeMillis())
                    .put("purchaseToken", token)
                    .put("developerPayload", developerPayload).toString();
            // Signs with the key pair made in the constructor, not with the app's Play license key
            // as the Play Store does.
            Signature signer = Signature.getInstance("SHA1withRSA");
            signer.initSign(mKeys.getPrivate());
            signer.update(purchase.getBytes(StandardCharsets.UTF_8));
            String signature = Base64.encodeToString(signer.sign(), Base64.NO_WRAP);
            mOwned.put(token, new String[] {type, purchase, signature});

            Intent screenResult = new Intent("com.android.vending.billing.PURCHASE")
                    .putExtra("RESPONSE_CODE", RESULT_OK)
                    .putExtra("INAPP_PURCHASE_DATA", purchase)
                    .putExtra("INAPP_DATA_SIGNATURE", signature);
            Bundle result = response(RESULT_OK);
            result.putParcelable("BUY_INTENT", PendingIntent.getActivity(mContext, 0, screenResult,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            return result;
        } catch (JSONException | GeneralSecurityException e) {
            return response(RESULT_ERROR);
        }
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        ArrayList<String> purchases = new ArrayList<String>();
        ArrayList<String> signatures = new ArrayList<String>();
        for (String[] owned : mOwned.values()) {
            if (owned[0].equals(type)) {
                purchases.add(owned[1]);
                signatures.add(owned[2]);
            }
        }
        // Unlike the Play Store, it gives no INAPP_PURCHASE_ITEM_LIST and no continuation token,
        // and it ignores the continuation token passed in.
        Bundle result = response(RESULT_OK);
        result.putStringArrayList("INAPP_PURCHASE_DATA_LIST", purchases);
        result.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return result;
    }

    @Override
    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        return mOwned.remove(purchaseToken) != null ? RESULT_OK : RESULT_ITEM_NOT_OWNED;
    }

    private static Bundle response(int code) {
        Bundle result = new Bundle();
        result.putInt("RESPONSE_CODE", code);
        return result;
    }
}
