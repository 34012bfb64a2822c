/*
 * Turns an HTML string into a Spanned, with legacy-mode parsing on Android N and later.
 */
package com.zenralia.santoral.modulos;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;

public class HtmlCompat {

    public static Spanned fromHtml(String html) {

        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(html);

    }
}
