/*
 * Walks the app from the launcher through every Home tab against a local BackendServer. Each
 * screen is recorded under target/screens as a PNG of the window and a text dump of the views
 * shown. open() starts whatever activity the previous screen launched. show() idles the main
 * looper before drawing, so pending layout is done, and dump() walks the view tree depth first.
 * The server's base URL is put in settings before any activity starts.
 */
package com.bralarex.luping;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.util.CommonUtils;

import com.qmuiteam.qmui.widget.tab.QMUIBasicTabSegment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import server.BackendServer;

/**
 * The start command (README): does the launcher's part, with the backend stand-in, and writes what
 * each screen shows to target/screens (a PNG and the visible views). Not a test: run it by name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class AppStart {
  /**
   * A relative path, so the folder is resolved against the working directory of the run.
   */
  private final File out = new File("target/screens");

  @Test
  public void start() throws Exception {
    BackendServer server = BackendServer.start(0);
    CommonUtils.getSettings().setBaseUrl(server.baseUrl());
    out.mkdirs();
    try {
      Activity splash = Robolectric.buildActivity(LauncherAct.class).setup().get();
      show("1-splash", splash);
      // Half a second of main-looper time lets the splash start its next activity.
      ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
      Activity next = open(shadowOf(splash).getNextStartedActivity());
      show("2-" + next.getClass().getSimpleName(), next);
      // If the splash did not go straight to Home, a view on that screen is clicked, and the
      // activity it starts is expected to be Home.
      if (!(next instanceof com.bralarex.luping.ui.page.HomeActivity)) {
        next.findViewById(2131230833).performClick();
        next = open(shadowOf(next).getNextStartedActivity());
      }
      QMUIBasicTabSegment tabs = next.findViewById(R.id.home_tabs);
      // Each tab is selected and given a second of looper time before its screen is written, named
      // by the tab's index.
      for (int i = 0; i < tabs.getTabCount(); i++) {
        tabs.selectTab(i);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        show("3-home-tab" + i, next);
      }
    } finally {
      server.stop();
    }
  }

  /**
   * Builds the activity class named in the intent and runs it through setup with that same intent.
   */
  private Activity open(Intent intent) throws Exception {
    Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    return Robolectric.buildActivity(cls, intent).setup().get();
  }

  private void show(String name, Activity activity) throws Exception {
    ShadowLooper.idleMainLooper();
    View root = activity.getWindow().getDecorView();
    // The bitmap takes the decor view's current size, so the view has to be laid out by then.
    Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    try (FileOutputStream png = new FileOutputStream(new File(out, name + ".png"))) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
    }
    try (PrintWriter txt = new PrintWriter(new File(out, name + ".txt"), "UTF-8")) {
      txt.println(activity.getClass().getName());
      dump(txt, root, 0);
    }
    System.out.println("screen " + name + ": " + activity.getClass().getSimpleName());
  }

  private void dump(PrintWriter txt, View view, int depth) {
    // Hidden views are skipped along with their whole subtree, since children of a hidden parent
    // are not shown either.
    if (!view.isShown()) {
      return;
    }
    StringBuilder line = new StringBuilder();
    for (int i = 0; i < depth; i++) {
      line.append("  ");
    }
    line.append(view.getClass().getSimpleName());
    // Only ids above 0x7f000000 are resolved to an entry name. Any other id is left off the line.
    if (view.getId() != View.NO_ID && view.getId() > 0x7f000000) {
      line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
    }
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      line.append(" \"").append(((TextView) view).getText()).append('"');
    }
    txt.println(line);
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        dump(txt, ((ViewGroup) view).getChildAt(i), depth + 1);
      }
    }
  }
}
