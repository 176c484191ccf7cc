package app.library;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.R;
import app.ui.layout.MessageUtil;

import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheetRootLayout;

import org.jetbrains.anko._LinearLayout;

import app.util.t_2;

import v.k;

/**
 * 底部面板内容，竖排四个选项
 */
public final class ActionSheetContent extends c.k.a.k.c.d<ActionSheetContent> {
  /**
   * May be null. Every row still dismisses the sheet and just skips the callback.
   */
  public final ActionSheetListener listener;

  @Override
  public View a(c.k.a.k.c.b bottomSheet, QMUIBottomSheetRootLayout rootLayout, Context context) {
    y.a.a.e<Context> ankoContext = new y.a.a.e<>(context, context, false);
    // AnkoContext 本身是 ViewGroup 时直接用它的 context 和 addView
    boolean isViewGroup = (Object) ankoContext instanceof ViewGroup;
    Context uiContext;
    if (isViewGroup) {
      uiContext = ((ViewGroup) (Object) ankoContext).getContext();
    } else {
      uiContext = ankoContext.getCtx();
    }
    View view = y.a.a.a.a_4.invoke(uiContext);
    _LinearLayout linearLayout = (_LinearLayout) view;
    c.f.b.a.f.h(linearLayout, c.f.b.a.f.b(linearLayout.getContext(), 24));

    // Rows are added top to bottom in this order. Callbacks do not follow row position: the first
    // row calls onThirdOption, the second onFirstOption, the third onSecondOption and the fourth
    // onFourthOption. Move each callback with its row when reordering.
    TextView firstItem = (TextView) c.d.a.a.a.a(linearLayout, "manager.context", y.a.a.b.g_3);
    c.f.b.a.f.f(firstItem, c.f.b.a.f.b(firstItem.getContext(), 25));
    firstItem.setText(MessageUtil.getString(context, R.string.msg_action_sheet_save_second_stage));
    c.f.b.a.f.c(firstItem, R.color.colorTextTertiary);
    firstItem.setTextSize(14.0f);
    int firstIconPadding = c.f.b.a.f.b(firstItem.getContext(), 27);
    t_2.a(firstItem, R.drawable.ic_save_pptx, firstIconPadding, 0, 0, 12);
    c.f.b.a.f.h(firstItem, c.f.b.a.f.b(firstItem.getContext(), 14));
    // Each row dismisses the sheet before notifying the listener.
    c.f.b.a.f.a(firstItem, 0L, it -> {
      bottomSheet.dismiss();
      ActionSheetListener listener = ActionSheetContent.this.listener;
      if (listener != null) {
        listener.onThirdOption();
      }
      return k.a;
    }, 1);
    linearLayout.addView(firstItem);
    c.d.a.a.a.a(-1, -2, firstItem);

    TextView secondItem = (TextView) c.d.a.a.a.a(linearLayout, "manager.context", y.a.a.b.g_3);
    c.f.b.a.f.f(secondItem, c.f.b.a.f.b(secondItem.getContext(), 25));
    t_2.a(secondItem, R.drawable.ic_save_png, c.f.b.a.f.b(secondItem.getContext(), 27), 0, 0, 12);
    secondItem.setText(MessageUtil.getString(context, R.string.msg_action_sheet_save_third_stage));
    c.f.b.a.f.c(secondItem, R.color.colorTextTertiary);
    secondItem.setTextSize(14.0f);
    c.f.b.a.f.h(secondItem, c.f.b.a.f.b(secondItem.getContext(), 14));
    c.f.b.a.f.a(secondItem, 0L, it -> {
      bottomSheet.dismiss();
      ActionSheetListener listener = ActionSheetContent.this.listener;
      if (listener != null) {
        listener.onFirstOption();
      }
      return k.a;
    }, 1);
    linearLayout.addView(secondItem);
    c.d.a.a.a.a(-1, -2, secondItem);

    TextView thirdItem = (TextView) c.d.a.a.a.a(linearLayout, "manager.context", y.a.a.b.g_3);
    c.f.b.a.f.f(thirdItem, c.f.b.a.f.b(thirdItem.getContext(), 25));
    int thirdIconPadding = c.f.b.a.f.b(thirdItem.getContext(), 27);
    int thirdIconWidth = c.f.b.a.f.b(thirdItem.getContext(), 20);
    // Unlike the other rows, this icon call passes two values computed from 20 and uses a
    // different t_2.a overload instead of 0, 0, 12.
    t_2.a(thirdItem, R.drawable.ic_share_wechat, thirdIconPadding, thirdIconWidth, c.f.b.a.f.b(thirdItem.getContext(), 20));
    thirdItem.setText(MessageUtil.getString(context, R.string.msg_action_sheet_share_second_stage));
    c.f.b.a.f.c(thirdItem, R.color.colorTextTertiary);
    thirdItem.setTextSize(14.0f);
    c.f.b.a.f.h(thirdItem, c.f.b.a.f.b(thirdItem.getContext(), 14));
    c.f.b.a.f.a(thirdItem, 0L, it -> {
      bottomSheet.dismiss();
      ActionSheetListener listener = ActionSheetContent.this.listener;
      if (listener != null) {
        listener.onSecondOption();
      }
      return k.a;
    }, 1);
    linearLayout.addView(thirdItem);
    c.d.a.a.a.a(-1, -2, thirdItem);

    TextView fourthItem = (TextView) c.d.a.a.a.a(linearLayout, "manager.context", y.a.a.b.g_3);
    c.f.b.a.f.f(fourthItem, c.f.b.a.f.b(fourthItem.getContext(), 25));
    fourthItem.setText(MessageUtil.getString(context, R.string.msg_action_sheet_more));
    t_2.a(fourthItem, R.drawable.ic_more, c.f.b.a.f.b(fourthItem.getContext(), 27), 0, 0, 12);
    c.f.b.a.f.c(fourthItem, R.color.colorTextTertiary);
    fourthItem.setTextSize(14.0f);
    c.f.b.a.f.h(fourthItem, c.f.b.a.f.b(fourthItem.getContext(), 14));
    c.f.b.a.f.a(fourthItem, 0L, it -> {
      bottomSheet.dismiss();
      ActionSheetListener listener = ActionSheetContent.this.listener;
      if (listener != null) {
        listener.onFourthOption();
      }
      return k.a;
    }, 1);
    linearLayout.addView(fourthItem);
    c.d.a.a.a.a(-1, -2, fourthItem);

    // The list is attached to the same container whose context was chosen above. The result of
    // ankoContext.h() becomes the sheet content.
    if (isViewGroup) {
      ((ViewGroup) (Object) ankoContext).addView(view);
    } else {
      ankoContext.addView(view, null);
    }
    return ankoContext.h();
  }

  /**
   * The sheet does not call these in row order. See the row wiring above for which row triggers
   * which method.
   */
  public interface ActionSheetListener{
    void onFirstOption();
    void onSecondOption();
    void onThirdOption();
    void onFourthOption();
  }

  public ActionSheetContent(Context context, ActionSheetListener listener) {
    super(context);
    this.listener = listener;
  }
}
