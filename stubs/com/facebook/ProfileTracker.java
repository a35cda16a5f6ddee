// Stand-in for the Facebook SDK (see AccessToken): tracks from the moment it is made until
// stopTracking.
package com.facebook;

public abstract class ProfileTracker {
    public ProfileTracker() {
        Profile.sTrackers.add(this);
    }

    public void stopTracking() {
        Profile.sTrackers.remove(this);
    }

    protected abstract void onCurrentProfileChanged(Profile newProfile, Profile oldProfile);
}
