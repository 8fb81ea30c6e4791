// Stand-in for Facebook's FacebookCallback (sign-in SDK).
package com.facebook;

/**
 * How a Facebook request (here the login) reports its outcome.
 */
public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
