// Stand-in for the Facebook SDK (see com.facebook.AccessToken).
package com.facebook.share.model;

import android.graphics.Bitmap;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * Keeps only each photo's bitmap and drops the rest of SharePhoto, unlike the Facebook SDK, whose
 * content holds the whole photos.
 */
public class SharePhotoContent extends ShareContent {
    private final ArrayList<Bitmap> mBitmaps;

    private SharePhotoContent(ArrayList<Bitmap> bitmaps) {
        mBitmaps = bitmaps;
    }

    @Override
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("photos", mBitmaps);
        return bundle;
    }

    public static class Builder {
        private final ArrayList<Bitmap> mBitmaps = new ArrayList<Bitmap>();

        public Builder addPhoto(SharePhoto photo) {
            mBitmaps.add(photo.bitmap);
            return this;
        }

        public SharePhotoContent build() {
            return new SharePhotoContent(mBitmaps);
        }
    }
}
