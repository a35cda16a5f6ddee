// Stand-in for the Facebook SDK (see com.facebook.AccessToken): what the share screen is handed.
package com.facebook.share.model;

import android.os.Bundle;

public abstract class ShareContent {
    public abstract Bundle toBundle();
}
