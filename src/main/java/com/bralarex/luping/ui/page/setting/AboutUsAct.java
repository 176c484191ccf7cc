/*
 * Shows the about page: a back button, the app version text, and two rows that each open the web
 * page activity with a title and a URL read from the settings. Every click goes through one
 * ClickListener class, whose index picks the action. Each handled click is reported to the
 * analytics helper after its action has run.
 */
package com.bralarex.luping.ui.page.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.ui.layout.MessageUtil;
import app.util.CommonUtils;

import com.bralarex.luping.R;
import com.bralarex.luping.baseimpl.ScrActivity;
import com.bralarex.luping.ui.page.BaseWebAct;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.jetbrains.anko.internals.AnkoInternals;

import kotlin.Pair;

public final class AboutUsAct extends ScrActivity {
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_aboutus);

    QMUITopBar topBar = findViewById(R.id.topbar);
    View backButton = topBar.addLeftBackImageButton();
    backButton.setOnClickListener(new ClickListener(0, this));
    topBar.setTitle("");

    findViewById(R.id.action_privacy).setOnClickListener(new ClickListener(1, this));
    // Index 2 makes the action_contact row open the user agreement page.
    findViewById(R.id.action_contact).setOnClickListener(new ClickListener(2, this));
    final TextView versionText = findViewById(R.id.tv_version);
    versionText.setText(MessageUtil.getVersionName(this));
  }

  // index 0 closes the page, 1 opens the privacy policy, 2 the user agreement
  public static final class ClickListener implements View.OnClickListener {
    public final int index;
    /**
     * Held as Object and cast to AboutUsAct in each case, so an owner of any other type fails with
     * a ClassCastException on click.
     */
    public final Object owner;

    @SensorsDataInstrumented
    @Override
    public final void onClick(View view) {
      switch (this.index) {
        case 0:
          ((AboutUsAct) this.owner).finish();
          SensorsDataAutoTrackHelper.trackViewOnClick(view);
          return;
        case 1:
          // The TITLE and ROUTINE_URL pairs are passed to BaseWebAct as intent extras. The URL is
          // read from the settings on each click, not when this page opens.
          AnkoInternals.internalStartActivity((AboutUsAct)this.owner, BaseWebAct.class, new Pair[]{new Pair<>("TITLE", "隐私政策"), new Pair<>("ROUTINE_URL", CommonUtils.getSettings().getPrivacyUrl())});
          SensorsDataAutoTrackHelper.trackViewOnClick(view);
          return;
        case 2:
          AnkoInternals.internalStartActivity((AboutUsAct)this.owner, BaseWebAct.class, new Pair[]{new Pair<>("TITLE", "用户协议"), new Pair<>("ROUTINE_URL", CommonUtils.getSettings().getAgreementUrl())});
          SensorsDataAutoTrackHelper.trackViewOnClick(view);
          return;
      }
      // An index outside 0 to 2 reaches throw null, which raises a NullPointerException.
      throw null;
    }

    public ClickListener(int index, Object owner) {
      super();
      this.index = index;
      this.owner = owner;
    }
  }
}
