// Stand-in for the drone camera vendor SDK (com.rp.rptool): the live-video view helper, written from
// the app's calls (new RPVideoViewHelper(context, parent, onlyConnectVideo, w, h),
// setVideoViewListener, goShotCut, getShotCut). There is no decoder: when RPToolUtil starts the
// stream, a plain View stands in for the video picture inside the given parent; a screenshot is a
// drawing of that View.
package com.rp.rptool.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;

public class RPVideoViewHelper {

    public interface UNVideoViewListener {
        /** First picture of a stream is on screen. */
        void videoViewShow();

        /** A new key frame is on screen. */
        void videoViewShowing();

        /** The stream has closed. */
        void videoViewEnd();

        /** A screenshot asked with goShotCut() can be taken with getShotCut(). */
        void videoViewShotCutEnd();
    }

    private static final int DEFAULT_WIDTH = 320;
    private static final int DEFAULT_HEIGHT = 240;

    private final Context context;
    private final ViewGroup parent;
    private final int videoWidth;
    private final int videoHeight;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final LinkedList<Bitmap> shots = new LinkedList<>();
    private volatile UNVideoViewListener listener;
    private View videoView;

    public RPVideoViewHelper(Context context, ViewGroup parent, boolean onlyConnectVideo, int width, int height) {
        this.context = context;
        this.parent = parent;
        this.videoWidth = width > 0 ? width : DEFAULT_WIDTH;
        this.videoHeight = height > 0 ? height : DEFAULT_HEIGHT;
    }

    public void setVideoViewListener(UNVideoViewListener listener) {
        this.listener = listener;
    }

    /** Asks for a screenshot of the current picture; videoViewShotCutEnd() follows. */
    public void goShotCut() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                Bitmap shot = drawVideoView();
                if (shot != null) {
                    synchronized (shots) {
                        shots.add(shot);
                    }
                }
                UNVideoViewListener l = listener;
                if (l != null) {
                    l.videoViewShotCutEnd();
                }
            }
        });
    }

    /** Takes the oldest screenshot made by goShotCut(), or null if there is none. */
    public Bitmap getShotCut() {
        synchronized (shots) {
            return shots.isEmpty() ? null : shots.removeFirst();
        }
    }

    /** Called by RPToolUtil.sendStartVideo (any thread). */
    void startStream() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (videoView == null) {
                    videoView = new StandInVideoView(context);
                    parent.addView(videoView, 0, new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
                UNVideoViewListener l = listener;
                if (l != null) {
                    l.videoViewShow();
                    l.videoViewShowing();
                }
            }
        });
    }

    /** Called by RPToolUtil.sendStopVideo (any thread). */
    void stopStream() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (videoView == null) {
                    return;
                }
                parent.removeView(videoView);
                videoView = null;
                UNVideoViewListener l = listener;
                if (l != null) {
                    l.videoViewEnd();
                }
            }
        });
    }

    private Bitmap drawVideoView() {
        View v = videoView;
        int w = v != null && v.getWidth() > 0 ? v.getWidth() : videoWidth;
        int h = v != null && v.getHeight() > 0 ? v.getHeight() : videoHeight;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (v != null && v.getWidth() > 0 && v.getHeight() > 0) {
            v.draw(canvas);
        } else {
            canvas.drawColor(StandInVideoView.BACKGROUND);
        }
        return bitmap;
    }

    private void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mainHandler.post(r);
        }
    }

    /** The plain picture shown while the stand-in stream runs. */
    private static class StandInVideoView extends View {
        static final int BACKGROUND = Color.rgb(40, 44, 52);
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        StandInVideoView(Context context) {
            super(context);
            setBackgroundColor(BACKGROUND);
            paint.setColor(Color.argb(120, 255, 255, 255));
            paint.setStrokeWidth(2f);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            float cx = getWidth() / 2f;
            float cy = getHeight() / 2f;
            float arm = Math.min(getWidth(), getHeight()) / 10f;
            canvas.drawLine(cx - arm, cy, cx + arm, cy, paint);
            canvas.drawLine(cx, cy - arm, cx, cy + arm, paint);
        }
    }
}
