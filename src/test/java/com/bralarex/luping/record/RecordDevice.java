/*
 * Prepares the Robolectric phone that the recording tests run on. install() registers an AAC
 * encoder, sets a microphone source that paces its reads like real 44.1 kHz mono audio, and grants
 * RECORD_AUDIO. It also resets MediaProjectionHolder's static fields so no grant carries over
 * between tests. captureGrant() and projection() build a screen-capture token backed by a dynamic
 * proxy, which gives the service a working MediaProjection without the system prompt. idle() and
 * waitFor() let real time and looper time pass together so worker threads can progress. The two
 * shadows give a virtual display that paints SCREEN_COLOR every 50 ms and image planes filled with
 * that colour.
 */
package com.bralarex.luping.record;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.MediaFormat;
import android.media.projection.IMediaProjection;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.IInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import app.permission.MediaProjectionHolder;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowImageReader;
import org.robolectric.shadows.ShadowMediaCodecList;

import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The phone under Robolectric: an AAC encoder in the codec list, a microphone that delivers silence
 * in real time, the microphone permission granted, and the system's screen-capture grant.
 */
final class RecordDevice {

    /** The colour the mirrored screen shows (RGBA bytes of the screenshot frame). */
    static final int SCREEN_COLOR = Color.rgb(0x33, 0x66, 0xCC);

    private RecordDevice() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static void install() {
        // An AAC format at 44100 Hz, one channel, matching the 88200 bytes a second assumed by the
        // microphone below.
        MediaFormat aac = MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 1);
        // Registered under the name device.aac.encoder, which RecordRulesTest uses to swap in its
        // own encoder behaviour.
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("device.aac.encoder").setIsEncoder(true)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(aac).setIsEncoder(true).build())
                .build());
        // 44.1 kHz mono 16 bit: 88200 bytes a second
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInDirectBuffer(ByteBuffer buffer, int sizeInBytes, boolean isBlocking) {
                try {
                    // The sleep lasts as long as the bytes would take to record. For example, 4096
                    // bytes sleep 4096000 / 88200 = 46 ms. The floor of 1 ms keeps tiny reads from
                    // returning at once.
                    Thread.sleep(Math.max(1, sizeInBytes * 1000L / 88200));
                } catch (InterruptedException e) {
                    // An interrupt ends the read with 0 bytes, so a recording thread being stopped
                    // is not held in the sleep.
                    return 0;
                }
                // The full size is reported, but the buffer is never written, so whatever it
                // already holds is delivered.
                return sizeInBytes;
            }
        });
        shadowOf(app()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // the grant is process-wide state in the app
        MediaProjectionHolder.resultCode = 0;
        MediaProjectionHolder.resultData = null;
        MediaProjectionHolder.requesting = false;
        MediaProjectionHolder.pendingCallbacks.clear();
        // The stored projection and any queued callbacks are cleared as well, so a new recording
        // cannot reuse an earlier test's projection.
        MediaProjectionHolder.projectionResult.projection = null;
    }

    /**
     * What the system's capture prompt returns when the user accepts: the projection token.
     */
    static Intent captureGrant() {
        // A one-element array lets the Binder, created first, return the proxy that is only made
        // afterwards.
        final IMediaProjection[] impl = new IMediaProjection[1];
        final Binder token = new Binder() {
            @Override
            public IInterface queryLocalInterface(String descriptor) {
                // Returning a local interface makes IMediaProjection.Stub.asInterface hand back
                // this proxy directly instead of a remote proxy.
                return impl[0];
            }
        };
        impl[0] = (IMediaProjection) Proxy.newProxyInstance(RecordDevice.class.getClassLoader(),
                new Class[]{IMediaProjection.class}, (proxy, method, args) -> {
                    // Every call on the projection is answered here. asBinder gives the token, any
                    // boolean method returns true, and applyVirtualDisplayFlags returns the flags
                    // unchanged. Int methods return 0, and all others, void included, return null.
                    if (method.getName().equals("asBinder")) {
                        return token;
                    }
                    if (method.getReturnType() == boolean.class) {
                        return true;
                    }
                    if (method.getName().equals("applyVirtualDisplayFlags")) {
                        return args[0];
                    }
                    return method.getReturnType() == int.class ? 0 : null;
                });
        Bundle extras = new Bundle();
        // The extra key under which the platform's MediaProjectionManager looks for the projection
        // binder.
        extras.putBinder("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", token);
        return new Intent().putExtras(extras);
    }

    static MediaProjection projection() {
        MediaProjectionManager manager = (MediaProjectionManager) app().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        // RESULT_OK with the grant intent is what the capture prompt returns when the user
        // accepts.
        return manager.getMediaProjection(Activity.RESULT_OK, captureGrant());
    }

    /** Lets time pass: the main looper and the clock advance, background threads run. */
    static void idle(long ms) {
        // Runs in 20 ms steps, rounding up: idle(1000) is 50 steps, and idle(30) is 2 steps, or 40
        // ms. Each step sleeps for real, so background threads progress, then advances the main
        // looper's clock by the same 20 ms.
        for (long t = 0; t < ms; t += 20) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /**
     * The condition is checked before each 40 ms idle and once more after the wall-clock deadline.
     * The wait can therefore run past timeoutMs by up to one idle step.
     */
    static boolean waitFor(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            if (condition.getAsBoolean()) {
                return true;
            }
            idle(40);
        }
        return condition.getAsBoolean();
    }

    /**
     * A virtual display mirrors the screen: once given a surface it draws a frame into it every
     * 50 ms until it is released.
     */
    @Implements(VirtualDisplay.class)
    public static class MirroringDisplay {
        /**
         * Set by setSurface and cleared by release; while it is null, no frame chain continues.
         */
        private Surface surface;
        private final Handler frames = new Handler(Looper.getMainLooper());

        @Implementation
        protected void setSurface(Surface surface) {
            this.surface = surface;
            // Dropping pending frames first keeps a second setSurface from starting a second chain
            // of frames in parallel.
            frames.removeCallbacksAndMessages(null);
            // Frames are posted to the main looper, so they appear only when a test idles the
            // looper past 50 ms.
            frames.postDelayed(this::drawFrame, 50);
        }

        @Implementation
        protected void release() {
            surface = null;
            frames.removeCallbacksAndMessages(null);
        }

        private void drawFrame() {
            // A frame already queued when release() ran finds the surface null here and ends the
            // chain.
            if (surface == null) {
                return;
            }
            Canvas canvas = surface.lockCanvas(null);
            canvas.drawColor(SCREEN_COLOR);
            surface.unlockCanvasAndPost(canvas);
            frames.postDelayed(this::drawFrame, 50);
        }
    }

    /**
     * The frame's pixels as an ImageReader hands them out: RGBA rows, each padded by 8 pixels.
     */
    @Implements(className = "android.media.ImageReader$SurfaceImage")
    public static class FramePlanes extends ShadowImageReader.ShadowSurfaceImage {
        @Implementation
        protected Image.Plane[] getPlanes() {
            final int width = getWidth();
            final int height = getHeight();
            // Each row is the frame's width plus 8 padding pixels, 4 bytes each; a 320-wide frame
            // gives (320 + 8) * 4 = 1312 bytes per row.
            final int rowStride = (width + 8) * 4;
            final ByteBuffer pixels = ByteBuffer.allocateDirect(rowStride * height);
            // Counts in 4-byte pixels over the whole buffer, so the padding pixels also get the
            // screen colour with alpha 0xFF.
            for (int i = 0; i < rowStride * height / 4; i++) {
                pixels.put((byte) Color.red(SCREEN_COLOR)).put((byte) Color.green(SCREEN_COLOR))
                        .put((byte) Color.blue(SCREEN_COLOR)).put((byte) 0xFF);
            }
            // Resets the position to 0 after the puts, so readers of getBuffer() start at the
            // first pixel.
            pixels.rewind();
            // A single plane with a pixel stride of 4, the layout of an RGBA_8888 image.
            return new Image.Plane[]{new Image.Plane() {
                @Override
                public int getRowStride() {
                    return rowStride;
                }

                @Override
                public int getPixelStride() {
                    return 4;
                }

                @Override
                public ByteBuffer getBuffer() {
                    return pixels;
                }
            }};
        }
    }
}
