/*
 * Plays earphone-case PAG clips so the view steps through a queue of EarphoneState targets, one
 * clip at a time. enqueue tidies the queue by dropping repeats, cancelling a back-and-forth and
 * inserting OPEN_ALL_IN between closed and taken-out states; if nothing is playing, it starts the
 * head. startAnimation picks a clip and a start position from the pair currentState to
 * targetState. PagAnimationListener then commits targetState into currentState and calls playNext,
 * either when the clip ends or, for a single earphone out, when the clip crosses its midpoint. The
 * head of the queue is the state being animated, and it is removed only after it has been
 * committed.
 */
package app.home.headset;

import app.device.adaptation.AdaptationManager;
import app.device.adaptation.PagRenderState;

import kotlin.collections.ArrayDeque;

import com.galtavo.transaient.ext.Log;
import com.galtavo.transaient.ui.main.home.bean.EarphoneState;
import com.galtavo.transaient.ui.view.DbImageView;
import com.galtavo.transaient.ui.view.DbPAGView;

import java.util.NoSuchElementException;

public final class EarphonePagAnimator {
    public Boolean cachedFlag;
    public final DbImageView caseImage;
    public EarphoneState currentState;
    public final long durationMs;
    public final DbImageView earphoneImage;
    /**
     * Set by the listener when a take-out clip was paused at its midpoint; it tells onAnimationEnd
     * that the queue has already advanced.
     */
    public boolean holdAtSingleOut;
    public PagAnimationListener listener;
    public final DbPAGView pagView;
    /**
     * The head is the state now animating; later entries wait for playNext.
     */
    public final ArrayDeque<EarphoneState> queue;
    /**
     * Last progress seen by onAnimationUpdate, or -1 before the first update, so the first frame
     * of a clip always counts as below halfway.
     */
    public double progress;
    public EarphoneState targetState;

    public EarphonePagAnimator(DbPAGView pagView, DbImageView caseImage, DbImageView earphoneImage) {
        this.pagView = pagView;
        this.caseImage = caseImage;
        this.earphoneImage = earphoneImage;
        EarphoneState earphoneState = EarphoneState.IDLE;
        this.durationMs = 280L;
        this.queue = new ArrayDeque<>();
        // Both states start as IDLE, so the first enqueue compares against IDLE and may put
        // OPEN_ALL_IN in front.
        this.currentState = earphoneState;
        this.targetState = earphoneState;
        this.progress = -1.0d;
    }

    /**
     * Replaces the composition only when the view's path differs from the asset's URL, so asking
     * for the clip already loaded keeps its playback position; loadPath makes the same check but
     * sets the URL instead of a loaded file.
     */
    public final void loadComposition(String path) {
        PagRenderState assetLoader = AdaptationManager.activeHolder;
        String assetUrl = assetLoader.getAssetUrl(path);
        DbPAGView dbPAGView = this.pagView;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(dbPAGView.getPath(), assetUrl)) {
            dbPAGView.setComposition(assetLoader.loadPagFile(path));
        }
    }

    public final void loadPath(String path) {
        String assetUrl = AdaptationManager.activeHolder.getAssetUrl(path);
        DbPAGView dbPAGView = this.pagView;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(dbPAGView.getPath(), assetUrl)) {
            dbPAGView.setPath(assetUrl);
        }
    }

    /**
     * Adds a state to the queue with these rules: a consecutive duplicate is dropped, a state
     * equal to the one before the tail cancels the tail, and moves between closed and taken-out
     * states get OPEN_ALL_IN inserted. For example, with [OPEN_ALL_IN, EARPHONE_ALL_OUT],
     * enqueuing OPEN_ALL_IN removes EARPHONE_ALL_OUT and stops there.
     */
    public final void enqueue(EarphoneState earphoneState) {
        ArrayDeque<EarphoneState> earphoneStateDeque = this.queue;
        // A state equal to the tail is already pending, so it is ignored.
        if (!earphoneStateDeque.isEmpty() && earphoneStateDeque.last() == earphoneState) {
            return;
        }
        Log.d("EarphonePagAnimator", "enterQueue state: " + earphoneState + ",currentState:" + this.currentState);
        int queueSize = earphoneStateDeque.size();
        // A state that cancels the last queued one removes it
        if (queueSize >= 2 && earphoneStateDeque.get(queueSize - 2) == earphoneState) {
            earphoneStateDeque.removeLast();
            return;
        }
        if (!earphoneStateDeque.isEmpty() && earphoneStateDeque.last() == EarphoneState.OPEN_ALL_IN && earphoneState == EarphoneState.OPEN_ALL_IN) {
            return;
        }
        // Moving between closed and taken-out states goes through the open case first
        if (earphoneStateDeque.isEmpty()) {
            // With an empty queue the comparison is against the state on screen. For example,
            // currentState CLOSE_ALL_IN plus EARPHONE_ALL_OUT gives [OPEN_ALL_IN,
            // EARPHONE_ALL_OUT], so the case opens before the earphones come out.
            EarphoneState earphoneState2 = this.currentState;
            if (earphoneState2 == earphoneState) {
                return;
            }
            EarphoneState earphoneState3 = EarphoneState.IDLE;
            if (earphoneState2 == earphoneState3 || earphoneState2 == EarphoneState.CLOSE_ALL_IN) {
                if (earphoneState == EarphoneState.EARPHONE_SINGLE_OUT || earphoneState == EarphoneState.EARPHONE_ALL_OUT) {
                    earphoneStateDeque.addLast(EarphoneState.OPEN_ALL_IN);
                }
            } else if (earphoneState2 == EarphoneState.EARPHONE_ALL_OUT || earphoneState2 == EarphoneState.EARPHONE_SINGLE_OUT) {
                if (earphoneState == EarphoneState.CLOSE_ALL_IN || earphoneState == earphoneState3) {
                    earphoneStateDeque.addLast(EarphoneState.OPEN_ALL_IN);
                }
            }
        } else {
            EarphoneState earphoneStateM = (EarphoneState) earphoneStateDeque.last();
            // The mapping gives 2 for CLOSE_ALL_IN and 3 or 4 for the two taken-out states. For
            // example, [CLOSE_ALL_IN] plus EARPHONE_SINGLE_OUT becomes [CLOSE_ALL_IN, OPEN_ALL_IN,
            // EARPHONE_SINGLE_OUT]. Any other tail, OPEN_ALL_IN and IDLE among them, inserts
            // nothing.
            int lastStateCase = EarphoneStateMapping.$EnumSwitchMapping$0[earphoneStateM.ordinal()];
            if (lastStateCase == 2) {
                if ((earphoneState == EarphoneState.EARPHONE_SINGLE_OUT || earphoneState == EarphoneState.EARPHONE_ALL_OUT) && earphoneStateDeque.last() != EarphoneState.OPEN_ALL_IN) {
                    earphoneStateDeque.addLast(EarphoneState.OPEN_ALL_IN);
                }
            } else if (lastStateCase == 3 || lastStateCase == 4) {
                if (earphoneState == EarphoneState.CLOSE_ALL_IN && earphoneStateDeque.last() != EarphoneState.OPEN_ALL_IN) {
                    earphoneStateDeque.addLast(EarphoneState.OPEN_ALL_IN);
                }
            }
        }
        earphoneStateDeque.addLast(earphoneState);
        Log.d("EarphonePagAnimator", "enterQueue--end queue: " + earphoneStateDeque + ",currentState:" + this.currentState);
        // While a clip plays, new entries just wait; the listener's playNext reaches them later.
        if (this.pagView.isPlaying()) {
            return;
        }
        if (earphoneStateDeque.isEmpty()) {
            throw new NoSuchElementException("ArrayDeque is empty.");
        }
        // An idle view, including one paused at the single-out midpoint, starts the head right
        // away; this is how playback restarts after the queue has run dry.
        startAnimation((EarphoneState) earphoneStateDeque.first());
    }

    /**
     * Drops the head, whose state has just been committed to currentState, and starts the new head
     * if there is one; an empty queue leaves the view as it is.
     */
    public final void playNext() {
        ArrayDeque<EarphoneState> earphoneStateDeque = this.queue;
        if (earphoneStateDeque.isEmpty()) {
            return;
        }
        earphoneStateDeque.removeFirst();
        if (earphoneStateDeque.isEmpty()) {
            return;
        }
        if (earphoneStateDeque.isEmpty()) {
            throw new NoSuchElementException("ArrayDeque is empty.");
        }
        startAnimation((EarphoneState) earphoneStateDeque.first());
    }

    public final void startAnimation(EarphoneState earphoneState) {
        DbPAGView dbPAGView = this.pagView;
        try {
            // targetState is set before anything plays, so the listener callbacks know which state
            // to commit.
            this.targetState = earphoneState;
            // A repeat count of 1 makes each clip play once and end, which fires onAnimationEnd
            // and advances the queue.
            dbPAGView.setRepeatCount(1);
            // The listener is added only once per animator, so repeated starts never deliver each
            // event twice.
            if (this.listener == null) {
                PagAnimationListener pagAnimationListener = new PagAnimationListener(this);
                this.listener = pagAnimationListener;
                dbPAGView.addListener(pagAnimationListener);
            }
            Log.e("EarphonePagAnimator", "startAnim destEarphoneState=" + this.targetState + ",currentState=" + this.currentState);
            switch (this.targetState) {
                case OPEN_ALL_IN: {
                    EarphoneState current = this.currentState;
                    if (current == EarphoneState.EARPHONE_SINGLE_OUT) {
                        // Play the reverse take-out from its midpoint
                        String assetUrl = AdaptationManager.activeHolder.getAssetUrl("take_out_reverse_bmp.pag");
                        if (!kotlin.jvm.internal.Intrinsics.areEqual(dbPAGView.getPath(), assetUrl)) {
                            dbPAGView.setPath(assetUrl);
                            // The midpoint seek happens only when the clip is newly loaded; if it
                            // was already loaded, play resumes from wherever it stopped.
                            dbPAGView.setProgress(0.5);
                        }
                        dbPAGView.play();
                        break;
                    }
                    if (current == EarphoneState.EARPHONE_ALL_OUT) {
                        loadPath("take_out_reverse_bmp.pag");
                        dbPAGView.play();
                        break;
                    }
                    // From any other current state, nothing plays for this target.
                    if (current != EarphoneState.CLOSE_ALL_IN && current != EarphoneState.IDLE) {
                        break;
                    }
                    loadComposition("open_case_bmp.pag");
                    dbPAGView.play();
                    break;
                }
                case CLOSE_ALL_IN: {
                    EarphoneState current = this.currentState;
                    if (current == EarphoneState.OPEN_ALL_IN) {
                        loadComposition("open_case_reverse_bmp.pag");
                        dbPAGView.play();
                        break;
                    }
                    if (current == EarphoneState.IDLE) {
                        // Show the closed case without animating
                        loadComposition("open_case_bmp.pag");
                        dbPAGView.setProgress(0.0);
                        dbPAGView.stop();
                        // No clip runs here, so no end callback will come; the state is committed
                        // and the queue advanced directly.
                        this.currentState = this.targetState;
                        playNext();
                    }
                    break;
                }
                case EARPHONE_SINGLE_OUT: {
                    EarphoneState current = this.currentState;
                    // Plays the reverse take-out clip; the listener pauses it at its midpoint and
                    // commits EARPHONE_SINGLE_OUT.
                    if (current == EarphoneState.EARPHONE_ALL_OUT) {
                        loadPath("take_out_reverse_bmp.pag");
                        dbPAGView.play();
                        break;
                    }
                    if (current == EarphoneState.OPEN_ALL_IN) {
                        String assetUrl = AdaptationManager.activeHolder.getAssetUrl("take_out_bmp.pag");
                        if (!kotlin.jvm.internal.Intrinsics.areEqual(dbPAGView.getPath(), assetUrl)) {
                            dbPAGView.setPath(assetUrl);
                        } else {
                            // When the same clip is already loaded, it is rewound to the start so
                            // the listener sees progress cross 0.5 again.
                            dbPAGView.setProgress(0.0);
                        }
                        dbPAGView.play();
                        break;
                    }
                    if (current != EarphoneState.CLOSE_ALL_IN && current != EarphoneState.IDLE) {
                        // Any other current state clears every pending target, so the queue starts
                        // over with the next enqueue.
                        this.queue.clear();
                        break;
                    }
                    loadComposition("open_case_bmp.pag");
                    dbPAGView.play();
                    break;
                }
                case EARPHONE_ALL_OUT: {
                    EarphoneState current = this.currentState;
                    if (current != EarphoneState.CLOSE_ALL_IN && current != EarphoneState.IDLE) {
                        if (current == EarphoneState.OPEN_ALL_IN) {
                            loadPath("take_out_bmp.pag");
                            dbPAGView.play();
                            break;
                        }
                        if (current == EarphoneState.EARPHONE_SINGLE_OUT) {
                            loadPath("take_out_bmp.pag");
                            // From one earphone out, playback starts halfway so only the second
                            // half of the take-out clip plays.
                            dbPAGView.setProgress(0.5);
                            dbPAGView.play();
                        }
                        break;
                    }
                    loadComposition("open_case_bmp.pag");
                    dbPAGView.play();
                    break;
                }
                default:
                    break;
            }
        } catch (Exception e) {
            // Errors while loading or starting a clip are logged and not rethrown, so enqueue and
            // the listener callbacks never fail because of them.
            Log.d("EarphonePagAnimator", "startAnim error: " + e.getMessage());
        }
    }
}
