// Stand-in for com.facebook.AccessTokenTracker (Facebook SDK, sign-in service; here never signed in).
// The program only declares a field of this type.
package com.facebook;

public abstract class AccessTokenTracker {
}
