// Stand-in for androidx.percentlayout's PercentRelativeLayout (an AAR that Maven puts on no class path): a plain
// RelativeLayout, without the percent attributes.
package androidx.percentlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class PercentRelativeLayout extends RelativeLayout {
    public PercentRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
