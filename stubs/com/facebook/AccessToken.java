// Stand-in for com.facebook.AccessToken (Facebook SDK, sign-in service; here never signed in):
// no token is ever issued, so the current token is always null.
package com.facebook;

import java.util.Date;

public final class AccessToken {
    private final String mToken;
    private final Date mExpires;

    private AccessToken(String token, Date expires) {
        mToken = token;
        mExpires = expires;
    }

    public static AccessToken getCurrentAccessToken() {
        return null;
    }

    public String getToken() {
        return mToken;
    }

    public boolean isExpired() {
        return new Date().after(mExpires);
    }
}
