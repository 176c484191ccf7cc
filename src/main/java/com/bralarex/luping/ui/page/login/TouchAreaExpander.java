/*
 * Runs from the parent's message queue and takes the child's hit rectangle in parent coordinates.
 * It grows that rectangle by 8 dp on each side and installs it as the parent's TouchDelegate, so
 * taps near the child reach the child. For example, a 24 dp square box gets a 40 dp square target.
 */
package com.bralarex.luping.ui.page.login;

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
		outRect.top -= ViewUtils.dip(this.parentView.getContext(), 8);
		outRect.bottom += ViewUtils.dip(this.parentView.getContext(), 8);
		outRect.left -= ViewUtils.dip(this.parentView.getContext(), 8);
		outRect.right += ViewUtils.dip(this.parentView.getContext(), 8);
		// This replaces any delegate the parent already had, because a parent forwards touches to
		// one child only.
		this.parentView.setTouchDelegate(new TouchDelegate(outRect, this.childView));
	}
	
	public TouchAreaExpander(final View parentView, final View childView) {
		this.parentView = parentView;
		this.childView = childView;
	}
	
	public final View parentView;
	public final View childView;
}
