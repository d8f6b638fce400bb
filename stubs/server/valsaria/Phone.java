// The phone's part for a try of the app here, not a test: sets ANDROID_ID, starts main under
// Robolectric as a launcher would, pointed at -Dvalsaria.server (the stand-in on 127.0.0.1:8080 by
// default), lets its calls finish and prints what the home screen shows.
package valsaria;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.valsaria.R;
import com.valsaria.activity.main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Phone {

    @Test
    public void start() throws InterruptedException {
        System.setProperty("valsaria.server", System.getProperty("valsaria.server", "http://127.0.0.1:8080/valsaria/"));
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        main home = Robolectric.buildActivity(main.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        for (int i = 0; i < 100; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println(((TextView) home.findViewById(R.id.twid)).getText());
        TabLayout tabs = home.findViewById(R.id.crosstab);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            System.out.println((i == tabs.getSelectedTabPosition() ? "[" : " ") + tabs.getTabAt(i).getText() + (i == tabs.getSelectedTabPosition() ? "]" : " "));
        }
        RecyclerView grid = home.findViewById(R.id.zxlist);
        for (int i = 0; grid != null && i < grid.getChildCount(); i++) {
            System.out.println("  " + ((TextView) grid.getChildAt(i).findViewById(R.id.title)).getText());
        }
    }
}
