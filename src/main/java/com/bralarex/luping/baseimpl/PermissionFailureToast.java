/*
 * Permission callback that builds a comma-joined string of the permission labels and then shows a
 * fixed failure toast, whether or not the list is empty.
 */
package com.bralarex.luping.baseimpl;

import com.app.recorder.base.PermissionType;

import java.util.List;

import app.util.CommonUtils;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Permission callback that shows a failure toast.
 */
public final class PermissionFailureToast extends Lambda implements Function1 {
  /**
   * Both variants behave the same. ScrActivity installs one as the denied handler, so a denial
   * ends in the failure toast.
   */
  public final int variant;
  public static final PermissionFailureToast FAILURE_TOAST = new PermissionFailureToast(0);
  public static final PermissionFailureToast FAILURE_TOAST_ALT = new PermissionFailureToast(1);

  @Override
  public Object invoke(Object ex) {
    switch (this.variant) {
      case 0: {
        List list = (List) ex;
        if (!list.isEmpty()) {
          // The builder starts with the first label; the loop skips index 0 and appends the rest,
          // so labels A, B and C give "A,B,C".
          StringBuilder sb = new StringBuilder(((PermissionType) list.get(0)).label);
          int index = 0;

          for (Object item : list) {
            int nextIndex = index + 1;
            // The index turns negative only if the count overflows int, which triggers Kotlin's
            // index-overflow error.
            if (index < 0) {
              CollectionsKt.throwIndexOverflow();
              throw null;
            }

            PermissionType permission = (PermissionType) item;
            if (index > 0) {
              sb.append("," + permission.label);
            }

            index = nextIndex;
          }

          sb.toString();
        }

        // The toast text is fixed and does not include the joined labels.
        CommonUtils.showToast("权限操作失败");
        return Unit.INSTANCE;
      }
      case 1: {
        List list = (List) ex;
        if (!list.isEmpty()) {
          StringBuilder sb = new StringBuilder(((PermissionType) list.get(0)).label);
          int index = 0;

          for (Object item : list) {
            int nextIndex = index + 1;
            if (index < 0) {
              CollectionsKt.throwIndexOverflow();
              throw null;
            }

            PermissionType permission = (PermissionType) item;
            if (index > 0) {
              sb.append("," + permission.label);
            }

            index = nextIndex;
          }

          sb.toString();
        }

        CommonUtils.showToast("权限操作失败");
        return Unit.INSTANCE;
      }
      default:
        throw null;
    }
  }

  public PermissionFailureToast(int variant) {
    super(1);
    this.variant = variant;
  }
}
