/*
 * Draws a Movie decoded from a raw resource, centred in the view, choosing the frame from the time
 * since movieStart modulo the duration and asking for the next frame after each draw while
 * playing. Pausing freezes pausedTime as the shown frame, and resuming shifts movieStart back by
 * that offset.
 */
package com.evbera.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.util.AttributeSet;
import android.view.View;

/** Plays a GIF drawable with android.graphics.Movie, looping until paused. */
public class GifView extends View {
    private Movie movie;
    private long movieStart;
    private int pausedTime;
    private boolean paused;

    public GifView(Context context) {
        this(context, null);
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A software layer is the usual way to draw a Movie, which does not render on a
        // hardware-accelerated canvas.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void setMovieResource(int resId) {
        movie = Movie.decodeStream(getResources().openRawResource(resId));
        // Zero means not started, so the next onDraw starts the clock at the first frame.
        movieStart = 0;
        requestLayout();
        invalidate();
    }

    public void setPaused(boolean paused) {
        if (this.paused && !paused) {
            // Paused at 300 ms and resumed at uptime 10000, movieStart becomes 9700, so the next
            // draw computes 300 again.
            movieStart = android.os.SystemClock.uptimeMillis() - pausedTime;
        }
        this.paused = paused;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (movie == null || movie.width() <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            setMeasuredDimension(resolveSize(movie.width(), widthMeasureSpec),
                    resolveSize(movie.height(), heightMeasureSpec));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie == null) {
            return;
        }
        if (!paused) {
            long now = android.os.SystemClock.uptimeMillis();
            if (movieStart == 0) {
                movieStart = now;
            }
            // A duration of 0 falls back to 1000 ms, so the modulo never divides by zero.
            int duration = movie.duration() > 0 ? movie.duration() : 1000;
            pausedTime = (int) ((now - movieStart) % duration);
        }
        movie.setTime(pausedTime);
        movie.draw(canvas, (getWidth() - movie.width()) / 2f, (getHeight() - movie.height()) / 2f);
        // The loop stops when paused or not VISIBLE; setPaused(false) restarts it through
        // invalidate.
        if (!paused && getVisibility() == VISIBLE) {
            postInvalidateOnAnimation();
        }
    }
}
