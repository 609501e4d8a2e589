/* Stand-in for the Facebook SDK's FacebookCallback (sign-in and social services, not served): the result listener
   the stand-in login, dialogs and ShareApi call. */
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
