/*
 * Builds the consultation centre screen with four clickable entries: back, log upload, customer
 * service QQ and product website. Each entry gets a ServiceClickListener that holds this activity
 * and an action code.
 */
package com.bralarex.luping.ui.page;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;


import com.bralarex.luping.R;
import com.bralarex.luping.baseimpl.ScrActivity;
import com.qmuiteam.qmui.layout.QMUIFrameLayout;
import com.qmuiteam.qmui.widget.QMUITopBar;
import app.view.ViewUtils;

public final class ServiceAct extends ScrActivity {
   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_service);
      QMUIFrameLayout qqLayout = (QMUIFrameLayout)this.findViewById(R.id.layout_qq);
      // 10 dp is converted to pixels for the shadow, with radius 0 and a 0.6 shadow alpha.
      int shadowElevation = ViewUtils.dip(this, 10);
      qqLayout.setRadiusAndShadow(0, shadowElevation, 0.6F);
      qqLayout.setOnClickListener(new ServiceClickListener(2, this));
      QMUITopBar topBar = (QMUITopBar)this.findViewById(R.id.service_topbar);
      topBar.setTitle("咨询中心");
      topBar.addLeftBackImageButton().setOnClickListener(new ServiceClickListener(0, this));
      // A fresh id is generated because the top bar needs an id for the added button, and this one
      // cannot clash with the ids in the layout.
      int buttonId = View.generateViewId();
      ImageButton uploadButton = topBar.addRightImageButton(R.drawable.ic_upload_log, true, buttonId);
      uploadButton.setOnClickListener(new ServiceClickListener(1, this));
      View websiteEntry = this.findViewById(R.id.layout_website);
      websiteEntry.setOnClickListener(new ServiceClickListener(3, this));
   }
}
