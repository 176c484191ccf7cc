package com.bralarex.luping.ui.page;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;


import com.bralarex.luping.baseimpl.ScrActivity;
import com.qmuiteam.qmui.layout.QMUIFrameLayout;
import com.qmuiteam.qmui.widget.QMUITopBar;
import app.view.ViewUtils;

/**
 * Help page. Each clickable entry gets a ServiceClickListener, and its action code picks what
 * happens.
 */
public final class ServiceAct extends ScrActivity {
   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(2131427368);
      QMUIFrameLayout qqLayout = (QMUIFrameLayout)this.findViewById(2131231363);
      int radiusPxSize = ViewUtils.dip(this, 10);
      qqLayout.setRadiusAndShadow(0, radiusPxSize, 0.6F);
      qqLayout.setOnClickListener(new ServiceClickListener(2, this));
      QMUITopBar topBar = (QMUITopBar)this.findViewById(2131231062);
      topBar.setTitle("咨询中心");
      topBar.addLeftBackImageButton().setOnClickListener(new ServiceClickListener(0, this));
      // The top bar button added below needs an id of its own; generateViewId gives one that
      // cannot clash with layout resource ids.
      int buttonId = View.generateViewId();
      ImageButton uploadButton = topBar.addRightImageButton(2131165457, true, buttonId);
      uploadButton.setOnClickListener(new ServiceClickListener(1, this));
      View websiteEntry = this.findViewById(2131231350);
      websiteEntry.setOnClickListener(new ServiceClickListener(3, this));
   }
}
