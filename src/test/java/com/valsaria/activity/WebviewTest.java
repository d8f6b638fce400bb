package com.valsaria.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.valsaria.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WebviewTest {

    private static final String URL = "http://127.0.0.1:8080/valsaria/uploadcross.php?device_id=a1b2c3d4e5f60718";
    private final webview activity = Robolectric.buildActivity(webview.class, new Intent().putExtra("weburl", URL)).setup().get();
    private final WebView web = activity.findViewById(R.id.webview);
    private final List<Uri[]> answers = new ArrayList<>();

    @Test
    public void loadsThePageShowsItsTitleAndEndCloses() {
        assertEquals(URL, shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebViewClient().onPageFinished(web, URL);
        assertFalse(web.getTitle().isEmpty());
        assertEquals(web.getTitle(), ((TextView) activity.findViewById(R.id.webtitle)).getText().toString());
        activity.findViewById(R.id.end).performClick();
        assertTrue(activity.isFinishing());
    }

    private Intent choose() {
        Intent chooser = new Intent(Intent.ACTION_GET_CONTENT);
        ValueCallback<Uri[]> callback = answers::add;
        assertTrue(shadowOf(web).getWebChromeClient().onShowFileChooser(web, callback, new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN_MULTIPLE; }
            public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return chooser; }
        }));
        assertEquals(chooser, shadowOf(activity).getNextStartedActivityForResult().intent);
        return chooser;
    }

    @Test
    public void fileRequestsGoToTheChooserAndOneSeveralOrNoFilesComeBack() {
        Uri a = Uri.parse("content://files/a.png");
        Uri b = Uri.parse("content://files/b.png");
        choose();
        Intent chooser = choose();
        assertNull(answers.get(0));
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(a));
        assertArrayEquals(new Uri[]{a}, answers.get(1));

        chooser = choose();
        ClipData several = ClipData.newRawUri("", a);
        several.addItem(new ClipData.Item(b));
        Intent picked = new Intent();
        picked.setClipData(several);
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, picked);
        assertArrayEquals(new Uri[]{a, b}, answers.get(2));

        chooser = choose();
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_CANCELED, null);
        assertNull(answers.get(3));
        assertEquals(4, answers.size());
    }
}
