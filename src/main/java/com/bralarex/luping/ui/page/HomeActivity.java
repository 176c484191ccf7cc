package com.bralarex.luping.ui.page;

import android.os.Bundle;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.account.ui.TabTitleListener;
import app.ui.layout.MessageUtil;

import com.bralarex.luping.R;
import com.bralarex.luping.baseimpl.ScrActivity;
import com.qmuiteam.qmui.widget.tab.QMUIBasicTabSegment;
import com.qmuiteam.qmui.widget.tab.QMUITabBuilder;

/**
 * The main page: a bottom tab bar with the Record, Library and Me tabs, and the overlay on which
 * the area to record is chosen.
 */
public final class HomeActivity extends ScrActivity {

  /**
   * The tabs' fragments, created on first selection and then kept, hidden while another tab shows.
   */
  private final Fragment[] tabFragments = new Fragment[3];
  private RelativeLayout areaSelectLayout;

  /**
   * Shown by the Record tab in area mode, over the whole page.
   */
  public RelativeLayout getAreaSelectLayout() {
    return areaSelectLayout;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_home);
    areaSelectLayout = findViewById(R.id.area_select_layout);
    QMUIBasicTabSegment tabSegment = findViewById(R.id.home_tabs);
    // Titles as TabTitleListener reports them: Record, Library, Me.
    int[] titles = {2131689799, 2131689800, 2131689798};
    QMUITabBuilder builder = tabSegment.tabBuilder();
    for (int title : titles) {
      tabSegment.addTab(builder.setText(MessageUtil.getString(this, title)).build(this));
    }
    tabSegment.setOnTabClickListener(new TabTitleListener(this));
    tabSegment.addOnTabSelectedListener(new QMUIBasicTabSegment.OnTabSelectedListener() {
      @Override
      public void onTabSelected(int index) {
        showTab(index);
      }

      @Override
      public void onTabUnselected(int index) {
      }

      @Override
      public void onTabReselected(int index) {
      }

      @Override
      public void onDoubleTap(int index) {
      }
    });
    tabSegment.notifyDataChanged();
    tabSegment.selectTab(0);
  }

  /**
   * The fragment of each tab; a tab whose page is not in the app shows an empty fragment.
   */
  private Fragment createTab(int index) {
    switch (index) {
      default:
        return new Fragment();
    }
  }

  private void showTab(int index) {
    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    for (int i = 0; i < tabFragments.length; i++) {
      if (i != index && tabFragments[i] != null) {
        transaction.hide(tabFragments[i]);
      }
    }
    if (tabFragments[index] == null) {
      tabFragments[index] = createTab(index);
      transaction.add(R.id.home_container, tabFragments[index], "tab" + index);
    } else {
      transaction.show(tabFragments[index]);
    }
    transaction.commitNow();
  }
}
