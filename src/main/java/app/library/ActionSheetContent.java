/*
 * Builds the content of a QMUI bottom sheet as a vertical list of four text rows, each with a left
 * icon, and returns it to the sheet builder. onCreateContentView creates the rows with Anko view
 * factories and styles them alike. It gives each row a click handler that first dismisses the
 * sheet and then calls one ActionSheetListener method. The listener is set once in the constructor
 * and read only when a row is tapped, so with a null listener the rows just close the sheet.
 */
package app.library;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.LinearLayout;

import com.bralarex.luping.R;
import app.ui.layout.MessageUtil;

import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheetRootLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheetBaseBuilder;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;

import org.jetbrains.anko._LinearLayout;
import org.jetbrains.anko.AnkoContextImpl;
import org.jetbrains.anko.C$$Anko$Factories$CustomViews;
import org.jetbrains.anko.C$$Anko$Factories$Sdk25View;


import kotlin.Unit;
import app.view.ViewUtils;
import app.util.CommonUtils;

/**
 * 底部面板内容，竖排四个选项
 */
public final class ActionSheetContent extends QMUIBottomSheetBaseBuilder<ActionSheetContent> {
  /**
   * Read inside each row's click handler when the row is tapped, not when the view is built; every
   * handler checks it for null first, so null is allowed.
   */
  public final ActionSheetListener listener;

  /**
   * Overrides the QMUI builder hook that supplies the sheet's content view; each row's handler
   * keeps the bottomSheet argument so a tap can dismiss it.
   */
  @Override
  public View onCreateContentView(QMUIBottomSheet bottomSheet, QMUIBottomSheetRootLayout rootLayout, Context context) {
    AnkoContextImpl<Context> ankoContext = new AnkoContextImpl<>(context, context, false);
    // AnkoContext 本身是 ViewGroup 时直接用它的 context 和 addView
    boolean isViewGroup = (Object) ankoContext instanceof ViewGroup;
    Context uiContext;
    if (isViewGroup) {
      uiContext = ((ViewGroup) (Object) ankoContext).getContext();
    } else {
      uiContext = ankoContext.getCtx();
    }
    // The result is cast to _LinearLayout on the next line, so the factory must return that type
    // or the cast throws ClassCastException.
    View view = C$$Anko$Factories$CustomViews.INSTANCE.getVERTICAL_LAYOUT_FACTORY().invoke(uiContext);
    _LinearLayout linearLayout = (_LinearLayout) view;
    // Padding computed from 24 goes above and below the whole list, separate from the 14-based
    // padding each row gets.
    ViewUtils.setVerticalPadding(linearLayout, ViewUtils.dip(linearLayout.getContext(), 24));

    // Rows are added top to bottom in this order: PPT, picture, WeChat, more. Each row calls the
    // listener method named after it. Move each callback with its row when reordering.
    TextView firstItem = C$$Anko$Factories$Sdk25View.INSTANCE.getTEXT_VIEW().invoke(linearLayout.getContext());
    ViewUtils.setLeftPadding(firstItem, ViewUtils.dip(firstItem.getContext(), 25));
    // The label is looked up with the method's context argument, while every size is computed from
    // the row's own context.
    firstItem.setText(MessageUtil.getString(context, R.string.msg_action_sheet_save_second_stage));
    ViewUtils.setTextColorRes(firstItem, R.color.colorTextTertiary);
    firstItem.setTextSize(14.0f);
    int firstIconPadding = ViewUtils.dip(firstItem.getContext(), 27);
    CommonUtils.setLeftDrawable(firstItem, R.drawable.ic_save_pptx, firstIconPadding, 0, 0, 12);
    ViewUtils.setVerticalPadding(firstItem, ViewUtils.dip(firstItem.getContext(), 14));
    // Dismisses the sheet before calling the listener, so the callback runs with the sheet already
    // closing; the lambda returns Unit.INSTANCE because it is passed as a Kotlin function.
    ViewUtils.onClick(firstItem, 0L, it -> {
      bottomSheet.dismiss();
      ActionSheetListener listener = ActionSheetContent.this.listener;
      if (listener != null) {
        listener.onSavePpt();
      }
      return Unit.INSTANCE;
    }, 1);
    linearLayout.addView(firstItem);
    // Set after addView, these params replace whatever the parent assigned; MATCH_PARENT width
    // makes the text view, and so its tap area, span the whole row.
    firstItem.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

    TextView secondItem = C$$Anko$Factories$Sdk25View.INSTANCE.getTEXT_VIEW().invoke(linearLayout.getContext());
    // Second row, picture, which calls onSaveImage; it sets the icon before the text, unlike the
    // first row, but with the same 27, 0, 0, 12 values.
    ViewUtils.setLeftPadding(secondItem, ViewUtils.dip(secondItem.getContext(), 25));
    CommonUtils.setLeftDrawable(secondItem, R.drawable.ic_save_png, ViewUtils.dip(secondItem.getContext(), 27), 0, 0, 12);
    secondItem.setText(MessageUtil.getString(context, R.string.msg_action_sheet_save_third_stage));
    ViewUtils.setTextColorRes(secondItem, R.color.colorTextTertiary);
    secondItem.setTextSize(14.0f);
    ViewUtils.setVerticalPadding(secondItem, ViewUtils.dip(secondItem.getContext(), 14));
    ViewUtils.onClick(secondItem, 0L, it -> {
      bottomSheet.dismiss();
      ActionSheetListener listener = ActionSheetContent.this.listener;
      if (listener != null) {
        listener.onSaveImage();
      }
      return Unit.INSTANCE;
    }, 1);
    linearLayout.addView(secondItem);
    secondItem.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

    TextView thirdItem = C$$Anko$Factories$Sdk25View.INSTANCE.getTEXT_VIEW().invoke(linearLayout.getContext());
    ViewUtils.setLeftPadding(thirdItem, ViewUtils.dip(thirdItem.getContext(), 25));
    // Third row, WeChat, which calls onShareWechat; its padding and width values are computed up
    // front for the differently shaped icon call.
    int thirdIconPadding = ViewUtils.dip(thirdItem.getContext(), 27);
    int thirdIconWidth = ViewUtils.dip(thirdItem.getContext(), 20);
    // Unlike the other rows, this icon call passes two values computed from 20 and uses a
    // different setLeftDrawable overload instead of 0, 0, 12.
    CommonUtils.setLeftDrawable(thirdItem, R.drawable.ic_share_wechat, thirdIconPadding, thirdIconWidth, ViewUtils.dip(thirdItem.getContext(), 20));
    thirdItem.setText(MessageUtil.getString(context, R.string.msg_action_sheet_share_second_stage));
    ViewUtils.setTextColorRes(thirdItem, R.color.colorTextTertiary);
    thirdItem.setTextSize(14.0f);
    ViewUtils.setVerticalPadding(thirdItem, ViewUtils.dip(thirdItem.getContext(), 14));
    ViewUtils.onClick(thirdItem, 0L, it -> {
      bottomSheet.dismiss();
      ActionSheetListener listener = ActionSheetContent.this.listener;
      if (listener != null) {
        listener.onShareWechat();
      }
      return Unit.INSTANCE;
    }, 1);
    linearLayout.addView(thirdItem);
    thirdItem.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

    TextView fourthItem = C$$Anko$Factories$Sdk25View.INSTANCE.getTEXT_VIEW().invoke(linearLayout.getContext());
    // Fourth row, more, which calls onMore; it is styled like the first two rows.
    ViewUtils.setLeftPadding(fourthItem, ViewUtils.dip(fourthItem.getContext(), 25));
    fourthItem.setText(MessageUtil.getString(context, R.string.msg_action_sheet_more));
    CommonUtils.setLeftDrawable(fourthItem, R.drawable.ic_more, ViewUtils.dip(fourthItem.getContext(), 27), 0, 0, 12);
    ViewUtils.setTextColorRes(fourthItem, R.color.colorTextTertiary);
    fourthItem.setTextSize(14.0f);
    ViewUtils.setVerticalPadding(fourthItem, ViewUtils.dip(fourthItem.getContext(), 14));
    ViewUtils.onClick(fourthItem, 0L, it -> {
      bottomSheet.dismiss();
      ActionSheetListener listener = ActionSheetContent.this.listener;
      if (listener != null) {
        listener.onMore();
      }
      return Unit.INSTANCE;
    }, 1);
    linearLayout.addView(fourthItem);
    fourthItem.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

    // The list is attached to the same container whose context was chosen above. The result of
    // ankoContext.getView() becomes the sheet content.
    if (isViewGroup) {
      ((ViewGroup) (Object) ankoContext).addView(view);
    } else {
      ankoContext.addView(view, null);
    }
    return ankoContext.getView();
  }

  /**
   * One method per row; the rows show PPT, picture, WeChat and more, in that order.
   */
  public interface ActionSheetListener{
    /**
     * Declaration order differs from row order: onSaveImage belongs to the second row and
     * onSavePpt to the first.
     */
    void onSaveImage();
    void onShareWechat();
    void onSavePpt();
    void onMore();
  }

  /**
   * The context goes to the QMUI builder base; the listener is stored once and cannot be replaced
   * later because the field is final.
   */
  public ActionSheetContent(Context context, ActionSheetListener listener) {
    super(context);
    this.listener = listener;
  }
}
