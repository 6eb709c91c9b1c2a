// Stand-in for com.facebook.login.LoginResult (Facebook SDK, sign-in service; here never signed in):
// no login ever succeeds, so none is ever made.
package com.facebook.login;

public class LoginResult {

    private LoginResult() {
    }
}
