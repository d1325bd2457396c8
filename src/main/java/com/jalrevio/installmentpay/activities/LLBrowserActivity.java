/*
 * Shows the page named by the url extra in a JavaScript-enabled WebView below the title bar, and
 * lets back walk the page history before leaving the screen.
 */
package com.jalrevio.installmentpay.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Shows the page of the extra url (agreements, instalment info).
 */
public class LLBrowserActivity extends LLBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RelativeLayout root = createRootLayout();
        RelativeLayout title = createContainer(false);
        root.addView(title);
        View page = createWebView(true, extras.getString("url"));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(fillParent, fillParent);
        params.addRule(RelativeLayout.BELOW, title.getId());
        // These params replace the ones set in createWebView, so the page sits below the bar
        // instead of covering it.
        page.setLayoutParams(params);
        root.addView(page);
        setContentView(root);
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the page's own history; it leaves the screen only when no
        // earlier page remains.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
