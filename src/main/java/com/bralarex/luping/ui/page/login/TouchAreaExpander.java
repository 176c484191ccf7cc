package com.bralarex.luping.ui.page.login;

import android.content.Context;
import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

import app.view.ViewUtils;

public final class TouchAreaExpander
implements Runnable
{
	@Override
	public final void run() {
		final Rect outRect = new Rect();
		this.childView.getHitRect(outRect);
		final int top = outRect.top;
		final Context context = this.parentView.getContext();
		outRect.top = top - ViewUtils.dip(context, 8);
		final int bottom = outRect.bottom;
		final Context context2 = this.parentView.getContext();
		outRect.bottom = bottom + ViewUtils.dip(context2, 8);
		final int left = outRect.left;
		final Context context3 = this.parentView.getContext();
		outRect.left = left - ViewUtils.dip(context3, 8);
		final int right = outRect.right;
		final Context context4 = this.parentView.getContext();
		outRect.right = right + ViewUtils.dip(context4, 8);
		this.parentView.setTouchDelegate(new TouchDelegate(outRect, this.childView));
	}
	
	public TouchAreaExpander(final View parentView, final View childView) {
		this.parentView = parentView;
		this.childView = childView;
	}
	
	public final View parentView;
	public final View childView;
}
