/*
 * Plays a video with a MediaPlayer that renders into a Surface wrapped around this TextureView's
 * SurfaceTexture. Setting a data source, or the texture becoming available, calls openVideo, which
 * needs both a surface and a uri; it builds a new player, attaches the internal listeners and
 * prepares it asynchronously. Two integer states are kept: currentState follows the player, while
 * targetState records what the caller asked for, so a start or seek requested before preparation
 * is carried out in onPrepared. Changes in video size or view size recompute a transform matrix
 * from scaleType through AspectScaler. Each internal listener updates the states first and then
 * forwards to the caller's optional callback.
 */
package com.bralarex.luping.media.player.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;

import app.ui.scale.AspectScaler;
import app.ui.scale.PivotPoint;
import app.ui.scale.ScaleType;
import app.ui.scale.IntSize;

import com.bralarex.luping.R;

import java.util.Map;

public class TextureVideoView extends TextureView {
  /**
   * Null while no player exists; openVideo creates it and releasePlayer releases and clears it.
   */
  public MediaPlayer mediaPlayer = null;
  public ScaleType scaleType = ScaleType.NONE;
  public Uri uri = null;
  public Map<String, String> headers = null;
  // 状态：0 空闲，1 准备中，2 已准备，3 播放中，4 暂停，5 播放完成，-1 出错
  public int currentState = 0;
  /**
   * Uses the same codes as currentState but holds the state the caller asked for; onPrepared
   * starts playback only when it is 3.
   */
  public int targetState = 0;
  /**
   * Position in milliseconds saved by seekTo while the player cannot seek yet; 0 means no seek is
   * pending, so onPrepared applies only a nonzero value.
   */
  public int seekWhenPrepared = 0;
  /**
   * Null until the texture is available and again after it is destroyed; openVideo returns without
   * doing anything while it is null.
   */
  public Surface surface = null;
  public TextureView.SurfaceTextureListener
      surfaceTextureListener = new TextureView.SurfaceTextureListener() {
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
      Log.d("TextureVideoView", "onSurfaceTextureAvailable:width " + width + ",height: " + height);
      // Opening here lets a uri that was set before the texture existed begin loading now.
      TextureVideoView.this.surface = new Surface(surface);
      openVideo();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
      Log.d("TextureVideoView", "onSurfaceTextureSizeChanged:width " + width + ",height " + height);
      // The matrix depends on getWidth and getHeight, so a resized view needs it again; this is
      // skipped until the video size is known.
      if (videoWidth != 0 && videoHeight != 0) {
        applyScaleTransform(videoWidth, videoHeight);
      }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
      // The player drew into this texture, so both go; targetState stays, and a new texture
      // reopens the video through onSurfaceTextureAvailable.
      releasePlayer(false);
      if (TextureVideoView.this.surface != null) {
        TextureVideoView.this.surface.release();
        TextureVideoView.this.surface = null;
      }
      // Returning true lets the TextureView release the SurfaceTexture itself.
      return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
  };
  public int videoHeight = 0;
  public int videoWidth = 0;
  public MediaPlayer.OnVideoSizeChangedListener videoSizeChangedListener
      = new MediaPlayer.OnVideoSizeChangedListener() {
    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
      // The size is read from the player, not from the callback's width and height arguments.
      videoHeight = mp.getVideoHeight();
      videoWidth = mp.getVideoWidth();
      // 必须在尺寸调整后应用
      if (videoWidth != 0 && videoHeight != 0) {
        applyScaleTransform(videoWidth, videoHeight);
      }
    }
  };
  public MediaPlayer.OnPreparedListener internalPreparedListener = new MediaPlayer.OnPreparedListener() {
    @Override
    public void onPrepared(MediaPlayer mp) {
      // Moving to 2 before the callback runs makes isInPlaybackState true, so a start or seekTo
      // issued from preparedCallback acts on the player at once.
      currentState = 2;

      if (preparedCallback != null) {
        preparedCallback.onPrepared(mp);
      }

      // A pending seek is replayed here; because the state is now 2, seekTo seeks directly and
      // resets the stored value to 0.
      if (seekWhenPrepared != 0) {
        seekTo(seekWhenPrepared);
      }

      // A pause requested before preparation leaves targetState at 4, so the video stays paused on
      // its first frame.
      if(targetState == 3) {
        start();
      }
    }
  };
  public MediaPlayer.OnCompletionListener internalCompletionListener = new MediaPlayer.OnCompletionListener() {
    @Override
    public void onCompletion(MediaPlayer mp) {
      // State 5 still counts as a playback state, so start() and seekTo() keep acting on the
      // finished player.
      currentState = 5;
      targetState = 5;

      if (completionCallback != null) {
        completionCallback.onCompletion(mp);
      }
    }
  };
  public MediaPlayer.OnErrorListener internalErrorListener = new MediaPlayer.OnErrorListener() {

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
      // With both states at -1, start, pause and seekTo no longer act on the failed player.
      currentState = -1;
      targetState = -1;
      if (errorCallback != null) {
        // The caller's return value is passed through; MediaPlayer calls the completion listener
        // when the result is false, and that listener sets both states to 5.
        return errorCallback.onError(mp, what, extra);
      }
      return false;
    }
  };

  public MediaPlayer.OnInfoListener internalInfoListener = new MediaPlayer.OnInfoListener() {
    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
      if (infoCallback != null) {
        return infoCallback.onInfo(mp, what, extra);
      }
      return false;
    }
  };

  /**
   * Caller callbacks, null until set; each one is invoked after the matching internal listener has
   * updated the states.
   */
  public MediaPlayer.OnPreparedListener preparedCallback;
  public MediaPlayer.OnCompletionListener completionCallback;
  public MediaPlayer.OnErrorListener errorCallback;

  public MediaPlayer.OnInfoListener infoCallback;
  public TextureVideoView(Context context) {
    this(context, null);
  }

  public TextureVideoView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  /**
   * When attributes are given, the int at index 0 of the styleable picks the ScaleType by position
   * and replaces the NONE default; if the attribute is absent, index 0 is used. A value beyond the
   * enum's length throws ArrayIndexOutOfBoundsException.
   */
  public TextureVideoView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);

    if (attrs != null) {
      TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.TextureVideoView, 0, 0);
      int typeInt = attributes.getInt(0, 0);
      attributes.recycle();

      this.scaleType = ScaleType.values()[typeInt];
    }

    // Without this listener, surface would stay null and openVideo would never get past its first
    // check.
    setSurfaceTextureListener(surfaceTextureListener);

    currentState = 0;
    targetState = 0;
  }

  /**
   * The parameters shadow the fields of the same names. A zero in either dimension skips the whole
   * method, and otherwise the view size and video size feed an AspectScaler whose matrix is chosen
   * by the position of scaleType.
   */
  public final void applyScaleTransform(int videoWidth, int videoHeight) {
    if (videoWidth != 0 && videoHeight != 0) {
      Matrix matrix = null;
      IntSize view = new IntSize(getWidth(), getHeight());
      IntSize video = new IntSize(videoWidth, videoHeight);
      AspectScaler scaler = new AspectScaler(view, video);
      // 按适配类型的序号选择变换
      switch (scaleType.ordinal()) {
        case 0:
          // Each axis is scaled by scaler.targetSize over scaler.viewSize, anchored top-left; for
          // example, 540 by 960 against a 1080 by 1920 view gives 0.5 on both axes.
          matrix = scaler.createPivotMatrix((float) scaler.targetSize.width / scaler.viewSize.width,
              (float) scaler.targetSize.height / scaler.viewSize.height, PivotPoint.LEFT_TOP);
          break;
        // Identity scale anchored at the top-left corner.
        case 1: matrix = scaler.createPivotMatrix(1.0f, 1.0f, PivotPoint.LEFT_TOP); break;

        case 2: matrix = scaler.fitInside(PivotPoint.LEFT_TOP); break;
        case 3: matrix = scaler.fitInside(PivotPoint.CENTER); break;
        case 4: matrix = scaler.fitInside(PivotPoint.RIGHT_BOTTOM); break;

        case 5: matrix = scaler.stretchTo(PivotPoint.LEFT_TOP); break;
        case 6: matrix = scaler.stretchTo(PivotPoint.LEFT_CENTER); break;
        case 7: matrix = scaler.stretchTo(PivotPoint.LEFT_BOTTOM); break;
        case 8: matrix = scaler.stretchTo(PivotPoint.CENTER_TOP); break;
        case 9: matrix = scaler.stretchTo(PivotPoint.CENTER); break;
        case 10: matrix = scaler.stretchTo(PivotPoint.CENTER_BOTTOM); break;
        case 11: matrix = scaler.stretchTo(PivotPoint.RIGHT_TOP); break;
        case 12: matrix = scaler.stretchTo(PivotPoint.RIGHT_CENTER); break;
        case 13: matrix = scaler.stretchTo(PivotPoint.RIGHT_BOTTOM); break;

        case 14: matrix = scaler.fitOutside(PivotPoint.LEFT_TOP); break;
        case 15: matrix = scaler.fitOutside(PivotPoint.LEFT_CENTER); break;
        case 16: matrix = scaler.fitOutside(PivotPoint.LEFT_BOTTOM); break;
        case 17: matrix = scaler.fitOutside(PivotPoint.CENTER_TOP); break;
        case 18: matrix = scaler.fitOutside(PivotPoint.CENTER); break;
        case 19: matrix = scaler.fitOutside(PivotPoint.CENTER_BOTTOM); break;
        case 20: matrix = scaler.fitOutside(PivotPoint.RIGHT_TOP); break;
        case 21: matrix = scaler.fitOutside(PivotPoint.RIGHT_CENTER); break;
        case 22: matrix = scaler.fitOutside(PivotPoint.RIGHT_BOTTOM); break;

        // 自适应：视频高度不超过视图宽高时用 stretchTo，否则用 fitInside
        case 23:
          // With a 1080 by 1920 view, a targetSize height of 720 passes both checks and uses
          // stretchTo, while 1200 exceeds the width of 1080 and falls to fitInside.
          if (scaler.targetSize.height <= scaler.viewSize.width && scaler.targetSize.height <= scaler.viewSize.height) {
            matrix = scaler.stretchTo(PivotPoint.LEFT_TOP);
          } else {
            matrix = scaler.fitInside(PivotPoint.LEFT_TOP);
          }
          break;
        case 24:
          if (scaler.targetSize.height <= scaler.viewSize.width && scaler.targetSize.height <= scaler.viewSize.height) {
            matrix = scaler.stretchTo(PivotPoint.CENTER);
          } else {
            matrix = scaler.fitInside(PivotPoint.CENTER);
          }
          break;
        case 25:
          if (scaler.targetSize.height <= scaler.viewSize.width && scaler.targetSize.height <= scaler.viewSize.height) {
            matrix = scaler.stretchTo(PivotPoint.RIGHT_BOTTOM);
          } else {
            matrix = scaler.fitInside(PivotPoint.RIGHT_BOTTOM);
          }
          break;
      }
      // Ordinals above 25 leave matrix null, and the current transform is kept.
      if(matrix != null) {
        setTransform(matrix);
      }
    }
  }

  public final void openVideo() {
    if(surface == null || uri == null) {
      return;
    }

    // Passing false discards any old player but keeps targetState, so a start requested earlier
    // still happens once the new player is prepared.
    releasePlayer(false);

    try {
      mediaPlayer = new MediaPlayer();
      mediaPlayer.setOnVideoSizeChangedListener(videoSizeChangedListener);
      mediaPlayer.setOnPreparedListener(internalPreparedListener);
      mediaPlayer.setOnCompletionListener(internalCompletionListener);
      mediaPlayer.setOnInfoListener(internalInfoListener);
      mediaPlayer.setOnErrorListener(internalErrorListener);
      // The data source must be set before prepareAsync, which moves the player from its
      // initialized state toward prepared.
      mediaPlayer.setDataSource(getContext(), uri, headers);
      mediaPlayer.setSurface(surface);
      // 异步准备
      mediaPlayer.prepareAsync();
      // 设置状态
      currentState = 1;
    } catch (Exception ex) {
      ex.printStackTrace();
      currentState = -1;
      targetState = -1;
      // The failure goes through the same path as player errors, so errorCallback is told of it;
      // the player passed in may be partly configured or null.
      internalErrorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
    }
  }

  /**
   * With release true, targetState is also cleared, so a later open does not start on its own;
   * false keeps it. Nothing changes at all when no player exists.
   */
  public final void releasePlayer(boolean release) {
    if(mediaPlayer != null) {
      mediaPlayer.reset();
      mediaPlayer.release();
      mediaPlayer = null;
      currentState = 0;
      if(release) {
        targetState = 0;
      }
    }
  }

  /**
   * 暂停播放
   */
  public void pause() {
    // The player is paused only while it is actually playing, but targetState is always set, which
    // stops onPrepared from starting playback later.
    if(isInPlaybackState()) {
      if(mediaPlayer.isPlaying()) {
        mediaPlayer.pause();
        currentState = 4;
      }
    }

    targetState = 4;
  }

  /**
   * 开始播放
   */
  public void start() {
    // Before preparation only targetState changes, and internalPreparedListener then calls start
    // again once the player is ready.
    if(isInPlaybackState()) {
      mediaPlayer.start();
      currentState = 3;
    }

    targetState = 3;
  }

  /**
   * True only with a live player whose state is outside -1, 0 and 1, which covers codes 2 to 5.
   */
  public boolean isInPlaybackState() {
    return mediaPlayer != null &&
        currentState != -1 &&
        currentState != 0 &&
        currentState != 1;
  }

  /**
   * 跳转到指定位置播放
   * @param seekWhenPrepared 位置
   */
  public void seekTo(int seekWhenPrepared) {
    if(isInPlaybackState()) {
      // SEEK_CLOSEST, available from API 26, lands on the exact position instead of a nearby sync
      // frame; older versions fall back to the single-argument seek.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        mediaPlayer.seekTo(seekWhenPrepared, MediaPlayer.SEEK_CLOSEST);
      } else {
        mediaPlayer.seekTo(seekWhenPrepared);
      }
      this.seekWhenPrepared = 0;
    } else {
      this.seekWhenPrepared = seekWhenPrepared;
    }
  }

  /**
   * 获取当前播放位置
   * @return 当前播放位置
   */
  public int getCurrentPosition() {
    // Returns 0 while preparing, idle or failed.
    if (isInPlaybackState()) {
      return mediaPlayer.getCurrentPosition();
    }

    return 0;
  }

  /**
   * 获取总时长
   * @return 总时长
   */
  public int getDuration() {
    // Returns -1 rather than 0 to show that no duration is known yet.
    if (!isInPlaybackState()) {
      return -1;
    }

    return mediaPlayer.getDuration();
  }

  /**
   * 获取播放状态
   * @return 播放状态
   */
  public int getPlayerState() {
    return currentState;
  }

  /**
   * 设置数据源
   * @param uri 视频地址
   */
  public void setDataSource(Uri uri) {
    // If a surface already exists, the old player is replaced and the new one opens now; otherwise
    // loading waits until the texture becomes available.
    this.uri = uri;
    openVideo();
  }

  /**
   * 设置数据源
   * @param uri 视频地址
   */
  public void setDataSource(String uri) {
    this.uri = Uri.parse(uri);
    openVideo();
  }

  /**
   * 设置播放完成监听
   * @param listener 完成监听
   */
  public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
    // Replaces any earlier listener; passing null stops forwarding.
    this.completionCallback = listener;
  }

  /**
   * 设置视频加载错误回调
   * @param listener 错误回调
   */
  public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
    this.errorCallback = listener;
  }

  /**
   * 设置播放信息回调
   * @param listener 信息回调函数
   */
  public void setOnInfoListener(MediaPlayer.OnInfoListener listener) {
    this.infoCallback = listener;
  }

  /**
   * 播放器准备好回调
   * @param listener 准备完成回调
   */
  public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
    this.preparedCallback = listener;
  }

  /**
   * 设置视频适配类型
   * @param scaleType 适配类型
   */
  public void setScalableType(ScaleType scaleType) {
    // Reapplies the transform with the last known video size, which does nothing until that size
    // is nonzero.
    this.scaleType = scaleType;
    applyScaleTransform(videoWidth, videoHeight);
  }
}
