package com.valsaria.Util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputLayout;
import com.valsaria.R;
import com.valsaria.activity.main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** Installs a browser that can open url. */
    public static void addBrowserFor(String url) {
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Main";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), browser);
    }

    @Test
    public void clipboardCopiesSilentlyOrTellsItsListener() {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipboardUtils.copyToClipboard(context, "abc");
        ClipboardUtils.copyToClipboard(context, "");
        assertEquals("abc", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertNull(ShadowToast.getLatestToast());
        String[] seen = new String[2];
        ClipboardUtils.OnCopyListener listener = new ClipboardUtils.OnCopyListener() {
            public void onCopySuccess(String message) { seen[0] = message; }
            public void onCopyFailed(String error) { seen[1] = "failed"; }
        };
        ClipboardUtils.copyToClipboard(context, "xyz", listener);
        assertEquals("xyz", seen[0]);
        assertEquals("xyz", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        ClipboardUtils.copyToClipboard(null, "x", listener);
        assertEquals("failed", seen[1]);
    }

    @Test
    public void browserOpensAUrlOrToastsWhyNot() {
        assertFalse(BrowserUtils.openBrowser(context, "example.com"));
        assertEquals("未找到可用的浏览器", ShadowToast.getTextOfLatestToast());
        assertFalse(BrowserUtils.openBrowser(context, null));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("打开浏览器失败: "));
        addBrowserFor("http://example.com");
        assertTrue(BrowserUtils.openBrowser(context, "http://example.com"));
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("http://example.com", opened.getDataString());
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void dialogCallsBackWithoutClosingAndClosesWhenTold() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        int[] clicks = {0};
        Showdialog.Showdialog(activity, "正文", "确定", false, () -> clicks[0]++);
        View root = Showdialog.text.getRootView();
        assertEquals(View.GONE, root.findViewById(R.id.btna).getVisibility());
        root.findViewById(R.id.btnb).performClick();
        assertEquals(1, clicks[0]);
        assertTrue(Showdialog.alertDialog.isShowing());
        Showdialog.setText("新正文");
        assertEquals("新正文", Showdialog.text.getText().toString());
        Showdialog.closedialog();
        assertFalse(Showdialog.alertDialog.isShowing());

        Showdialog.Showdialog(activity, "正文", "确定", true, () -> clicks[0]++);
        Showdialog.text.getRootView().findViewById(R.id.btna).performClick();
        assertFalse(Showdialog.alertDialog.isShowing());
        assertEquals(1, clicks[0]);
    }

    @Test
    public void inputDialogCanBePrefilledAndHandsItsTextToTheButton() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        String[] seen = {null};
        utwinput.utwinput(activity, "说明", "提示", "确定", () -> seen[0] = utwinput.getedittext(), () -> utwinput.setedittext("预填"));
        View vw = utwinput.vw;
        assertEquals("说明", ((TextView) vw.findViewById(R.id.txttitle)).getText().toString());
        assertEquals("提示", ((TextInputLayout) vw.findViewById(R.id.txtinput)).getHint().toString());
        vw.findViewById(R.id.btn).performClick();
        assertEquals("预填", seen[0]);
        assertNull(utwinput.vw);
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void dpConversionsRoundByTheScreenDensity() {
        assertEquals(20, main.toDp(context, 10));
        assertEquals(21, main.dp2px(context, 10.3f));
        assertEquals(11, main.px2dp(context, 21f));
        assertEquals(0, main.dp2px(null, 10f));
        assertEquals(0, main.px2dp(null, 21f));
    }

    @Test
    public void filesKeepTextInFoldersAndReportWhatIsMissingOrUnwritable() {
        FileStorageUtils files = new FileStorageUtils(context);
        assertFalse(files.isFileExists("dayad/20261212.txt"));
        assertNull(files.readFile("dayad/20261212.txt"));
        assertTrue(files.writeFile("dayad/20261212.txt", "ok"));
        assertTrue(files.isFileExists("dayad/20261212.txt"));
        assertEquals("ok", files.readFile("dayad/20261212.txt"));
        assertFalse(files.writeFile("dayad", "ok"));
    }
}
