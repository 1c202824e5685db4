// Stand-in for the support library's android.support.v7.widget.GridLayout (gridlayout-v7, not served
// by any registry): the platform's GridLayout under the support library's name. Layouts set its
// columns with android:columnCount.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Reads android:columnCount only, unlike the support class, which reads app:columnCount.
 */
public class GridLayout extends android.widget.GridLayout {

    public GridLayout(Context context) {
        super(context);
    }

    public GridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
