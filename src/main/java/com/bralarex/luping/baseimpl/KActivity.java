/*
 * Activity base that routes runtime-permission results to callbacks registered per request code.
 * onRequestPermissionsResult looks the code up in permissionCallbacks. If an entry exists, it
 * hands MessageUtil the raw results, two wrapper callbacks and the stored callback. Each wrapper
 * passes its permission list through formatPermissions to whatever getGrantedHandler or
 * getDeniedHandler returns at that moment. Because the getters are read at call time, a subclass
 * that overrides them, as ScrActivity does, replaces these defaults.
 */
package com.bralarex.luping.baseimpl;

import android.annotation.SuppressLint;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.app.recorder.base.PermissionType;
import app.ui.layout.MessageUtil;

import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * kotlin的Activity升级自定义Activity
 */
@SuppressLint("Registered")
public class KActivity extends AppCompatActivity {

  /**
   * Keyed by request code; a result whose code has no entry gets nothing beyond the superclass
   * call.
   */
  public final HashMap<Integer, Function0<Unit>> permissionCallbacks;
  /**
   * Both handlers default to no-op instances, so a result reaching them does nothing unless they
   * are replaced.
   */
  public Function1<? super List<? extends PermissionType>, Unit> grantedCallback;
  public Function1<? super List<? extends PermissionType>, Unit> deniedCallback;

  public KActivity() {
    super();
    permissionCallbacks = new HashMap<Integer, Function0<Unit>>();
    grantedCallback = NoopHandler.IGNORE_GRANTED;
    deniedCallback = NoopHandler.IGNORE_DENIED;
  }

  public Function1<List<? extends PermissionType>, Unit> getDeniedHandler() {
    // The double cast only adjusts the wildcard type so the field can be returned as the declared
    // function type.
    return (Function1<List<? extends PermissionType>, Unit>) (Function1) deniedCallback;
  }

  public Function1<List<? extends PermissionType>, Unit> getGrantedHandler() {
    return (Function1<List<? extends PermissionType>, Unit>) (Function1) grantedCallback;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    Function0<Unit> callback = permissionCallbacks.get(requestCode);
    if (callback != null) {
      Function1 grantedAction = new PermissionGrantedCallback(requestCode, permissions, grantResults);
      Function1 deniedAction = new PermissionDeniedCallback(requestCode, permissions, grantResults);
      MessageUtil.handlePermissionResult(this, permissions, grantResults, grantedAction, deniedAction, callback);
    }
  }

  private final class PermissionGrantedCallback extends Lambda<Unit> implements Function1<List<? extends PermissionType>, Unit> {
    @Override
    public Unit invoke(List<? extends PermissionType> it) {
      // Calls the getter on each invocation instead of capturing a handler, so an override or a
      // later field change takes effect.
      KActivity.this.getGrantedHandler().invoke(MessageUtil.formatPermissions(KActivity.this, it));
      return Unit.INSTANCE;
    }

    PermissionGrantedCallback(int requestCode, String[] permissions, int[] grantResults) {
      super(1);
    }
  }

  private final class PermissionDeniedCallback extends Lambda<Unit> implements Function1<List<? extends PermissionType>, Unit> {
    @Override
    public Unit invoke(List<? extends PermissionType> it) {
      KActivity.this.getDeniedHandler().invoke(MessageUtil.formatPermissions(KActivity.this, it));
      return Unit.INSTANCE;
    }

    PermissionDeniedCallback(int requestCode, String[] permissions, int[] grantResults) {
      super(1);
    }
  }
}
