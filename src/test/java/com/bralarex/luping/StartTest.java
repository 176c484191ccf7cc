/*
 * Checks app start-up under Robolectric. It covers the application's night mode and notification
 * channels, the splash's timed hand-off to the permission guide or to Home, the guide itself,
 * Home's route to the VIP page, and the area overlay passing its rectangle to RecordService.
 * Before each test the saved permission-checked flag and the session's skip flag are cleared, so
 * the splash acts as on a first run. Navigation is read as the next started activity from a
 * shadow, after the looper has run for the splash delay.
 */
package com.bralarex.luping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import app.util.CommonUtils;

import com.bralarex.luping.record.RecordService;
import com.bralarex.luping.ui.page.HomeActivity;
import com.bralarex.luping.ui.page.login.MainLoginAct;
import com.bralarex.luping.ui.page.PermissionCheckAct;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** J1-J3: the application, the splash, the permission guide and Home (its tabs, VIP return, area). */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

  @Before
  public void firstRun() {
    CommonUtils.getSettings().setPermissionChecked(false);
    CommonUtils.getSession().setSkipPermissionCheck(false);
  }

  @Test
  public void applicationSetsNightModeAndChannels() {
    assertTrue(RuntimeEnvironment.getApplication() instanceof ScrApp);
    // Night mode is forced on once the application has started.
    assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
        .getSystemService(Context.NOTIFICATION_SERVICE);
    assertNotNull(nm.getNotificationChannel(RuntimeEnvironment.getApplication().getString(R.string.normal_channel_id)));
    assertNotNull(nm.getNotificationChannel(RuntimeEnvironment.getApplication().getString(R.string.alert_channel_id)));
  }

  @Test
  public void splashShowsNameAndSloganThenThePermissionGuideOnFirstRun() {
    // The splash's visible texts are collected from its window. One must be the app name and
    // another a second string resource.
    LauncherAct splash = Robolectric.buildActivity(LauncherAct.class).setup().get();
    List<String> texts = texts(splash.getWindow().getDecorView());
    assertTrue(texts.contains(splash.getString(R.string.app_name)));
    assertTrue(texts.contains(splash.getString(2131689732)));
    // Half a second of looper time covers the splash delay. On a first run the splash opens the
    // permission guide and finishes.
    ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
    assertEquals(PermissionCheckAct.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    assertTrue(splash.isFinishing());
  }

  @Test
  public void theGuidesDontAskBoxLetsTheSplashGoHome() {
    PermissionCheckAct guide = Robolectric.buildActivity(PermissionCheckAct.class).setup().get();
    ((CheckBox) guide.findViewById(2131230853)).setChecked(true);
    LauncherAct splash = Robolectric.buildActivity(LauncherAct.class).setup().get();
    ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
    assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
  }

  @Test
  public void skippingTheGuideOpensHome() {
    PermissionCheckAct guide = Robolectric.buildActivity(PermissionCheckAct.class).setup().get();
    // This click in the guide opens Home and finishes the guide.
    guide.findViewById(2131230833).performClick();
    Intent next = shadowOf(guide).getNextStartedActivity();
    assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    assertTrue(guide.isFinishing());
  }

  @Test
  public void homeGoesOnToTheVipPageAfterALoginFromAVipEntry() {
    // With the session cleared, a Home started with navToVip leads to the login screen with the
    // flag passed on, and Home's tabs stay visible.
    CommonUtils.getSession().clear();
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("navToVip", true);
    HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
    // signed out, the pay page asks for the login first, which comes back here with navToVip
    Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals(MainLoginAct.class.getName(), next.getComponent().getClassName());
    assertTrue(next.getBooleanExtra("navToVip", false));
    assertTrue(home.getTabs().isShown());
  }

  @Test
  public void theAreaOverlayHandsTheChosenAreaToTheRecorder() {
    // A created RecordService is registered for binding, so Home's bind receives this instance's
    // binder and the test can read its regionRect.
    RecordService service = Robolectric.buildService(RecordService.class).create().get();
    shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
        new ComponentName(RuntimeEnvironment.getApplication(), RecordService.class), service.onBind(null));
    HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    ShadowLooper.idleMainLooper();
    // Showing the overlay and confirming it stores a region whose width lies strictly between 0
    // and 1, which rules out a pixel-sized rectangle. It also hides the overlay.
    home.getAreaSelectLayout().setVisibility(View.VISIBLE);
    ShadowLooper.idleMainLooper();
    home.findViewById(R.id.area_select_confirm).performClick();
    assertNotNull(service.regionRect);
    assertTrue(service.regionRect.width() > 0 && service.regionRect.width() < 1);
    assertEquals(View.GONE, home.getAreaSelectLayout().getVisibility());
  }

  /**
   * Collects the text of each shown TextView in depth-first order, descending into every
   * ViewGroup.
   */
  static List<String> texts(View view) {
    List<String> out = new ArrayList<>();
    if (view instanceof TextView && view.isShown()) {
      out.add(((TextView) view).getText().toString());
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        out.addAll(texts(((ViewGroup) view).getChildAt(i)));
      }
    }
    return out;
  }
}
