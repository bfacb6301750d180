// Stand-in for the Stripe Android SDK 8.x (com.stripe.android.view.CardMultilineWidget): three fields for the card
// number, the expiry (MM/YY) and the CVC; getCard() gives the card, or null while an entry is not valid.
package com.stripe.android.view;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.stripe.android.model.Card;

public class CardMultilineWidget extends LinearLayout {
    private final EditText numberField;
    private final EditText expiryField;
    private final EditText cvcField;

    public CardMultilineWidget(Context context) {
        this(context, null);
    }

    public CardMultilineWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        numberField = addField(context, "Card number", InputType.TYPE_CLASS_NUMBER);
        expiryField = addField(context, "MM/YY", InputType.TYPE_CLASS_DATETIME);
        cvcField = addField(context, "CVC", InputType.TYPE_CLASS_NUMBER);
    }

    /**
     * The fields are plain EditText boxes with no formatting, so the slash in the expiry must be
     * typed by hand, unlike the Stripe widget, which adds it and spaces the card number as you
     * type.
     */
    private EditText addField(Context context, String hint, int inputType) {
        EditText field = new EditText(context);
        field.setHint(hint);
        field.setInputType(inputType);
        addView(field, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return field;
    }

    public Card getCard() {
        String[] expiry = expiryField.getText().toString().trim().split("/");
        if (expiry.length != 2 || !expiry[0].trim().matches("\\d{1,2}") || !expiry[1].trim().matches("\\d{2}|\\d{4}")) {
            return null;
        }
        Card card = new Card(numberField.getText().toString(), Integer.valueOf(expiry[0].trim()),
                Integer.valueOf(expiry[1].trim()), cvcField.getText().toString());
        return card.validateCard() ? card : null;
    }
}
