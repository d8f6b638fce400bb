/*
 * Shows a web page in a WebView, taking the URL from the launching intent's "weburl" extra,
 * copying each finished page's title into a header TextView and closing when the "end" view is
 * tapped. File uploads asked for by the page go through onShowFileChooser, which stores the page's
 * callback in uploadMessage and opens the system picker. onActivityResult then hands the picked
 * URIs back and clears the callback. At most one callback is kept pending: a new request or
 * onDestroy answers the old one with null, so the page is not left waiting on a dropped request.
 */
package com.valsaria.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.valsaria.R;

public class webview extends AppCompatActivity {

    private WebView webview;
    private TextView webtitle;
    private static final int FILE_CHOOSER_RESULT_CODE = 10001;
    /**
     * Callback of the file-chooser request now open; null when none is waiting.
     */
    private ValueCallback<Uri[]> uploadMessage;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(Color.parseColor("#263238"));
        setContentView(R.layout.webview);
        webview = findViewById(R.id.webview);
        webtitle = findViewById(R.id.webtitle);
        // The views must be found first, because initwebview sets up the WebView and starts
        // loading the URL straight away.
        initwebview(this, this);
        findViewById(R.id.end).setOnClickListener(view -> finish());
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initwebview(Activity activity, Context context) {
        WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowContentAccess(true);
        // Pages loaded from file: URLs may read local files but cannot reach other file or web
        // origins.
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setAllowFileAccess(true);
        settings.setDomStorageEnabled(true);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                webtitle.setText(webview.getTitle());
            }
        });
        webview.setWebChromeClient(new WebChromeClient() {
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                // Closes an earlier unanswered request with null before it is replaced.
                if (uploadMessage != null) uploadMessage.onReceiveValue(null);
                uploadMessage = filePathCallback;
                // Builds a picker intent from what the page asked for.
                Intent intent = fileChooserParams.createIntent();
                try {
                    startActivityForResult(intent, FILE_CHOOSER_RESULT_CODE);
                } catch (Exception e) {
                    // No activity could take the intent, so nothing is pending; returning false
                    // tells WebView the chooser was not shown, while true promises a later
                    // onReceiveValue call.
                    uploadMessage = null;
                    return false;
                }
                return true;
            }
        });
        // Without the extra this passes null as the URL.
        webview.loadUrl(getIntent().getStringExtra("weburl"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            // A result that arrives with no pending request, for example after onDestroy, is
            // dropped.
            if (null == uploadMessage) return;
            Uri[] result = null;
            // The else binds to the innermost if, so clip data is read only when
            // no single data URI came back. A cancelled pick leaves result null.
            if (resultCode == RESULT_OK) if (intent != null) if (intent.getDataString() != null)
                result = new Uri[]{Uri.parse(intent.getDataString())};
            else if (intent.getClipData() != null) {
                // Picking three files with multi-select gives a clip of three items and a
                // three-element array.
                int numFiles = intent.getClipData().getItemCount();
                result = new Uri[numFiles];
                for (int i = 0; i < numFiles; i++)
                    result[i] = intent.getClipData().getItemAt(i).getUri();
            }
            uploadMessage.onReceiveValue(result);
            // Cleared so that onDestroy and the next request do not answer this callback again.
            uploadMessage = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Covers an activity closed while the picker is still open.
        if (uploadMessage != null) {
            uploadMessage.onReceiveValue(null);
            uploadMessage = null;
        }
    }
}
