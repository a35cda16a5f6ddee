// Stand-in for the Facebook SDK (see AccessToken): the signed-in user's profile, set by LoginManager
// shortly after the login, as Facebook's servers answer.
package com.facebook;

import java.util.ArrayList;
import java.util.List;

public class Profile {
    private static Profile sCurrent = null;
    static final List<ProfileTracker> sTrackers = new ArrayList<ProfileTracker>();

    private final String mId;
    private final String mName;

    public Profile(String id, String name) {
        mId = id;
        mName = name;
    }

    public static Profile getCurrentProfile() {
        return sCurrent;
    }

    /** A change is told to each ProfileTracker that is tracking. */
    public static void setCurrentProfile(Profile profile) {
        Profile old = sCurrent;
        if (old == profile) {
            return;
        }
        sCurrent = profile;
        for (ProfileTracker tracker : new ArrayList<ProfileTracker>(sTrackers)) {
            tracker.onCurrentProfileChanged(profile, old);
        }
    }

    /** The profile comes with the login here, so there is nothing more to fetch. */
    public static void fetchProfileForCurrentAccessToken() {
    }

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public String getLink() {
        return "https://www.facebook.com/" + mId;
    }
}
