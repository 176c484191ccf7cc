/*
 * Builds the content of a bottom sheet that holds an export button and a delete button, created in
 * code through Anko view factories. Each button runs its callback when one was supplied and then
 * dismisses the sheet. The caller provides the actions through the constructor, and the sheet
 * handles closing itself. The row is a LinearLayout centered vertically, with weighted spacers at
 * both ends.
 */
package app.library;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralarex.luping.R;

import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheetRootLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheetBaseBuilder;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;

import org.jetbrains.anko._LinearLayout;
import org.jetbrains.anko.AnkoContextImpl;
import org.jetbrains.anko.C$$Anko$Factories$Sdk25View;
import org.jetbrains.anko.C$$Anko$Factories$Sdk25ViewGroup;

import app.util.CommonUtils;
import app.view.ViewUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ExportDeleteSheet extends QMUIBottomSheetBaseBuilder<ExportDeleteSheet> {
  /**
   * May be null; a tap on export then only dismisses the sheet.
   */
  public final Function0<Unit> onExport;
  /**
   * May be null; a tap on delete then only dismisses the sheet.
   */
  public final Function0<Unit> onDelete;

  @Override
  public View onCreateContentView(QMUIBottomSheet bottomSheet,
      QMUIBottomSheetRootLayout rootLayout,
      Context context) {
    // The layout is built against this context and read back through getView at the end.
    AnkoContextImpl<Context> ankoContext = new AnkoContextImpl<>(context, context, false);
    Function1<Context, _LinearLayout> layoutFactory = C$$Anko$Factories$Sdk25ViewGroup.INSTANCE.getLINEAR_LAYOUT();
    // One flag decides both the context used to create the layout and how the finished layout is
    // attached, so the two steps always take matching branches.
    boolean isViewGroup = (Object) ankoContext instanceof ViewGroup;
    Context layoutContext;
    if (isViewGroup) {
      layoutContext = ((ViewGroup) (Object) ankoContext).getContext();
    } else {
      layoutContext = ankoContext.getCtx();
    }
    _LinearLayout layout = layoutFactory.invoke(layoutContext);
    layout.setGravity(Gravity.CENTER_VERTICAL);
    ViewUtils.setPadding(layout, ViewUtils.dip(layout.getContext(), 24));

    // Equal-weight spacers on both sides center the two buttons.
    View startSpace = C$$Anko$Factories$Sdk25View.INSTANCE.getVIEW().invoke(layout.getContext());
    layout.addView(startSpace);
    // Width 0 with weight 1 gives this spacer half of the leftover width; the end spacer takes the
    // other half.
    startSpace.setLayoutParams(new LinearLayout.LayoutParams(0, 0, 1.0F));

    TextView exportView = C$$Anko$Factories$Sdk25View.INSTANCE.getTEXT_VIEW().invoke(layout.getContext());
    CommonUtils.setBackgroundAndPadding(exportView, R.drawable.bg_lib_export_btn, ViewUtils.dip(exportView.getContext(), 10));
    exportView.setText("导出");
    ViewUtils.setTextColorRes(exportView, R.color.color_cc);
    exportView.setTextSize(12.0F);
    // The callback runs before dismiss, and the sheet is dismissed even when onExport is null.
    ViewUtils.onClick(exportView, 0L, new Function1<View, Unit>() {
      @Override public Unit invoke(View view) {
        Function0<Unit> result = ExportDeleteSheet.this.onExport;
        if (result != null) {
          result.invoke();
        }
        bottomSheet.dismiss();

        return Unit.INSTANCE;
      }
    }, 1);
    layout.addView(exportView);
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    // This 90 dp right margin is the only gap between the two wrap-content buttons.
    layoutParams.rightMargin = ViewUtils.dip(layout.getContext(), 90);
    exportView.setLayoutParams(layoutParams);

    TextView deleteView = C$$Anko$Factories$Sdk25View.INSTANCE.getTEXT_VIEW().invoke(layout.getContext());
    CommonUtils.setBackgroundAndPadding(deleteView, R.drawable.bg_lib_delete_btn, ViewUtils.dip(deleteView.getContext(), 10));
    deleteView.setText("删除");
    ViewUtils.setTextColorRes(deleteView, R.color.color_cc);
    deleteView.setTextSize(12.0F);
    // Mirrors the export handler but runs onDelete instead.
    ViewUtils.onClick(deleteView, 0L, new Function1<View, Unit>() {
      @Override public Unit invoke(View view) {
        Function0<Unit> result = ExportDeleteSheet.this.onDelete;
        if (result != null) {
          result.invoke();
        }
        bottomSheet.dismiss();

        return Unit.INSTANCE;
      }
    }, 1);
    // Added without explicit params, so LinearLayout's defaults apply; for its default horizontal
    // orientation that means wrap-content in both directions.
    layout.addView(deleteView);

    View endSpace = C$$Anko$Factories$Sdk25View.INSTANCE.getVIEW().invoke(layout.getContext());
    layout.addView(endSpace);
    endSpace.setLayoutParams(new LinearLayout.LayoutParams(0, 0, 1.0F));

    if (isViewGroup) {
      ((ViewGroup) (Object) ankoContext).addView(layout);
    } else {
      ankoContext.addView(layout, null);
    }
    // Returns the view held by the Anko context, which is the row attached just above.
    return ankoContext.getView();
  }

  /**
   * The context goes to the QMUI builder; the two callbacks are kept for the click handlers.
   */
  public ExportDeleteSheet(Context context, Function0<Unit> onExport,
      Function0<Unit> onDelete) {
    super(context);

    this.onExport = onExport;
    this.onDelete = onDelete;
  }
}
