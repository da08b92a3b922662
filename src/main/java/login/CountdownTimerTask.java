/*
 * Android countdown that reports progress through LoginRequest: each tick and the finish update
 * the shared CountdownState, mutate one shared CountdownEvent and post it.
 */
package login;

import android.os.CountDownTimer;

import com.galtavo.transaient.ui.login.login.LoginRequest;

/**
 * 回调进度到请求方法.
 */
public final class CountdownTimerTask extends CountDownTimer {

    public final CountdownState state;

    public final LoginRequest request;

    public final CountdownEvent event;

    public CountdownTimerTask(CountdownState state, LoginRequest request, CountdownEvent event,
                              long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.state = state;
        this.request = request;
        this.event = event;
    }

    @Override
    public final void onTick(long millisRemaining) {
        state.isRunning = true;

        // region args

        // 3: 倒计时进行中
        event.status = 3;

        // Remaining time as supplied by CountDownTimer; the same event object is overwritten on
        // every tick.
        event.millisRemaining = millisRemaining;

        // endregion

        request.postResult(event);
    }

    @Override
    public final void onFinish() {
        // On finish millisRemaining keeps the last tick's value; only status changes.
        state.isRunning = false;

        // region args

        // 2: 倒计时结束
        event.status = 2;

        // endregion

        request.postResult(event);
    }
}
