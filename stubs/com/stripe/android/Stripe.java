// Stand-in for the Stripe Android SDK 8.x (com.stripe.android.Stripe). Card tokens are made by Stripe's servers,
// which cannot be reached from here: createToken answers onError, so nothing gets paid. Only a test may have it
// hand out a token, through setTestTokenId.
package com.stripe.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.stripe.android.model.Card;
import com.stripe.android.model.Token;

import java.io.IOException;

public class Stripe {
    private static volatile String testTokenId;

    public Stripe(Context context, String publishableKey) {
    }

    /** For tests only: the id of the token later createToken calls hand out; null resets. */
    public static void setTestTokenId(String tokenId) {
        testTokenId = tokenId;
    }

    /** Answers on the main thread. */
    public void createToken(Card card, final TokenCallback callback) {
        final String tokenId = testTokenId;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (tokenId != null) {
                    callback.onSuccess(new Token(tokenId));
                } else {
                    callback.onError(new IOException("Stripe API not reachable"));
                }
            }
        });
    }
}
