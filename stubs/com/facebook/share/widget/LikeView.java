// Stand-in for the Facebook SDK (see com.facebook.AccessToken): a plain button with the word "Like".
package com.facebook.share.widget;

import android.content.Context;
import android.widget.Button;
import android.widget.FrameLayout;

public class LikeView extends FrameLayout {
    public enum ObjectType {
        DEFAULT,
    }

    private String mObjectId = null;
    private ObjectType mObjectType = null;

    public LikeView(Context context) {
        super(context);
        Button button = new Button(context);
        button.setText("Like");
        addView(button);
    }

    public void setObjectIdAndType(String objectId, ObjectType objectType) {
        mObjectId = objectId;
        mObjectType = objectType;
    }
}
