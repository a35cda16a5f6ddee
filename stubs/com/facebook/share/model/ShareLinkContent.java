// Stand-in for the Facebook SDK (see com.facebook.AccessToken).
package com.facebook.share.model;

import android.net.Uri;
import android.os.Bundle;

public class ShareLinkContent extends ShareContent {
    private final Uri mContentUrl;

    private ShareLinkContent(Uri contentUrl) {
        mContentUrl = contentUrl;
    }

    @Override
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("url", mContentUrl);
        return bundle;
    }

    public static class Builder {
        private Uri mContentUrl = null;

        public Builder setContentUrl(Uri contentUrl) {
            mContentUrl = contentUrl;
            return this;
        }

        /**
         * Keeps only the content URL; the SDK's share content carries more, such as a hashtag.
         */
        public ShareLinkContent build() {
            return new ShareLinkContent(mContentUrl);
        }
    }
}
