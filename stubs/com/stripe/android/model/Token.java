// Stand-in for the Stripe Android SDK 8.x (com.stripe.android.model.Token): a card token the payment server charges.
package com.stripe.android.model;

public class Token {
    private final String id;

    public Token(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
