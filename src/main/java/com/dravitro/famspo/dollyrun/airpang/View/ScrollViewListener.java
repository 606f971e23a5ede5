/*
 * Callback that gets a CustomWebView's new and old scroll offsets on each scroll.
 */
package com.dravitro.famspo.dollyrun.airpang.View;

/*
 ********************************************
 * 스크롤 뷰 Member Interface
 ********************************************
 */
interface ScrollViewListener {
    void onScrollChanged(CustomWebView scrollView,
                         int x, int y, int oldx, int oldy);
}
