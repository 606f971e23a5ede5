/*
 * A WebView that draws its scroll bars as an overlay outside the content padding, whichever of its
 * three constructors builds it. It forwards each scroll change to a ScrollViewListener when one is
 * held.
 */
package com.dravitro.famspo.dollyrun.airpang.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;

/*
 ****************************************
 * Custom WebView class
 ****************************************
 */
public class CustomWebView extends WebView
{
    /* 스크롤 변경 리스너 */
    private ScrollViewListener scrollViewListener = null;

    /*
     ****************************************
     * Method 일반
     * - constructors
     ****************************************
     */
    public CustomWebView(Context context)
    {
        super(context);
        setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
    }

    public CustomWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
    }


    /*
     ****************************************
     * Method Override
     ****************************************
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // super runs first so the view's scroll state is updated before the listener gets the new
        // offsets. With no listener held, the change goes no further.
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }
}
