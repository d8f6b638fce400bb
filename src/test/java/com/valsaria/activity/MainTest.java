package com.valsaria.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.valsaria.R;
import com.valsaria.Util.FileStorageUtils;
import com.valsaria.Util.Showdialog;
import com.valsaria.Util.UtilTest;
import com.valsaria.Util.utwinput;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import valsaria.Server;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

    private static final String DEVICE = "a1b2c3d4e5f60718";
    private static final String FRIEND = "0f1e2d3c4b5a6978";
    private Server server;

    @Before
    public void setUp() throws Exception {
        server = new Server(0);
        System.setProperty("valsaria.server", "http://127.0.0.1:" + server.port() + "/valsaria/");
        setAndroidId(DEVICE);
        Showdialog.alertDialog = null;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void setAndroidId(String id) {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, id);
    }

    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static boolean showsGrid(main activity, int list, String... titles) {
        return showsGrid(activity.findViewById(list), titles);
    }

    private static boolean showsGrid(View list, String... titles) {
        RecyclerView grid = (RecyclerView) list;
        if (grid.getAdapter() == null || grid.getAdapter().getItemCount() != titles.length || grid.getChildCount() != titles.length) return false;
        for (int i = 0; i < titles.length; i++) {
            if (!text(grid.getChildAt(i), R.id.title).equals(titles[i])) return false;
        }
        return true;
    }

    @Test
    public void firstStartStoresTheDeviceIdAndLaterStartsReadItBack() {
        main activity = Robolectric.buildActivity(main.class).setup().get();
        assertEquals("设备ID：" + DEVICE, text(activity.getWindow().getDecorView(), R.id.twid));
        assertEquals(DEVICE, new FileStorageUtils(activity).readFile("userid.x"));
        setAndroidId(FRIEND);
        activity = Robolectric.buildActivity(main.class).setup().get();
        assertEquals("设备ID：" + DEVICE, text(activity.getWindow().getDecorView(), R.id.twid));
    }

    @Test
    public void tappingTheDeviceIdCopiesIt() {
        main activity = Robolectric.buildActivity(main.class).setup().get();
        activity.findViewById(R.id.twid).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(DEVICE, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("设备ID复制成功！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void startLogsTheDeviceIn() throws Exception {
        Robolectric.buildActivity(main.class).setup();
        await(() -> server.logins.contains(DEVICE));
    }

    @Test
    public void withTheServerDownTheFailuresAreToasted() throws Exception {
        int port = server.port();
        server.stop();
        Robolectric.buildActivity(main.class).setup();
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().size() >= 3);
        assertTrue(ShadowToast.showedToast("登陆失败！无网络，无法使用保存方案以及管理方案功能！"));
        assertTrue(ShadowToast.showedToast("获取失败！网络未连接或服务器响应失败！"));
        assertTrue(ShadowToast.showedToast("方案获取失败！请检查网络是否连接 或服务器响应失败！"));
        // The categories are asked for again until the server answers.
        server = new Server(port);
    }

    @Test
    public void aNewerVersionOffersItsDownload() throws Exception {
        server.config.put("version", "102");
        UtilTest.addBrowserFor("https://app.valsaria.example/download");
        main activity = Robolectric.buildActivity(main.class).setup().get();
        await(() -> Showdialog.alertDialog != null && Showdialog.alertDialog.isShowing());
        View dialog = Showdialog.alertDialog.findViewById(R.id.text).getRootView();
        assertEquals("新版本：修复了已知问题", text(dialog, R.id.text));
        assertEquals("下载", text(dialog, R.id.btnb));
        dialog.findViewById(R.id.btnb).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://app.valsaria.example/download", opened.getDataString());
    }

    @Test
    public void watchingTheAdsUnlocksTheDay() throws Exception {
        server.config.put("ad_switch_text", "开启");
        Robolectric.buildActivity(main.class).setup();
        await(() -> Showdialog.alertDialog != null && Showdialog.alertDialog.isShowing());
        View dialog = Showdialog.alertDialog.findViewById(R.id.text).getRootView();
        assertEquals("观看 2个广告即可解锁今日无广告权益！", text(dialog, R.id.text));
        dialog.findViewById(R.id.btnb).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("观看 1个广告即可解锁今日无广告权益！", text(dialog, R.id.text));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(Showdialog.alertDialog.isShowing());
        assertEquals("今日无广告权益解锁成功！", ShadowToast.getTextOfLatestToast());
        String day = "dayad/" + new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date()) + ".txt";
        assertTrue(new FileStorageUtils(RuntimeEnvironment.getApplication()).isFileExists(day));

        Showdialog.alertDialog = null;
        main again = Robolectric.buildActivity(main.class).setup().get();
        TabLayout tabs = again.findViewById(R.id.crosstab);
        await(() -> tabs.getTabCount() == 2 && server.logins.contains(DEVICE));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(Showdialog.alertDialog);
    }

    @Test
    public void categoriesFillTheTabsAndEachGridLoadsWhenFirstShown() throws Exception {
        main activity = Robolectric.buildActivity(main.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.crosstab);
        await(() -> tabs.getTabCount() == 2 && showsGrid(activity, R.id.zxlist, "十字", "圆点", "圆圈"));
        assertEquals("经典", tabs.getTabAt(0).getText());
        assertEquals("竞技", tabs.getTabAt(1).getText());
        ((ViewPager2) activity.findViewById(R.id.crossvw)).setCurrentItem(1, false);
        await(() -> showsGrid(activity.getSupportFragmentManager().findFragmentByTag("f1").getView(), "T字", "方框"));
    }

    @Test
    public void aCategoryReplyWithoutItsListIsReportedWithoutACrash() throws Exception {
        server.failing.add("get_sorts");
        AtomicReference<Throwable> crash = new AtomicReference<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash.set(e));
        try {
            Robolectric.buildActivity(main.class).setup();
            await(() -> crash.get() != null || ShadowToast.showedToast("分类获取失败！服务器响应失败！"));
            assertNull(crash.get());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void aTabWhoseListFailedIsFetchedAgainWhenShownAgain() throws Exception {
        main activity = Robolectric.buildActivity(main.class).setup().get();
        await(() -> showsGrid(activity, R.id.zxlist, "十字", "圆点", "圆圈") && server.logins.contains(DEVICE));
        int port = server.port();
        server.stop();
        ViewPager2 pages = activity.findViewById(R.id.crossvw);
        pages.setCurrentItem(1, false);
        await(() -> ShadowToast.showedToast("获取失败！无网络或服务器连接失败！"));
        server = new Server(port);
        pages.setCurrentItem(0, false);
        pages.setCurrentItem(1, false);
        await(() -> showsGrid(activity.getSupportFragmentManager().findFragmentByTag("f1").getView(), "T字", "方框"));
    }

    @Test
    public void bottomNavigationSwitchesBetweenHomeCrosshairsAndSchemes() throws Exception {
        main activity = Robolectric.buildActivity(main.class).setup().get();
        BottomNavigationView nav = activity.findViewById(R.id.bottomnav);
        nav.setSelectedItemId(R.id.main_m);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lineb).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.linea).getVisibility());
        await(() -> showsGrid(activity, R.id.mycrosslist, "我的十字", "我的圆点"));
        nav.setSelectedItemId(R.id.main_falist);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linec).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.lineb).getVisibility());
        await(() -> showsGrid(activity, R.id.facrosslist, "方案一"));
        nav.setSelectedItemId(R.id.main_home);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linea).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.linec).getVisibility());
    }

    @Test
    public void changingTheDeviceReloadsBothListsAndAnEmptyOrCancelledInputChangesNothing() throws Exception {
        main activity = Robolectric.buildActivity(main.class).setup().get();
        BottomNavigationView nav = activity.findViewById(R.id.bottomnav);
        nav.setSelectedItemId(R.id.main_upuser);
        utwinput.vw.findViewById(R.id.btn).performClick();
        assertEquals("请确认设备ID是否正确！", ShadowToast.getTextOfLatestToast());
        nav.setSelectedItemId(R.id.main_upuser);
        utwinput.setedittext("nobody");
        utwinput.vw.findViewById(R.id.cancel).performClick();
        assertEquals("设备ID：" + DEVICE, text(activity.getWindow().getDecorView(), R.id.twid));

        nav.setSelectedItemId(R.id.main_upuser);
        utwinput.setedittext(FRIEND);
        utwinput.vw.findViewById(R.id.btn).performClick();
        assertEquals("更换成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("设备ID：" + FRIEND, text(activity.getWindow().getDecorView(), R.id.twid));
        assertEquals(FRIEND, new FileStorageUtils(activity).readFile("userid.x"));
        activity.findViewById(R.id.lineb).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.linec).setVisibility(View.VISIBLE);
        await(() -> showsGrid(activity, R.id.mycrosslist, "朋友的准星") && showsGrid(activity, R.id.facrosslist, "方案二", "方案三"));
    }

    @Test
    public void theUploadButtonOpensTheUploadPageOfTheDevice() {
        main activity = Robolectric.buildActivity(main.class).setup().get();
        activity.findViewById(R.id.gowebview).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(webview.class.getName(), page.getComponent().getClassName());
        assertEquals("http://127.0.0.1:" + server.port() + "/valsaria/uploadcross.php?device_id=" + DEVICE, page.getStringExtra("weburl"));
    }

    @Test
    public void tappingACrosshairOpensItsImage() throws Exception {
        main activity = Robolectric.buildActivity(main.class).setup().get();
        await(() -> showsGrid(activity, R.id.zxlist, "十字", "圆点", "圆圈"));
        RecyclerView grid = activity.findViewById(R.id.zxlist);
        grid.getChildAt(1).findViewById(R.id.click).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(vwcross.class.getName(), opened.getComponent().getClassName());
        assertEquals("2", opened.getStringExtra("id"));
        assertTrue(opened.getStringExtra("icon").endsWith("/valsaria/images/2.png"));
        vwcross cross = Robolectric.buildActivity(vwcross.class, opened).setup().get();
        await(() -> ((ImageView) cross.findViewById(R.id.icon)).getDrawable() != null);
        assertNotNull(((ImageView) cross.findViewById(R.id.icon)).getDrawable());
    }
}
