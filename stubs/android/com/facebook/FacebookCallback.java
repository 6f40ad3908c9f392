// Stand-in for the Facebook login SDK's FacebookCallback: the three outcomes of a login.
package com.facebook;

/**
 * Receives the outcome of a Facebook login.
 */
public interface FacebookCallback<T> {
    void onSuccess(T result);

    void onCancel();

    void onError(FacebookException error);
}
