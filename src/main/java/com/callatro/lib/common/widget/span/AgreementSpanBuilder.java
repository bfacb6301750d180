/*
 * Turns text containing two bracket-marked phrases into a spannable. The first phrase becomes a
 * service-agreement link and the last a privacy link, and then all four brackets are deleted.
 */
package com.callatro.lib.common.widget.span;

import android.text.Spannable;
import android.text.SpannableStringBuilder;

public class AgreementSpanBuilder {

    public static SpannableStringBuilder buildLinkText(String source) {
        int serviceStart = source.indexOf("<");
        int serviceEnd = source.indexOf(">");

        int privacyStart = source.lastIndexOf("<");
        int privacyEnd = source.lastIndexOf(">");

        SpannableStringBuilder spannable = new SpannableStringBuilder(source);
        ServiceAgreementSpan agreementSpan = new ServiceAgreementSpan();
        // Spans are set before the deletions so that SpannableStringBuilder shifts their bounds as
        // characters are removed.
        spannable.setSpan(agreementSpan, serviceStart, serviceEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        PrivacyLinkSpan privacyLinkSpan = new PrivacyLinkSpan();
        spannable.setSpan(privacyLinkSpan, privacyStart, privacyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Remove the angle brackets; offsets shift by the characters already removed
        spannable.replace(serviceStart, serviceStart + 1, "");
        // Worked example for "a<bc>d<ef>g": the starts and ends are 1, 4, 6 and 9. After the '<'
        // at 1 is removed, the first '>' sits at 3, which is serviceEnd-1. The second '<' then
        // sits at 4 (privacyStart-2) and the last '>' at 6 (privacyEnd-3), leaving "abcdefg".
        spannable.replace(serviceEnd - 1, serviceEnd, "");

        spannable.replace(privacyStart - 2, privacyStart - 1, "");
        spannable.replace(privacyEnd - 3, privacyEnd - 2, "");
        return spannable;
    }

}
