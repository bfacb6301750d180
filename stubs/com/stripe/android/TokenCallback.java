// Stand-in for the Stripe Android SDK 8.x (com.stripe.android.TokenCallback): the answer to Stripe.createToken.
package com.stripe.android;

import com.stripe.android.model.Token;

public interface TokenCallback {
    void onError(Exception error);

    void onSuccess(Token token);
}
