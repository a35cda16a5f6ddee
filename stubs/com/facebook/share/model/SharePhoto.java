// Stand-in for the Facebook SDK (see com.facebook.AccessToken).
package com.facebook.share.model;

import android.graphics.Bitmap;

public class SharePhoto {
    final Bitmap bitmap;

    private SharePhoto(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public static class Builder {
        private Bitmap mBitmap = null;

        public Builder setBitmap(Bitmap bitmap) {
            mBitmap = bitmap;
            return this;
        }

        /**
         * Only the bitmap; the SDK's photo also keeps a URL and a caption.
         */
        public SharePhoto build() {
            return new SharePhoto(mBitmap);
        }
    }
}
