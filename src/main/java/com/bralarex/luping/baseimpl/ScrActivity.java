/*
 * Activity base that tracks the tasks reported as started and cancels them when paused. As a
 * TaskListener, it adds each task in onStart and removes it in onFinish. onPause flags every
 * tracked task as cancelled and empties the set. It also overrides the permission handler getters,
 * so KActivity's result routing uses grantedListener and deniedListener.
 */
package com.bralarex.luping.baseimpl;

import android.content.res.Configuration;
import android.os.Bundle;

import com.app.recorder.base.PermissionType;
import app.task.Task;
import app.task.TaskListener;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.LazyKt;

/**
 * ScrActivity
 */
public class ScrActivity extends KActivity implements TaskListener {
  public Function1<? super List<? extends PermissionType>, Unit> grantedListener;
  public Function1<? super List<? extends PermissionType>, Unit> deniedListener;
  /**
   * Holds the running-task set, which TaskSetFactory creates on first access.
   */
  public final Lazy runningTasksDelegate;

  public ScrActivity() {
    super();
    grantedListener = NoopHandler.IGNORE_GRANTED;
    deniedListener = PermissionFailureToast.FAILURE_TOAST;

    this.runningTasksDelegate = LazyKt.lazy(TaskSetFactory.INSTANCE);
  }

  @Override
  public void onStart(Task<?> task) {
    this.getRunningTasks().add(task);
  }

  @Override
  public void onFinish(Task<?> task) {
    this.getRunningTasks().remove(task);
  }

  @Override
  public Function1<List<? extends PermissionType>, Unit> getDeniedHandler() {
    return (Function1<List<? extends PermissionType>, Unit>) (Function1) deniedListener;
  }

  @Override
  public Function1<List<? extends PermissionType>, Unit> getGrantedHandler() {
    return (Function1<List<? extends PermissionType>, Unit>) (Function1) grantedListener;
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public void onPause() {
    super.onPause();
    // Mark every running task as cancelled
    Iterator<Task<?>> iterator = this.getRunningTasks().iterator();

    while (iterator.hasNext()) {
      Task<?> task = iterator.next();
      // compareAndSet only changes false to true, so a task that is already cancelled is left as
      // is.
      task.cancelled.compareAndSet(false, true);
    }

    // Clearing drops the references; a cancelled task that later reports onFinish finds nothing to
    // remove.
    this.getRunningTasks().clear();
  }

  public final Set<Task<?>> getRunningTasks() {
    return (Set) this.runningTasksDelegate.getValue();
  }
}
