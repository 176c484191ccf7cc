package com.bralarex.luping.ui.page;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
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
import unnamed.FunctionRunnable;
import com.bralarex.luping.data.bo.ProductSuit;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.account.ui.HomeFragment;
import app.account.ui.PrivacyAgreementDialog;
import app.account.ui.UserCenterFragment;
import app.account.ui.TabTitleListener;
import app.dialog.UpgradeDialog;
import app.ui.layout.MessageUtil;

import com.bralarex.luping.R;
import com.bralarex.luping.baseimpl.ScrActivity;
import com.bralarex.luping.record.RecordService;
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
    bindService(new Intent(this, RecordService.class), recordConnection, BIND_AUTO_CREATE);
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
    // First start asks for the privacy consent; once it is given, the server is asked for a newer version.
    PrivacyAgreementDialog.askConsent(this, new Function0<Unit>() {
      @Override
      public Unit invoke() {
        UpgradeDialog.checkUpgrade(HomeActivity.this);
        return Unit.INSTANCE;
      }
    });
  }

  /**
   * The fragment of each tab; a tab whose page is not in the app shows an empty fragment.
   */
  private Fragment createTab(int index) {
    switch (index) {
      case 0:
        return new RecordTabFragment();
      case 1:
        return new HomeFragment();
      case 2:
        return new UserCenterFragment();
      default:
        return new Fragment();
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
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
