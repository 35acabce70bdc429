/*
 * Shows the landing screen: a three-slide pager that auto-advances, plus buttons that start login,
 * explore, customer subscription or hairdresser sign-up. onCreate sets the locale, binds the
 * views, fills and wires the pager, and sends the installed version name to the server. The
 * server's reply arrives in onSuccess under the tag "update" and decides whether the update
 * overlay (rlupdate and rlaplha) is shown. A Runnable on autoScrollHandler keeps posting itself
 * while the activity lives, and onDestroy clears it.
 */
package com.lorlarel.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.lorlarel.Parser.PostRequestParsing;
import com.lorlarel.R;
import com.lorlarel.activity.Customer.Explore.ExploreInfoscreenActivity;
import com.lorlarel.activity.Customer.Registration.ActivityInfoRegistrationScreen1;
import com.lorlarel.application.MyriamApplication;
import com.lorlarel.bean.SliderBean;
import com.lorlarel.helper.LocaleManager;
import com.lorlarel.helper.MainViewPager;
import com.lorlarel.listener.ParseControllerListener;
import com.rd.PageIndicatorView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements View.OnClickListener, ParseControllerListener {
  public String TAG = "MainActivity";

  LinearLayout toolbar, llbtn;
  ImageView btnback;
  TextView tvlogin, tvexplore, tvsubscribe;
  ViewPager viewPager;
  PageIndicatorView pageIndicatorView;
  Button btncontactus, btnupdate;
  RelativeLayout rlaplha, rlupdate;
  List<SliderBean> sliderList = new ArrayList<>();


  Activity activity;
  String updateversion;

  private String languageName, language;
  int scrollPosition = 0;
  private final Handler autoScrollHandler = new Handler();

  @SuppressWarnings("deprecation")
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Only "fr" is passed to LocaleManager as is, and every other language is passed as "en". The
    // Locale default and the resource configuration below still take the raw device language, so a
    // "de" device gives LocaleManager "en" but a default locale of "de".
    String language = Resources.getSystem().getConfiguration().locale.getLanguage();
    System.out.println("====deviceLocale====" + language);

    if (language.equalsIgnoreCase("fr")) {
      LocaleManager.setNewLocale(getApplicationContext(), "fr");
    } else {
      LocaleManager.setNewLocale(getApplicationContext(), "en");
    }
    Locale myLocale = new Locale(language);
    Locale.setDefault(myLocale);
    Configuration config = new Configuration();
    config.locale = myLocale;
    getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
    setContentView(R.layout.activity_main);

    toolbar = (LinearLayout) findViewById(R.id.toolbar_layout);
    // tvlogin must be bound here, before initBindViews, because initBindViews registers the click
    // listener on it.
    btnback = (ImageView) toolbar.findViewById(R.id.btn_back);
    tvlogin = (TextView) toolbar.findViewById(R.id.tv_login);
    btnback.setVisibility(View.GONE);

    btnupdate = (Button) findViewById(R.id.btn_update);
    rlaplha = (RelativeLayout) findViewById(R.id.rl_apha);
    rlupdate = (RelativeLayout) findViewById(R.id.rl_update);

    // Must be set before callApiForForceUpdate, which passes activity to the request.
    activity = this;

    languageName = String.valueOf(Resources.getSystem().getConfiguration().locale);
    System.out.println("====language====" + languageName);

    Log.d("checkScreen", "onCreate: MainAct");
    initBindViews();

    try {
      PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
      String version = info.versionName;
      Log.d("versionCheck", "onCreate: " + version);
      // Sends versionName; if the package lookup fails, no request is sent and the overlay stays
      // as the layout defines it.
      callApiForForceUpdate(version);
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }

    if (getIntent() != null) {
      updateversion = getIntent().getStringExtra("forversion");
      // A caller that passes a non-empty "forversion" extra shows the update overlay at once,
      // before the server replies.
      if (updateversion != null && updateversion.length() > 0) {
        rlupdate.setVisibility(View.VISIBLE);
        rlaplha.setVisibility(View.VISIBLE);
      }
    } else {
      rlupdate.setVisibility(View.GONE);
      rlaplha.setVisibility(View.GONE);
    }

    btnupdate.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        try {
          // Opens the store details page for this package; the catch keeps a missing store app
          // from crashing the screen.
          startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getApplicationContext().getPackageName())));
        } catch (Exception e) {
          e.printStackTrace();
          Log.d(TAG, "onCreate: " + e.getLocalizedMessage());
        }
      }
    });
  }

  private void initBindViews() {
    tvexplore = findViewById(R.id.tv_explore);
    tvsubscribe = findViewById(R.id.tv_subscribe);
    btncontactus = findViewById(R.id.btn_contact_us);
    viewPager = findViewById(R.id.viewPager);
    pageIndicatorView = findViewById(R.id.pageIndicatorView);
    llbtn = findViewById(R.id.ll_btn);

    // The slide order here fixes the page indices used below, so index 2 is the last of the three
    // slides.
    sliderList.add(new SliderBean(getResources().getDrawable(R.drawable.ic_home_new_two), getResources().getString(R.string.txt_spalsh_title1),
        getResources().getString(R.string.txt_spalsh_subtitle1)));
    sliderList.add(new SliderBean(getResources().getDrawable(R.drawable.ic_home_two), getResources().getString(R.string.txt_spalsh_title2),
        getResources().getString(R.string.txt_spalsh_subtitle2)));
    sliderList.add(new SliderBean(getResources().getDrawable(R.drawable.ic_home_three_new), getResources().getString(R.string.txt_spalsh_title3),
        getResources().getString(R.string.txt_spalsh_subtitle3_new)));

    getsliderDetails();

    tvlogin.setOnClickListener(this);
    tvsubscribe.setOnClickListener(this);
    tvexplore.setOnClickListener(this);
    btncontactus.setOnClickListener(this);
  }

  private void getsliderDetails() {
    // The indicator must be attached after the adapter is set, so that it can read the page count.
    MainViewPager adapter = new MainViewPager(MainActivity.this, sliderList);
    viewPager.setAdapter(adapter);
    pageIndicatorView.setViewPager(viewPager);
    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

      @Override public void onPageScrolled(int i, float v, int i1) {
        // i is the page at the left edge during a scroll, so the sign-up buttons swap for the
        // contact button once the last slide (index 2) is fully reached.
        scrollPosition = i;
        if (i == 2) {
          llbtn.setVisibility(View.GONE);

          btncontactus.setVisibility(View.VISIBLE);
        } else {
          llbtn.setVisibility(View.VISIBLE);
          btncontactus.setVisibility(View.GONE);
        }
      }

      @Override public void onPageSelected(int i) {

      }

      @Override public void onPageScrollStateChanged(int i) {

      }
    });

    // for autoscroll
    int DELAY_MS = 6000;

    // The Runnable posts itself again before doing any work, so it repeats every 6 seconds until
    // onDestroy removes it.
    autoScrollHandler.postDelayed(new Runnable() {
      @Override public void run() {
        autoScrollHandler.postDelayed(this, DELAY_MS);
        int currentPage = viewPager.getCurrentItem();
        // With 3 slides the pages go 0→1, 1→2, then 2→0, with smooth scrolling each time.
        if (currentPage < viewPager.getAdapter().getCount() - 1) {
          viewPager.setCurrentItem(currentPage + 1, true);
        } else {
          viewPager.setCurrentItem(0, true);
        }

        // currentPage is the page before the move, so currentPage 1 means the pager is now landing
        // on the last slide (index 2). This matches the rule in onPageScrolled.
        if (currentPage == 1) {
          llbtn.setVisibility(View.GONE);

          btncontactus.setVisibility(View.VISIBLE);
        } else {
          llbtn.setVisibility(View.VISIBLE);
          btncontactus.setVisibility(View.GONE);

        }
      }
    }, DELAY_MS);
  }

  @Override public void onClick(View view) {
    switch (view.getId()) {
      case R.id.tv_login:
        startActivity(new Intent(getApplicationContext(), LoginActivity.class).putExtra("isfrom", "no"));
        break;
      case R.id.tv_explore:
        // app_mode is stored in the shared preferences, so the screens started next can tell
        // explore from subscribe.
        MyriamApplication.getInstance().setAPValueByKey("app_mode", "explore");
        // The red highlight is reset to grey in onResume when the user comes back.
        tvexplore.setTextColor(Color.WHITE);
        tvexplore.setBackground(getResources().getDrawable(R.drawable.bg_rounded_red));
        startActivity(new Intent(MainActivity.this, ExploreInfoscreenActivity.class));
        break;
      case R.id.tv_subscribe:
        MyriamApplication.getInstance().setAPValueByKey("app_mode", "subscribe");
        startActivity(
            new Intent(getApplicationContext(), ActivityInfoRegistrationScreen1.class).putExtra("usertype", "customer").putExtra("isfrom", "subscription"));
        break;
      case R.id.btn_contact_us:
        // Opens the same registration screen as subscribe, but with usertype "hairdresser".
        startActivity(new Intent(getApplicationContext(), ActivityInfoRegistrationScreen1.class).putExtra("usertype", "hairdresser").putExtra("isfrom", "subscription"));

        break;
      case R.id.btn_back:
        finish();
        break;
    }
  }

  @Override public void onBackPressed() {
    super.onBackPressed();
    finish();
  }

  @Override protected void onResume() {
    // Undoes the explore highlight set in onClick; it runs on every resume, including the first
    // one.
    tvexplore.setBackground(getResources().getDrawable(R.drawable.bg_rounded_grey));
    tvexplore.setTextColor(Color.BLACK);
    super.onResume();
  }

  @Override protected void onDestroy() {
    // Passing null removes every pending callback, which stops the self-reposting auto-scroll so
    // it no longer touches the views of a destroyed activity.
    autoScrollHandler.removeCallbacksAndMessages(null);
    super.onDestroy();
  }

  /*Use to update app if when change the version*/
  private void callApiForForceUpdate(String currentVersion) {
    // The reply comes back through onSuccess or onFail on this activity, under the tag "update".
    PostRequestParsing post = new PostRequestParsing();
    HashMap<String, String> params = new HashMap<String, String>();
    params.put("current_version", currentVersion);
    params.put("device_type", "android");

    Log.d(TAG, "callApiForCheckAppVersion check_update: " + params);
    post.call(activity, "https://member.salonbooking.example/API/versionUpdateForcefully", "update", params, this);
  }

  @Override public void onSuccess(JSONObject result, String message, String tag) throws JSONException {
    if (tag.equalsIgnoreCase("update")) {
      try {
        // getBoolean throws if match_version is missing or not a boolean; the catch then leaves
        // the overlay as it was.
        Boolean matchVersion = result.getBoolean("match_version");
        Log.d(this.TAG, " check_update :" + matchVersion);
        if (!matchVersion) {
          rlupdate.setVisibility(View.VISIBLE);
          rlaplha.setVisibility(View.VISIBLE);
        } else {
          rlupdate.setVisibility(View.GONE);
          rlaplha.setVisibility(View.GONE);
        }
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    }
  }

  @Override public void onFail(String message, String tag) {
    // A failed check leaves the overlay in the state set in onCreate.
    Log.d(this.TAG, "onFail: ");
  }
}
