/*
 * Turns a card into a Stripe token id and reports either that id or a numeric error code. The
 * constructor starts the work at once, with local card checks first. Only a fully valid card leads
 * to a server request for the publishable key, and then to Stripe's createToken with that key.
 */
package com.callatro.lib.pay;

import android.content.Context;

import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.base.UserConfig;
import com.callatro.lib.common.device.MessageBuilder;
import com.callatro.lib.common.api.ElinkApi;
import com.f.a.f;
import com.stripe.android.Stripe;
import com.stripe.android.TokenCallback;
import com.stripe.android.model.Card;
import com.stripe.android.model.Token;

import b.c.b_2;

public class StripeTokenFetcher {

    private TokenCallback2 callback;

    public StripeTokenFetcher(Context context, Card card, TokenCallback2 callback) {
        // The callback is stored before requestToken runs because invalid cards are reported
        // synchronously, before the constructor returns.
        this.callback = callback;
        requestToken(context, card);
    }

    private void requestToken(final Context context, final Card card) {
        if (card == null) {
            this.callback.onError2(100);
            return;
        }
        // The checks run in a fixed order, so a card with both a bad number and a bad CVC reports
        // 102, never 104. Code 105 covers a card that fails validateCard while passing all three
        // separate checks.
        if(card.validateCard()){
            ElinkApi.getInstance().inviteMember(UserConfig.getCurrentUsername(), UserConfig.getLoginToken(), AppContext.getInstance().getConfig().getKeyCp()).a(new b_2() {
                @Override
                public void call(Object o) {
                    handleResponse((String) o);
                }

                public void handleResponse(String res) {
                    f.c("StripePay--getStripeTokenFromServer---res = "+res);
                    if (MessageBuilder.getTypeValue(res) == 0) { //成功
                        // On a type value of 0 the reply's data is used as the Stripe publishable
                        // key, and a fresh Stripe instance is built for each request.
                        String publishableKey = MessageBuilder.getData(res);
                        Stripe stripe = new Stripe(context ,publishableKey);
                        stripe.createToken(
                                card,
                                new TokenCallback() {
                                    @Override
                                    public void onSuccess(Token token) {
                                        f.c("StripePay--createToken onSuccess");
                                        // Only the token id is passed on; CloudStoragePayClient
                                        // sends it with the order request.
                                        callback.onSuccess2(token.getId());
                                    }
                                    @Override
                                    public void onError(Exception error) {
                                        f.b("StripePay--createToken onError toString = "+error.toString());
                                        f.b("StripePay--createToken onError getMessage = "+error.getMessage());
                                        f.b("StripePay--createToken onError getLocalizedMessage = "+error.getLocalizedMessage());
                                        f.b("StripePay--createToken onError getCause = "+error.getCause());
                                        // Error codes by stage: 101 means token creation failed,
                                        // 106 means the key reply was not a success, and 107 means
                                        // the key request itself failed.
                                        callback.onError2(101);
                                    }
                                }
                        );
                    }else{
                        callback.onError2(106);
                    }
                }
            }, new b_2() {
                @Override
                public void call(Object o) {
                    handleError((Throwable) o);
                }

                public void handleError(java.lang.Throwable throwable) {
                    f.a(throwable,"getStripeTokenFromServer---throwable = ");
                    callback.onError2(107);
                }
            });

        }else if(!card.validateNumber()){
            this.callback.onError2(102);
        }else if(!card.validateExpiryDate()){
            this.callback.onError2(103);
        }else if(!card.validateCVC()){
            this.callback.onError2(104);
        }else{
            this.callback.onError2(105);
        }
    }


    public interface TokenCallback2 {
        void onSuccess2(String tokenId);
        void onError2(int error_code);
    }
}
