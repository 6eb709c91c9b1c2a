// Stand-in for com.facebook.FacebookException (Facebook SDK, sign-in service; here never signed in).
package com.facebook;

public class FacebookException extends RuntimeException {

    public FacebookException() {
        super();
    }

    public FacebookException(String message) {
        super(message);
    }
}
