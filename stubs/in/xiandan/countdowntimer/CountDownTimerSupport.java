/* Stand-in for CountDownTimerSupport (in.xiandan.countdowntimer), which no registry serves: only the members this app calls. */
package in.xiandan.countdowntimer;

import android.os.CountDownTimer;

/** A countdown with a start state; hands on to android.os.CountDownTimer. */
public class CountDownTimerSupport {

    private final long millisInFuture;
    private final long countDownInterval;
    private OnCountDownTimerListener listener;
    private CountDownTimer timer;
    private boolean started;

    public CountDownTimerSupport(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
    }

    public void setOnCountDownTimerListener(OnCountDownTimerListener listener) {
        this.listener = listener;
    }

    /** Starts the countdown from the full time; does nothing while it runs. */
    public void start() {
        if (started) {
            return;
        }
        started = true;
        timer = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (listener != null) {
                    listener.onTick(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                started = false;
                if (listener != null) {
                    listener.onFinish();
                }
            }
        }.start();
    }

    /** Stops a running countdown and reports onCancel. */
    public void stop() {
        if (!started) {
            return;
        }
        started = false;
        timer.cancel();
        if (listener != null) {
            listener.onCancel();
        }
    }

    /** True while counting down. */
    public boolean isStart() {
        return started;
    }
}
