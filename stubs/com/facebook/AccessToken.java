// Stand-in for Facebook's AccessToken (sign-in SDK): the token and user id a login gave.
package com.facebook;

/**
 * A signed-in user's token. Plain fields, so gson can store it and read it back.
 */
public class AccessToken {
    private String token;
    private String userId;

    public AccessToken(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }
}
