package com.bralarex.luping.ui.page;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.os.IBinder;
import android.app.Dialog;
import android.os.Handler;
import app.account.ui.PayActionHandler;
import app.account.ui.PayHolder;
import app.account.ui.PromptHolder;
import app.account.ui.RetryHolder;
import app.account.ui.RetryPayAction;
import app.account.ui.ShowPromptDialogAction;
import app.pay.suit.ProductPayDialog;
import app.task.Task;
import app.util.CommonUtils;
import com.bralarex.luping.data.bo.ProductInfo;
import kotlin.jvm.functions.Function1;
import com.bralarex.luping.data.bo.ProductSuit;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.account.ui.HomeFragment;
import app.account.ui.PrivacyAgreementDialog;
import app.account.ui.UserCenterFragment;
import app.account.ui.TabTitleListener;
import app.core.ui.widget.crop.model.CropState;
import app.dialog.UpgradeDialog;
import app.ui.layout.MessageUtil;
import app.ui.nav.PageNavigator;
import app.view.ViewUtils;

import com.bralarex.luping.R;
import com.bralarex.luping.baseimpl.ScrActivity;
import com.bralarex.luping.record.RecordService;
import com.bralarex.luping.ui.view.crop.CropVideoFrameView;
import com.milelia.app.ui.page.record.RecordTabFragment;
import com.qmuiteam.qmui.widget.tab.QMUIBasicTabSegment;
import com.qmuiteam.qmui.widget.tab.QMUITabBuilder;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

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
  private QMUIBasicTabSegment tabSegment;
  /**
   * A library page in edit mode hides the bottom tabs while its own bottom bar shows.
   */
  private final BroadcastReceiver barVisibilityReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      tabSegment.setVisibility(intent.getBooleanExtra("key_visibility", true) ? View.VISIBLE : View.GONE);
    }
  };
  /**
   * The order of the time-limited offer (retryPay) handed to a pay SDK, and its suit.
   */
  public String payingOrderNo;
  public ProductSuit payingProductSuit;
  /**
   * The time-limited offer, shown by ShowPromptDialogAction once its product is loaded.
   */
  public Dialog promptDialog;

  /**
   * Loads the product of type scene and offers it in a ProductPayDialog (PayActionHandler orders
   * it); a failed load is tried again 2 s later, 3 tries in all.
   */
  public static void retryPay(final HomeActivity act, final String scene, final int count) {
    Task task = CommonUtils.getPayApi().getProduct(scene);
    CommonUtils.onSuccess(task, new Function1<ProductInfo, Unit>() {
      @Override
      public Unit invoke(ProductInfo product) {
        act.promptDialog = new ProductPayDialog(act, product, 3, new PayActionHandler(new PayHolder(act, scene)));
        act.handler.post(new FunctionRunnable(1, new ShowPromptDialogAction(new PromptHolder(act))));
        return Unit.INSTANCE;
      }
    });
    CommonUtils.onError(task, new Function1<Throwable, Unit>() {
      @Override
      public Unit invoke(Throwable error) {
        if (count < 2) {
          act.handler.postDelayed(new FunctionRunnable(0, new RetryPayAction(new RetryHolder(act, scene, count))), 2000L);
        }
        return Unit.INSTANCE;
      }
    });
    task.start(act);
  }

  public final Handler handler = new Handler();
  /**
   * The recording service, bound while this page lives; null until the binding is made.
   */
  public RecordService recordService;
  private final ServiceConnection recordConnection = new ServiceConnection() {
    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
      recordService = binder instanceof RecordService.LocalBinder ? ((RecordService.LocalBinder) binder).getService() : null;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
      recordService = null;
    }
  };

  public QMUIBasicTabSegment getTabs() {
    return tabSegment;
  }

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
    // started as well as bound: the start arms the shake rule and the rotation listener
    startService(new Intent(this, RecordService.class));
    bindService(new Intent(this, RecordService.class), recordConnection, BIND_AUTO_CREATE);
    areaSelectLayout = findViewById(R.id.area_select_layout);
    setUpAreaSelect();
    tabSegment = findViewById(R.id.home_tabs);
    // Titles as TabTitleListener reports them: Record, Library, Me.
    int[] titles = {R.string.tab_record, R.string.tab_library, R.string.tab_me};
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
    IntentFilter filter = new IntentFilter("action_bar_visibility");
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      registerReceiver(barVisibilityReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
    } else {
      registerReceiver(barVisibilityReceiver, filter);
    }
    // First start asks for the privacy consent; once it is given, the server is asked for a newer version.
    PrivacyAgreementDialog.askConsent(this, new Function0<Unit>() {
      @Override
      public Unit invoke() {
        UpgradeDialog.checkUpgrade(HomeActivity.this);
        return Unit.INSTANCE;
      }
    });
  }

  @Override
  public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    setIntent(intent);
  }

  @Override
  public void onResume() {
    super.onResume();
    continueToVip(getIntent());
  }

  /**
   * A login started from a VIP entry comes back with navToVip and goes on to the pay page, once
   * this page is on the activity stack.
   */
  private void continueToVip(Intent intent) {
    if (intent.getBooleanExtra("navToVip", false)) {
      intent.removeExtra("navToVip");
      new PageNavigator().openPay();
    }
  }

  /**
   * The area overlay holds the crop frame; its button keeps the chosen area, as fractions of the
   * screen, for the next recording and closes the overlay.
   */
  private void setUpAreaSelect() {
    final CropVideoFrameView frame = new CropVideoFrameView(this);
    frame.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
      @Override
      public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (frame.cropState == null || frame.cropState.bounds.width() != right - left || frame.cropState.bounds.height() != bottom - top) {
          frame.cropState = new CropState(right - left, bottom - top, ViewUtils.dip(v, 2));
        }
      }
    });
    areaSelectLayout.addView(frame, 0, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    findViewById(R.id.area_select_confirm).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        int[] at = new int[2];
        frame.getLocationOnScreen(at);
        Point screen = CommonUtils.screenSize();
        if (recordService != null && frame.cropState != null) {
          recordService.regionRect = frame.cropState.getCropFraction(at[0], at[1], screen.x, screen.y);
        }
        areaSelectLayout.setVisibility(View.GONE);
      }
    });
  }

  private Fragment createTab(int index) {
    switch (index) {
      case 0:
        return new RecordTabFragment();
      case 1:
        return new HomeFragment();
      default:
        return new UserCenterFragment();
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    unregisterReceiver(barVisibilityReceiver);
    unbindService(recordConnection);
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
