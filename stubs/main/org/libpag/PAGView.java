// Stand-in for the PAG animation library (org.libpag): the view that plays a PAG file. With no
// renderer there are no frames: a play with a finite repeat count ends at once (progress 1),
// telling the listeners as the real view does; a repeat count of 0 or less plays until stopped.
package org.libpag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Nothing is drawn here, unlike PAG's view, which renders the composition's frames. play() posts
 * finish(), which sets progress to 1 and sends update and then end to every listener, while stop()
 * sends cancel only if the view is still playing.
 */
public class PAGView extends View {
    public interface PAGViewListener {
        void onAnimationStart(PAGView view);

        void onAnimationEnd(PAGView view);

        void onAnimationCancel(PAGView view);

        void onAnimationRepeat(PAGView view);

        void onAnimationUpdate(PAGView view);
    }

    private final List<PAGViewListener> listeners = new ArrayList<>();
    private PAGComposition composition;
    private int repeatCount = 1;
    private double progress;
    private boolean playing;

    public PAGView(Context context) {
        super(context);
    }

    public PAGView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PAGView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Loads a file from "assets://name" or a file path; false when there is none. */
    public boolean setPath(String path) {
        PAGFile file = null;
        if (path != null && path.startsWith("assets://")) {
            file = PAGFile.Load(getContext().getAssets(), path.substring("assets://".length()));
        } else if (path != null) {
            file = PAGFile.Load(path);
        }
        setComposition(file);
        return file != null;
    }

    /**
     * The file loads and the listener is called on the caller's thread before this returns, unlike
     * PAG, which loads the file in the background.
     */
    public void setPathAsync(String path, PAGFile.LoadListener listener) {
        setPath(path);
        if (listener != null) {
            listener.onLoad(composition instanceof PAGFile ? (PAGFile) composition : null);
        }
    }

    public String getPath() {
        return composition instanceof PAGFile ? ((PAGFile) composition).path() : null;
    }

    public void setComposition(PAGComposition composition) {
        this.composition = composition;
        progress = 0;
    }

    public PAGComposition getComposition() {
        return composition;
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public int getRepeatCount() {
        return repeatCount;
    }

    public void setProgress(double progress) {
        this.progress = Math.max(0, Math.min(1, progress));
    }

    public double getProgress() {
        return progress;
    }

    public boolean flush() {
        return composition != null;
    }

    public void addListener(PAGViewListener listener) {
        listeners.add(listener);
    }

    public void removeListener(PAGViewListener listener) {
        listeners.remove(listener);
    }

    public boolean isPlaying() {
        return playing;
    }

    public void play() {
        if (playing || composition == null) {
            return;
        }
        playing = true;
        for (PAGViewListener listener : new ArrayList<>(listeners)) {
            listener.onAnimationStart(this);
        }
        if (repeatCount > 0) {
            post(this::finish);
        }
    }

    private void finish() {
        if (!playing) {
            return;
        }
        progress = 1;
        playing = false;
        for (PAGViewListener listener : new ArrayList<>(listeners)) {
            listener.onAnimationUpdate(this);
            listener.onAnimationEnd(this);
        }
    }

    public void pause() {
        playing = false;
    }

    public void stop() {
        if (playing) {
            playing = false;
            for (PAGViewListener listener : new ArrayList<>(listeners)) {
                listener.onAnimationCancel(this);
            }
        }
    }
}
