/*
 * Shows the locally recorded videos, reloading the list from a main-thread coroutine on every
 * resume. A long click turns on edit mode, where check boxes fill selectedPositions and a bottom
 * bar offers select-all and delete. enterEditMode and exitEditMode keep isEditMode, the back
 * callback, the bottom bar and the host's action bar in step. Export progress broadcasts fill
 * exportProgress and redraw the matching rows. Each row's more menu leads to rename, delete, share
 * or export, and share and export wait for the account manager's status.
 */
package app.library;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.recorder.base.SimpleFragment;
import com.bralarex.luping.R;
import com.bralarex.luping.data.bo.DBRecordVideo;
import com.bralarex.luping.ui.page.library.LibVideoDetailAct;
import com.qmuiteam.qmui.layout.QMUIConstraintLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import app.adapter.VideoItemHolder;
import app.dialog.OptionDialog;
import app.files.ShareFileCopier;
import app.ui.layout.ItemAdapter;
import app.util.CommonUtils;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

/**
 * 本地视频列表
 */
public final class VideoLibFragment extends SimpleFragment {
  /**
   * Set in onViewCreated, so these views are null until then.
   */
  public RecyclerView recyclerView;
  public View emptyView;
  public QMUIConstraintLayout bottomBar;
  /**
   * Created in onViewCreated; updateEmptyState and updateExportProgress return early or skip the
   * redraw while it is still null.
   */
  public VideoListAdapter adapter;

  /**
   * Read by bindItem to choose between the check box and the more button, by the item click to
   * choose between selecting and opening, and by refreshSelectAllState.
   */
  public boolean isEditMode = false;
  /**
   * Holds adapter positions, not ids, so it is only valid while the item list is unchanged.
   * exitEditMode and deletion clear it.
   */
  public HashSet<Integer> selectedPositions = new HashSet<>();
  /**
   * Position of the item whose more menu was opened last; rename reads it.
   */
  public int currentPosition = -1;
  /**
   * Percent exported per record id, from ExportFileService's progress broadcasts.
   */
  public final HashMap<Long, Integer> exportProgress = new HashMap<>();

  /**
   * Intercepts back only while the list is in edit mode, and leaves edit mode.
   */
  public final OnBackPressedCallback backCallback = new OnBackPressedCallback(false) {
    @Override
    public void handleOnBackPressed() {
      // exitEditMode disables this callback, so the next back press reaches the dispatcher's other
      // handlers.
      exitEditMode();
    }
  };

  public final BroadcastReceiver progressReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      // Missing extras fall back to 0, so such a broadcast only matches an item whose id is 0.
      updateExportProgress(intent.getLongExtra("key_record_id", 0L), intent.getIntExtra("key_progress", 0));
    }
  };

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_video_lib, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    recyclerView = view.findViewById(R.id.recyclerView);
    emptyView = view.findViewById(R.id.emptyView);
    bottomBar = view.findViewById(R.id.bottomBar);
    // Rounds the bar's corners and gives it a shadow, using the same 4 dp value for both.
    bottomBar.setRadiusAndShadow(CommonUtils.dpToPx(4), CommonUtils.dpToPx(4), 0.6f);

    view.findViewById(R.id.btnBack).setOnClickListener(v -> {
      CommonUtils.log("VideoLibFr", "返回");
      exitEditMode();
    });
    view.findViewById(R.id.tvSelectAll).setOnClickListener(v -> {
      CommonUtils.log("VideoLibFr", "全选");
      // An empty list does nothing here, so an empty selection is never treated as a full one.
      if (!adapter.getItems().isEmpty()) {
        // This is a toggle. With 5 items and 3 selected, the selection becomes 0 to 4. Pressing
        // again with 5 of 5 selected clears it.
        boolean allSelected = selectedPositions.size() == adapter.getItems().size();
        selectedPositions.clear();
        if (!allSelected) {
          for (int i = 0; i < adapter.getItems().size(); i++) {
            selectedPositions.add(i);
          }
        }
        // Rebinding every row makes each check box match the new selection.
        adapter.notifyDataSetChanged();
        refreshSelectAllState(this);
      }
    });
    view.findViewById(R.id.tvDelete).setOnClickListener(v -> {
      CommonUtils.log("VideoLibFr", "删除");
      // With nothing selected, a toast is shown instead of the confirm dialog.
      if (selectedPositions.isEmpty()) {
        CommonUtils.showToast("您当前未选中视频/图片");
        return;
      }
      new OptionDialog(requireContext(), () -> {
        // Checked again because the selection can change while the dialog is open; onPause, for
        // example, clears it through exitEditMode.
        if (!selectedPositions.isEmpty()) {
          List<Long> videoIds = new ArrayList<>();
          // Positions are turned into ids before the coroutine starts, so the delete acts on the
          // records chosen now.
          for (int position : selectedPositions) {
            videoIds.add(adapter.getItem(position).getId());
          }
          launchOnMain((scope, continuation) -> new DeleteVideosCoroutine(this, videoIds).run(continuation));
        }
        return Unit.INSTANCE;
      }, null, 4).show();
    });

    adapter = new VideoListAdapter(this);
    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    recyclerView.setAdapter(adapter);
    adapter.onItemClickListener = (itemView, position) -> {
      // In edit mode a tap clicks the row's check box, which flips it and lets
      // VideoCheckedListener update the selection. Otherwise the tap opens the detail page with
      // the item's id under "key_id".
      if (isEditMode) {
        CommonUtils.log("VideoLibFr", "选中");
        itemView.findViewById(R.id.checkbox).performClick();
      } else {
        CommonUtils.log("VideoLibFr", "查看");
        Intent intent = new Intent(requireContext(), LibVideoDetailAct.class);
        intent.putExtra("key_id", adapter.getItem(position).getId());
        startActivity(intent);
      }
    };
    adapter.onItemLongClickListener = (itemView, position) -> {
      // A long click only enters edit mode; it never leaves it.
      if (!isEditMode) {
        enterEditMode();
      }
    };
    // Registered against the view's lifecycle owner, so the callback is removed when the view is
    // destroyed.
    requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), backCallback);

    IntentFilter filter = new IntentFilter("action_update_progress");
    // From Android 13 the flag is passed at registration; RECEIVER_NOT_EXPORTED keeps broadcasts
    // from other apps out.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      requireContext().registerReceiver(progressReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
    } else {
      requireContext().registerReceiver(progressReceiver, filter);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // The list is reloaded on every resume, so changes made on other pages show up here.
    launchOnMain((scope, continuation) -> new VideoLoadCoroutine(this).load(continuation));
  }

  @Override
  public void onPause() {
    super.onPause();
    // Leaving the page drops edit mode and its selection, which also shows the host's bars again.
    if (isEditMode) {
      exitEditMode();
    }
  }

  @Override
  public void onDestroyView() {
    // Pairs with the registration in onViewCreated, so the receiver lives exactly as long as the
    // view.
    requireContext().unregisterReceiver(progressReceiver);
    super.onDestroyView();
  }

  public void enterEditMode() {
    // The callback is enabled before the rebind, and refreshSelectAllState runs after isEditMode
    // is set, because it does nothing outside edit mode.
    isEditMode = true;
    backCallback.setEnabled(true);
    adapter.notifyDataSetChanged();
    bottomBar.setVisibility(View.VISIBLE);
    refreshSelectAllState(this);
    sendActionBarVisibility(false);
  }

  public void exitEditMode() {
    // The selection is cleared even when edit mode is already off. The UI steps below run only
    // when edit mode was on.
    selectedPositions.clear();
    if (isEditMode) {
      isEditMode = false;
      backCallback.setEnabled(false);
      adapter.notifyDataSetChanged();
      bottomBar.setVisibility(View.GONE);
      sendActionBarVisibility(true);
    }
  }

  /**
   * Tells the host to hide its bottom tabs while the list's own bottom bar shows.
   */
  public void sendActionBarVisibility(boolean visible) {
    Context context = getContext();
    // A detached fragment has no context, so the broadcast is skipped.
    if (context != null) {
      Intent intent = new Intent("action_bar_visibility");
      intent.putExtra("key_visibility", visible);
      context.sendBroadcast(intent);
    }
  }

  public void updateEmptyState() {
    if (adapter == null) {
      return;
    }
    boolean empty = adapter.getItems().isEmpty();
    // Exactly one of the empty view and the list is visible.
    emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
    recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
  }

  public void updateExportProgress(long recordId, int progress) {
    // Stored before the adapter check, so a row bound later still shows the value it missed.
    exportProgress.put(recordId, progress);
    if (adapter == null) {
      return;
    }
    List<DBRecordVideo> items = adapter.getItems();
    // Every row with a matching id is redrawn, and bindItem reads the new percent from
    // exportProgress.
    for (int i = 0; i < items.size(); i++) {
      if (items.get(i).getId() == recordId) {
        adapter.notifyItemChanged(i);
      }
    }
  }

  public Bitmap blurBitmap(Bitmap bitmap) {
    // requireContext throws when the fragment is detached, so this must only be called while
    // attached.
    return CommonUtils.blurBitmap(bitmap, requireContext());
  }

  public static void launchOnMain(Function2<? super CoroutineScope, ? super Continuation<? super Unit>, ?> block) {
    // Launched in GlobalScope on the main dispatcher, so the block is not cancelled when the
    // fragment goes away.
    BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getMain(), CoroutineStart.DEFAULT, block);
  }

  /**
   * Shows "取消全选" when every item is selected, else "全选". Outside edit mode nothing changes.
   */
  public static void refreshSelectAllState(VideoLibFragment fragment) {
    View view = fragment.getView();
    if (!fragment.isEditMode || view == null) {
      return;
    }
    TextView tvSelectAll = view.findViewById(R.id.tvSelectAll);
    if (fragment.selectedPositions.size() == fragment.adapter.getItems().size()) {
      tvSelectAll.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.btn_checked, 0, 0);
      tvSelectAll.setText("取消全选");
    } else {
      tvSelectAll.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.btn_checked_normal, 0, 0);
      tvSelectAll.setText("全选");
    }
  }

  /**
   * The item menu: rename, delete, share and export the video at position.
   */
  public static void showMoreDialog(VideoLibFragment fragment, int position) {
    // Stored for the rename flow before the sheet opens.
    fragment.currentPosition = position;
    // The item is captured now, so every menu action works on this record even if the sheet stays
    // open.
    DBRecordVideo video = fragment.adapter.getItem(position);
    new QMUIBottomSheet.BottomListSheetBuilder(fragment.requireContext())
        .addItem("重命名")
        .addItem("删除")
        .addItem("分享")
        .addItem("导出")
        .setOnSheetItemClickListener((dialog, itemView, index, tag) -> {
          dialog.dismiss();
          // Index 0 renames, 1 deletes after a confirm, and 2 shares; any other index exports.
          switch (index) {
            case 0:
              CommonUtils.log("VideoLibFr", "重命名");
              showRenameDialog(fragment, video);
              break;
            case 1:
              CommonUtils.log("VideoLibFr", "删除");
              new OptionDialog(fragment.requireContext(), () -> {
                // The position goes along with the record, so the coroutine knows which row to
                // remove.
                launchOnMain((scope, continuation) -> new VideoDeleteCoroutine(fragment, video, position).delete(continuation));
                return Unit.INSTANCE;
              }, null, 4).show();
              break;
            case 2:
              CommonUtils.log("VideoLibFr", "分享");
              // runAsync later passes a status to ShareOwner, which shares on 1, asks for a new
              // login on 4 and otherwise shows the VIP prompt.
              CommonUtils.getAccountManager().runAsync(new ShareOwner(fragment, video));
              break;
            default:
              CommonUtils.log("VideoLibFr", "导出");
              CommonUtils.getAccountManager().runAsync(new ExportOwner(fragment, video));
              break;
          }
        })
        .build()
        .show();
  }

  /**
   * Asks for the new title; a blank one changes nothing.
   */
  public static void showRenameDialog(VideoLibFragment fragment, DBRecordVideo video) {
    QMUIDialog.EditTextDialogBuilder builder = new QMUIDialog.EditTextDialogBuilder(fragment.requireContext());
    builder.setTitle("重命名")
        .setPlaceholder("请输入视频名称")
        .setDefaultText(video.getTitle())
        .addAction("取消", (dialog, index) -> dialog.dismiss())
        .addAction("确定", (dialog, index) -> {
          // The text is trimmed before the blank check, and the dialog closes either way.
          String newName = builder.getEditText().getText().toString().trim();
          dialog.dismiss();
          if (!CommonUtils.isBlankString(newName)) {
            launchOnMain((scope, continuation) -> new VideoRenameCoroutine(fragment, newName).rename(continuation));
          }
        })
        .show();
  }

  /**
   * Copies the video to the share folder on a worker thread, then opens the share chooser.
   */
  public static void shareVideo(VideoLibFragment fragment, DBRecordVideo video) {
    String path = video.getVideoPath();
    // The copy runs on a new thread. ShareVideoCallback then posts back to the fragment to open
    // the chooser.
    new Thread(new ShareFileCopier(new ShareVideoCallback(fragment, path), path)).start();
  }

  /**
   * The video list's adapter: one card per recording with thumbnail, title, duration, time, size
   * and export progress; a check box in edit mode, the more button otherwise.
   */
  public static final class VideoListAdapter extends ItemAdapter<DBRecordVideo> {
    public final VideoLibFragment fragment;

    public VideoListAdapter(VideoLibFragment fragment) {
      super(fragment.getContext(), null);
      this.fragment = fragment;
    }

    @Override
    public int getLayoutRes(int position) {
      // Every row uses the same layout.
      return R.layout.item_video_lib;
    }

    @Override
    public void bindItem(VideoItemHolder holder, int position, DBRecordVideo item) {
      ((ImageView) holder.getView(R.id.iv_thumb)).setImageBitmap(item.getThumbImage());
      ((TextView) holder.getView(R.id.tv_title)).setText(item.getTitle());
      // Milliseconds become whole seconds, so 125000 ms shows as "02:05". Minutes are not capped
      // at 59: 3725 s shows as "62:05".
      long seconds = item.getDuration() / 1000;
      ((TextView) holder.getView(R.id.tv_duration)).setText(String.format("%02d:%02d", seconds / 60, seconds % 60));
      ((TextView) holder.getView(R.id.tv_record_time)).setText(DateFormat.format("yyyy-MM-dd HH:mm", item.getRecordTime()));
      ((TextView) holder.getView(R.id.tv_file_size)).setText(
          CommonUtils.formatDecimal(item.getFileSize() / 1024f / 1024f, 2) + "Mb");
      TextView progressText = (TextView) holder.getView(R.id.tv_export_progress);
      Integer progress = fragment.exportProgress.get(item.getId());
      // The label shows only while a percent is known and below 100, so 100 or no entry hides it.
      if (progress != null && progress < 100) {
        progressText.setVisibility(View.VISIBLE);
        progressText.setText("导出中 " + progress + "%");
      } else {
        progressText.setVisibility(View.GONE);
      }

      CheckBox checkbox = (CheckBox) holder.getView(R.id.checkbox);
      // The old listener is removed before setChecked, so rebinding a recycled row does not fire
      // it and change the selection.
      checkbox.setOnCheckedChangeListener(null);
      if (fragment.isEditMode) {
        checkbox.setVisibility(View.VISIBLE);
        checkbox.setChecked(fragment.selectedPositions.contains(position));
        holder.getView(R.id.iv_more).setVisibility(View.GONE);
      } else {
        checkbox.setVisibility(View.GONE);
        holder.getView(R.id.iv_more).setVisibility(View.VISIBLE);
      }
      // The listener reads the holder's adapter position at click time rather than the position
      // bound here.
      checkbox.setOnCheckedChangeListener(new VideoCheckedListener(this, holder));
      holder.getView(R.id.iv_more).setOnClickListener(new MoreClickListener(this, holder));
      // The blurred copy of the card behind it is redrawn after the next layout.
      View card = holder.getView(R.id.card);
      card.addOnLayoutChangeListener(new BlurLayoutListener(this, card, holder));
    }
  }
}
