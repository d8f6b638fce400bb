/*
 * Runs the main screen. It sets up a device ID, then sends background requests to SERVER for the
 * category tabs, a login post, two per-device grid lists and the app config. The config can raise
 * an update prompt or start a reward-ad flow. Every request runs on a short-lived thread through
 * one shared OkHttpClient, and its callbacks parse JSON and return to the UI thread with
 * runOnUiThread to fill three-column grids. The static USER_ID keys every per-device request, so
 * it must be set before those requests are built. A bottom navigation bar switches between three
 * panels and lets the user swap in another device ID.
 */
package com.valsaria.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.valsaria.R;
import com.valsaria.Util.BrowserUtils;
import com.valsaria.Util.ClipboardUtils;
import com.valsaria.Util.FileStorageUtils;
import com.valsaria.Util.Showdialog;
import com.valsaria.Util.utwinput;
import com.valsaria.adapter.sortadapter;
import com.valsaria.adapter.zxadapter;
import com.valsaria.list.list_zx;
import com.valsaria.list.sort;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.yinli.sspad.sdk.YLAdSdk;
import com.yinli.sspad.sdk.bean.AdInfo;
import com.yinli.sspad.sdk.listener.YLRewardAdAdapter;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class main extends AppCompatActivity {
    /**
     * Label that shows the current device ID. Tapping it copies USER_ID to the clipboard.
     */
    private TextView twid;




    /**
     * Static, so it outlives any one instance of this activity. It is set by inituserid and by the
     * device-swap dialog, and it is read when every per-device URL or form is built.
     */
    public static String USER_ID;

    /**
     * Persists the device ID in the file userid.x so it survives restarts.
     */
    private FileStorageUtils storageUtils;


    /**
     * Grids on the second and third panels. Each load replaces the whole adapter and layout
     * manager, not the list contents.
     */
    private RecyclerView mycrosslist,facrosslist;
    private OkHttpClient client;

    /**
     * Linked to crossvw by a TabLayoutMediator once the categories have arrived.
     */
    private TabLayout crosstab;

    private ViewPager2 crossvw;

    /**
     * One page object per category, in the same order as sortset. The tab position is the index
     * into both lists.
     */
    private List<sort> sortList;

    /**
     * Each entry is {id, name, need_ad} from the server. Index 0 becomes the sort_id in the page
     * fetch, and index 1 becomes the tab label.
     */
    private List<String[]> sortset;

    /**
     * Per-page fetch marker, indexed by tab position. A null entry means the page has no list
     * loaded and no list in flight. "ok" means a fetch has started or succeeded.
     */
    private String[] loadvw=new String[999];

    /**
     * Compared with the server's version field. A larger server value shows the update dialog and
     * skips the ad logic.
     */
    private int Appver = 101;

    /**
     * adswitch becomes true when the server turns ads on and today's marker file is absent.
     */
    private boolean adswitch,adcode;

    /**
     * Number of rewarded ads needed for the daily unlock, taken from the config's ad_count.
     */
    private int adcount;

    /**
     * Rewarded ads counted so far in this instance. It starts at the int default of 0.
     */
    private int thisadcs;

    /**
     * Main-looper handler, used to retry ad loads after a one-second delay.
     */
    private Handler handler;

    /**
     * Path of a per-day marker file. The pattern yyyyMMdd makes names of the form dayad/ followed
     * by eight digits and .txt. A new calendar day gives a new name, so the unlock lasts one day.
     */
    private String  YMD_FILE;

    // The app's server; the system property valsaria.server points it elsewhere, such as a stand-in.
    private String SERVER = System.getProperty("valsaria.server", "https://app.valsaria.example/valsaria/");
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(Color.parseColor("#263238"));
        setContentView(R.layout.main);

        // Bound to the main looper, so delayed retries posted from ad callbacks run on the UI
        // thread.
        handler=new Handler(Looper.getMainLooper());



        twid=findViewById(R.id.twid);

        // Must be created before inituserid, which reads and writes userid.x through it.
        storageUtils=new FileStorageUtils(this);

        // Runs before login and the list loads because they build URLs and form bodies from
        // USER_ID. It also writes to twid, so twid has to be found first.
        inituserid();
        mycrosslist=findViewById(R.id.mycrosslist);
        facrosslist=findViewById(R.id.facrosslist);
        crossvw=findViewById(R.id.crossvw);
        // One client shared by all requests. It must exist before any of the loaders below run.
        client=new OkHttpClient();
        crosstab=findViewById(R.id.crosstab);
        // Both lists must exist before initsort, whose callback appends to them.
        sortList=new ArrayList<>();
        sortset=new ArrayList<>();
        initsort(this);
        login();

        setnav(this);
        // On first launch onStart calls loadmycrosslist as well, so this list is requested twice.
        loadmycrosslist(this);
        loadfacrosslist(this);

        twid.setOnClickListener(v -> {
            ClipboardUtils.copyToClipboard(this,USER_ID);
            Toast.makeText(this, "设备ID复制成功！", Toast.LENGTH_SHORT).show();
        });

        initad(this,this);

        // Built from the local date at the moment onCreate runs.
        YMD_FILE="dayad/"+new SimpleDateFormat("yyyyMMdd",Locale.getDefault()).format(new Date())+".txt";

    }
    /**
     * Fetches the app config. If the request fails, it calls itself again from the UI thread,
     * which starts a new thread and a new request. Requests therefore repeat until some response
     * arrives.
     */
    private void initad(Activity activity,Context context){
        new Thread(new Runnable() {
            @Override
            public void run() {
                Request request=new Request.Builder().get().url
                        (SERVER + "api.php?action=get_app_config").build();
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(@NonNull Call call, @NonNull IOException e) {
                        runOnUiThread(()->{
                            initad(activity,context);
                        });

                    }

                    @Override
                    public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {

                        // A JSONException is swallowed here. A malformed config shows no dialog at
                        // all.
                        try {
                            JSONObject jobj=new JSONObject(response.body().string());
                            // Only a response whose message contains the server's success text is
                            // acted on.
                            if(jobj.optString("message").contains("成功")){
                                // data is read as a string and parsed again. This works whether
                                // the server sends data as a nested object or as a JSON string.
                                JSONObject userdata=new JSONObject(jobj.optString("data"));

                                // With Appver 101, a server version of 102 shows the update dialog
                                // with a download button, and the return skips the ad setup. A
                                // version of 101 or below falls through to the ad settings.
                                if(userdata.optInt("version")>Appver){
                                    runOnUiThread(()->{
                                        Showdialog.Showdialog(context, userdata.optString("update_desc"), "下载", false, new Showdialog.btnclick() {
                                            @Override
                                            public void btnclick() {
                                                BrowserUtils.openBrowser(context,userdata.optString("download_url"));
                                            }
                                        });
                                    });
                                    return;

                                }
                                adcount=userdata.optInt("ad_count");

                                // Ads are offered only when ad_switch_text contains the server's
                                // on-word. If today's marker file already exists, the unlock was
                                // earned earlier today and nothing is shown.
                                if(userdata.optString("ad_switch_text").contains("开启")){
                                    FileStorageUtils su=new FileStorageUtils(context);
                                    boolean isad=su.isFileExists(YMD_FILE);
                                    if(isad){
                                        return;
                                    }
                                    adswitch=true;
                                    runOnUiThread(()->{

                                        // The dialog's button starts the first ad. Later ads are
                                        // chained from loadjlad's callbacks while the same dialog
                                        // stays open.
                                        Showdialog.Showdialog(context, "观看 "+adcount+"个广告即可解锁今日无广告权益！", "观看", false, new Showdialog.btnclick() {
                                            @Override
                                            public void btnclick() {
                                                loadjlad(activity,context);
                                            }
                                        });
                                    });
                                }

                            }
                        } catch (JSONException e) {

                        }
                    }
                });
            }
        }).start();
    }
    /**
     * Loads one rewarded ad for the fixed placement ID. The toast numbers the ad as thisadcs + 1.
     * On error it waits 1000 ms through handler and calls itself again, so loading repeats until
     * an ad succeeds.
     */
    private void loadjlad(Activity activity,Context context){
        Toast.makeText(activity, "正在观看第"+(thisadcs+1)+"广告", Toast.LENGTH_SHORT).show();
        YLAdSdk.loadRewardAd(activity, "1224", new YLRewardAdAdapter(){
            @Override
            public void onError(int i, String s) {
                super.onError(i, s);
                runOnUiThread(()->{
                    Toast.makeText(activity, "广告请求失败！正在重试，请稍等...", Toast.LENGTH_SHORT).show();
                    handler.postDelayed(()->{
                      loadjlad(activity,context);
                    },1000);
                });

            }

            @Override
            public void onReward(AdInfo adInfo, boolean b, Map<String, Object> map) {
                super.onReward(adInfo, b, map);
                // The count advances only when the callback's flag is true. Otherwise the dialog
                // text is refreshed and another ad is requested after a second.
                if(b){
                    thisadcs=thisadcs+1;
                    // Example: with adcount 3, after the first counted reward thisadcs is 1, so
                    // the text asks for 2 more and the next ad loads. After the third, 3 >= 3, so
                    // the marker is written and the dialog closes.
                    if(thisadcs>=adcount){
                        runOnUiThread(()->{
                            FileStorageUtils su=new FileStorageUtils(context);
                            // Writing today's marker is what makes initad skip the ad prompt on
                            // later launches the same day.
                            su.writeFile(YMD_FILE,"ok");
                            Toast.makeText(activity, "今日无广告权益解锁成功！", Toast.LENGTH_SHORT).show();
                            Showdialog.closedialog();
                        });

                    }else {
                        runOnUiThread(()->{
                            Showdialog.setText("观看 "+(adcount-thisadcs)+"个广告即可解锁今日无广告权益！");
                            handler.postDelayed(()->{
                                loadjlad(activity,context);
                            },1000);
                        });

                    }
                }else {
                        runOnUiThread(()->{
                            Showdialog.setText("观看 "+(adcount-thisadcs)+"个广告即可解锁今日无广告权益！");
                            handler.postDelayed(()->{
                                loadjlad(activity,context);
                            },1000);

                        });

                }
            }
        });

    }


    /**
     * On first run it stores ANDROID_ID in userid.x. Later runs read the file instead, so an ID
     * swapped in through the nav dialog stays in use after restarts.
     */
    private void inituserid(){

        if (!storageUtils.isFileExists("userid.x")){
            String androidid=  Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            USER_ID=androidid;
            storageUtils.writeFile("userid.x",androidid);

        }else {
            USER_ID=storageUtils.readFile("userid.x");
        }
        twid.setText("设备ID："+USER_ID);
    }
    /**
     * Returns whether writing the new ID to userid.x succeeded.
     */
    private boolean updateuserid(String cs){
        if(storageUtils.writeFile("userid.x",cs)){
            return true;
        }else {
            return false;
        }
    }

    private void setnav(Context context){
        BottomNavigationView botnav;

        LinearLayout linea,lineb,linec;

        botnav=findViewById(R.id.bottomnav);
        // A fully transparent active indicator, so the selected item is marked only by the tint
        // colours below.
        botnav.setItemActiveIndicatorColor(ColorStateList.valueOf(Color.parseColor("#00000000")));

        // ColorStateList takes the first state set that matches. Checked items get the first
        // colour, and the empty set catches everything else, so this order must be kept.
        int[][] states = new int[][] {
                new int[] { android.R.attr.state_checked },
                new int[] {}
        };

        int[] colors = new int[] {
                Color.parseColor("#607d8b"),
                Color.parseColor("#f5f5f5"),
        };

        // The size is given in pixels, not dp.
        botnav.setItemIconSize(55);

        ColorStateList colorStateList=new ColorStateList(states, colors);

        botnav.setItemTextColor(colorStateList);

        botnav.setItemIconTintList(colorStateList);


        linea=findViewById(R.id.linea);
        lineb=findViewById(R.id.lineb);
        linec=findViewById(R.id.linec);
        // Returning true lets the tapped item become selected. The device-swap item returns false,
        // so the highlight stays on the panel already showing.
        botnav.setOnItemSelectedListener(new NavigationBarView.OnItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // Exactly one of the three panels stays visible at a time.
                if(item.getItemId()==R.id.main_home){

                    linea.setVisibility(View.VISIBLE);
                    lineb.setVisibility(View.GONE);
                    linec.setVisibility(View.GONE);

                    return true;

                }
                else if(item.getItemId()==R.id.main_m){
                    lineb.setVisibility(View.VISIBLE);
                    linea.setVisibility(View.GONE);
                    linec.setVisibility(View.GONE);
                    // Each time a list panel is chosen, its list is fetched again, so server
                    // changes show up without a restart.
                    loadmycrosslist(context);
                    return true;

                }
                else if (item.getItemId()==R.id.main_falist) {
                    linec.setVisibility(View.VISIBLE);
                    lineb.setVisibility(View.GONE);
                    linea.setVisibility(View.GONE);
                    loadfacrosslist(context);
                    return true;
                }else if (item.getItemId()==R.id.main_upuser) {

                    utwinput.utwinput(context, "更换设备操作说明\n" +
                                    "输入他人设备ID，更换，即可加载他人所有准星以及方案，如果要换回来，清除软件数据即可，或记住自己设备ID更换即可。",
                            "请输入设备ID", "更换", new utwinput.btnclick() {
                                @Override
                                public void click() {

                                    // Only an empty field is rejected. Any other text, including
                                    // spaces, is accepted as an ID.
                                    if(utwinput.getedittext().isEmpty()){

                                        Toast.makeText(context, "请确认设备ID是否正确！", Toast.LENGTH_SHORT).show();

                                    }else {

                                        // Saves the new ID to the file first so it persists, then
                                        // changes the static field and refreshes both lists and
                                        // the label under the new ID. The result of updateuserid
                                        // is not checked.
                                        updateuserid(utwinput.getedittext());
                                        USER_ID=utwinput.getedittext();
                                        Toast.makeText(context, "更换成功！", Toast.LENGTH_SHORT).show();
                                        loadmycrosslist(context);
                                        loadfacrosslist(context);
                                        twid.setText("设备ID："+USER_ID);

                                    }
                                }
                            }
                            , new utwinput.oncreate() {
                                @Override
                                public void oncreates() {

                                }
                            });

                    return false;
                }
                else {
                    return false;
                }
            }
        });


        findViewById(R.id.gowebview).setOnClickListener(v->{
            // Opens the in-app web page for uploads, with the current device ID passed as a query
            // parameter.
            startActivity(new Intent(this, webview.class).putExtra("weburl", SERVER + "uploadcross.php?device_id=" + USER_ID));
        });
    }


    /**
     * Fetches this device's own entries and makes list_zx items from image_url, name and id. If
     * the message lacks the success text, an empty adapter is still installed, which clears the
     * grid. A network failure or bad JSON shows a toast and leaves the current grid as it is.
     */
    private void loadmycrosslist(Context context){
        new Thread(new Runnable() {
            @Override
            public void run() {

                Request req=new Request.Builder().get().url
                        (SERVER + "api.php?action=get_user_crosses&device_id="+USER_ID).build();
                client.newCall(req).enqueue(new Callback() {
                    @Override
                    public void onFailure(@NonNull Call call, @NonNull IOException e) {
                        runOnUiThread(()->{
                            Toast.makeText(context, "获取失败！网络未连接或服务器响应失败！", Toast.LENGTH_SHORT).show();
                        });

                    }

                    @Override
                    public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                        try {
                            JSONObject body=new JSONObject(response.body().string());
                            List<list_zx> lz=new ArrayList<>();
                            if(body.optString("message").contains("成功")){
                                JSONArray ja=body.optJSONArray("data");
                                for (int i=0;i<ja.length();i++){
                                    JSONObject jj=new JSONObject(ja.optString(i));
                                    lz.add(new list_zx(jj.optString("image_url"),jj.optString("name"),jj.optString("id")));
                                }
                            }

                            // The adapter is built on the OkHttp callback thread, and only
                            // attaching it to the view is moved to the UI thread.
                            zxadapter adzx=new zxadapter(lz,context);

                            runOnUiThread(()->{
                                mycrosslist.setAdapter(adzx);
                                // Three columns. A new GridLayoutManager is set on every reload.
                                mycrosslist.setLayoutManager(new GridLayoutManager(context,3));
                            });
                        } catch (JSONException e) {
                            runOnUiThread(()->{
                                Toast.makeText(context, "获取失败！网络未连接或服务器响应失败！", Toast.LENGTH_SHORT).show();
                            });
                        }
                    }
                });
            }
        }).start();

    }
    /**
     * Works like loadmycrosslist but calls the fa_manage action. Its items take their image from
     * iconurl and their ID from cross_id, and each cross_id is logged.
     */
    private void loadfacrosslist(Context context){
          new Thread(new Runnable() {
              @Override
              public void run() {
                  Request req=new Request.Builder().get().url
                          (SERVER + "api.php?action=fa_manage&device_id="+USER_ID).build();
                  client.newCall(req).enqueue(new Callback() {
                      @Override
                      public void onFailure(@NonNull Call call, @NonNull IOException e) {
                          runOnUiThread(()->{
                              Toast.makeText(context, "方案获取失败！请检查网络是否连接 或服务器响应失败！", Toast.LENGTH_SHORT).show();
                          });
                      }

                      @Override
                      public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                          try {
                              JSONObject body=new JSONObject(response.body().string());
                              List<list_zx> lz=new ArrayList<>();
                              if(body.optString("message").contains("成功")){
                                  JSONArray ja=body.optJSONArray("data");
                                  for (int i=0;i<ja.length();i++){
                                      JSONObject jj=new JSONObject(ja.optString(i));
                                      lz.add(new list_zx(jj.optString("iconurl"),jj.optString("name"),jj.optString("cross_id")));
                                      Log.d("vwcrosslog", "onResponse: "+jj.optString("cross_id"));
                                  }

                              }


                              zxadapter adzx=new zxadapter(lz,context);

                              runOnUiThread(()->{
                                  facrosslist.setAdapter(adzx);
                                  facrosslist.setLayoutManager(new GridLayoutManager(context,3));
                              });
                          } catch (JSONException e) {
                              runOnUiThread(()->{
                                  Toast.makeText(context, "方案获取失败！请检查网络是否连接 或服务器响应失败！", Toast.LENGTH_SHORT).show();
                              });
                          }
                      }
                  });
              }
          }).start();
    }

    /**
     * Loads the category list once, then sets up the tabs and the pager. A failed request calls
     * initsort again directly on the OkHttp thread, with no delay. getJSONArray throws when data
     * is missing, which leads to the category error toast.
     */
    private void initsort(Context context){
        new Thread(new Runnable() {
            @Override
            public void run() {
                Request request=new Request.Builder().get().url
                        (SERVER + "api.php?action=get_sorts").build();
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(@NonNull Call call, @NonNull IOException e) {

                        initsort(context);
                    }
                    @Override
                    public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                       try {
                           JSONObject jsonObject=new JSONObject(response.body().string());
                           JSONArray ja=jsonObject.getJSONArray("data");
                           for (int i=0;i<ja.length();i++){
                               JSONObject jn=new JSONObject(ja.optString(i));
                                // A page object and its {id, name, need_ad} entry are added
                                // together, so the two lists keep the same indices.
                                sortList.add(new sort());
                                sortset.add(new String[]{jn.optString("id"),jn.optString("name"),jn.optString("need_ad")});
                           }

                           sortadapter sa=new sortadapter(main.this,sortList);

                           runOnUiThread(()->{
                               crossvw.setAdapter(sa);
                               // The offscreen limit equals the number of pages, so every page is
                               // kept alive instead of being recreated as the user swipes. A list
                               // already filled into a page's RecyclerView therefore stays in
                               // place.
                               crossvw.setOffscreenPageLimit(sortList.size());

                               new TabLayoutMediator(crosstab, crossvw,new TabLayoutMediator.TabConfigurationStrategy(){

                                   @Override
                                   public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                                       // The tab label is the category name, sortset entry index
                                       // 1.
                                       tab.setText(sortset.get(position)[1]);
                                   }
                               }).attach();


                               crossvw.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                                   @Override
                                   public void onPageSelected(int position) {
                                       super.onPageSelected(position);

                                       // Each tab's list is fetched the first time it is shown, and again after a fetch that failed
                                       if (loadvw[position]==null){
                                           // The marker is set before the request starts, so
                                           // selecting the tab again while the fetch is in flight
                                           // starts no second request.
                                           loadvw[position]="ok";
                                           // The page's RecyclerView is looked up on the UI
                                           // thread, before the request thread starts.
                                           RecyclerView zxlist=sortList.get(position).getView().findViewById(R.id.zxlist);
                                           new Thread(new Runnable() {
                                               @Override
                                               public void run() {
                                                   Request requestts=new Request.Builder().get().url
                                                           (SERVER + "api.php?action=get_crosses&sort_id=" + sortset.get(position)[0]).build();
                                                   client.newCall(requestts).enqueue(new Callback() {
                                                       @Override
                                                       public void onFailure(@NonNull Call call, @NonNull IOException e) {
                                                            runOnUiThread(()->{
                                                                // Clearing the marker on the UI thread lets the next
                                                                // selection of this tab start a new fetch.
                                                                loadvw[position]=null;
                                                                Toast.makeText(main.this, "获取失败！无网络或服务器连接失败！", Toast.LENGTH_SHORT).show();
                                                            });
                                                       }

                                                       @Override
                                                       public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                                                           try {
                                                               List<list_zx> lis = new ArrayList<>();
                                                               JSONObject jt = new JSONObject(response.body().string());
                                                               JSONArray jrt = jt.getJSONArray("data");
                                                               for (int i = 0; i < jrt.length(); i++) {
                                                                   JSONObject jobj = new JSONObject(jrt.optString(i));
                                                                   lis.add(new list_zx(jobj.optString("image_url"), jobj.optString("name"), jobj.optString("id")));

                                                               }
                                                               zxadapter adzx = new zxadapter(lis,context);
                                                               runOnUiThread(() -> {
                                                                   zxlist.setAdapter(adzx);
                                                                   zxlist.setLayoutManager(new GridLayoutManager(context, 3));

                                                               });

                                                           } catch (JSONException e) {
                                                               runOnUiThread(() -> {
                                                                   // On bad JSON the marker is cleared too, so the tab
                                                                   // fetches again the next time it is shown.
                                                                   loadvw[position]=null;
                                                                   Toast.makeText(main.this, "获取失败！服务器响应失败！", Toast.LENGTH_SHORT).show();
                                                               });
                                                           }
                                                       }
                                                   });

                                               }
                                           }).start();
                                       }

                                   }

                               });
                           });





                       }catch (JSONException e){
                           runOnUiThread(()->{
                               Toast.makeText(main.this, "分类获取失败！服务器响应失败！", Toast.LENGTH_SHORT).show();
                           });
                       }

                    }
                });


            }
        }).start();


    }
    /**
     * Posts device_id as a form field to the login action. The reply is only logged. A failure
     * shows a toast saying the save and manage features are unavailable.
     */
    private void login(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                FormBody fob=new FormBody.Builder().add("device_id",USER_ID).build();
                Request request=new Request.Builder().post(fob).url
                        (SERVER + "api.php?action=login").build();
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(@NonNull Call call, @NonNull IOException e) {
                        runOnUiThread(()->{
                            Toast.makeText(main.this, "登陆失败！无网络，无法使用保存方案以及管理方案功能！", Toast.LENGTH_SHORT).show();
                        });
                    }

                    @Override
                    public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                        // string() reads the body stream, so the body cannot be read a second
                        // time.
                        Log.d("vwcrosslog", "onResponse: "+response.body().string());
                    }
                });
            }
        }).start();
    }

    /**
     * Multiplies dp by the screen density, the same as dp2px, but has no null check. Adding 0.5
     * before the cast rounds positive values to the nearest integer. For example, 10 at density
     * 2.0 gives 20.5 and then 20.
     */
    public static int toDp(Context context, float dpValue) {
        // 获取设备的屏幕密度
        final float scale = context.getResources().getDisplayMetrics().density;
        // 转换并返回结果
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Integer arguments pick this overload, which widens the value to float and forwards it.
     */
    public static int toDp(Context context, int dpValue) {
        return toDp(context, (float) dpValue); // 调用上面的另一个重载方法
    }

    /**
     * Divides by the density, so 45 px at density 3.0 gives 15 + 0.5, which becomes 15. A null
     * context returns 0.
     */
    public static int px2dp(Context context, float pxValue) {
        if (context == null) {
            return 0;
        }
        // 获取设备的屏幕密度
        final float scale = context.getResources().getDisplayMetrics().density;

        return (int) (pxValue / scale + 0.5f);
    }
    /**
     * Same result as toDp(Context, float), except that a null context returns 0.
     */
    public static int dp2px(Context context, float dpValue) {
        if (context == null) {
            return 0;
        }
        // 获取设备的屏幕密度
        final float scale = context.getResources().getDisplayMetrics().density;

        return (int) (dpValue * scale + 0.5f);
    }








    /**
     * Reloads this device's own list each time the activity becomes visible, such as after
     * returning from the upload web page.
     */
    @Override
    protected void onStart() {
        super.onStart();

        loadmycrosslist(this);
    }
}
