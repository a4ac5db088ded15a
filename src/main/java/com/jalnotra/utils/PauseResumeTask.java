/*
 * Runnable that calls the page's pauseVideo() JavaScript in the WebView, then posts a playVideo()
 * call on the host view 200 ms later; errors thrown by either call are caught and dropped.
 */
package com.jalnotra.utils;

import android.webkit.WebView;

final class PauseResumeTask
    implements Runnable
{

    final WebView webView;
    private VideoViewModel.VideoHostView hostView;

    PauseResumeTask(VideoViewModel.VideoHostView hostView, WebView webView)
    {
        this.hostView = hostView;
        this.webView = webView;
    }

    public final void run()
    {
        try
        {
            webView.loadUrl("javascript:pauseVideo()");
            // The resume runs later on hostView's message queue, after at least 200 ms; if the
            // pause call throws, no resume is scheduled.
            hostView.postDelayed(new Runnable() {

                public final void run()
                {
                    try
                    {
                        webView.loadUrl("javascript:playVideo()");
                    }
                    catch (Throwable throwable)
                    {
                    }
                }
            }, 200L);
        }
        catch (Throwable throwable)
        {
        }
    }


}
