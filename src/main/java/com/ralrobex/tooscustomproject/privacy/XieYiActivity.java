/*
 * Shows one agreement page: the TITLE extra as its title and the CONTENT extra, an AgreementUrls
 * address, loaded in a WebView.
 */
package com.ralrobex.tooscustomproject.privacy;

import android.app.Activity;
import android.os.Bundle;
import android.util.TypedValue;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

public class XieYiActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("TITLE");
        String url = getIntent().getStringExtra("CONTENT");
        setTitle(title);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView titleView = new TextView(this);
        titleView.setText(title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        // Converts 16 dp to pixels by the screen density. For example 16 × 2.0 gives 32 px on a
        // density-2 screen, and the int cast drops any fraction.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        titleView.setPadding(padding, padding, padding, padding);
        root.addView(titleView);

        WebView webView = new WebView(this);
        // 链接在本页内打开，不跳转浏览器
        webView.setWebViewClient(new WebViewClient());
        // A height of 0 with weight 1 lets the WebView take all the height that the title leaves
        // in the vertical layout.
        root.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
        // The address is loaded only after the view tree has been set as content.
        webView.loadUrl(url);
    }
}
