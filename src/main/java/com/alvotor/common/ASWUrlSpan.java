/*
 * URL span that opens its link as usual on click, unless the static
 * LinkHighlighter.disableLinkClick flag is set.
 */
package com.alvotor.common;

import android.text.style.URLSpan;
import android.view.View;

class ASWUrlSpan extends URLSpan {
    public ASWUrlSpan(String url) {
        super(url);
    }

    @Override
    public void onClick(View widget) {
        if(LinkHighlighter.disableLinkClick) return;
        super.onClick(widget);
    }
}
