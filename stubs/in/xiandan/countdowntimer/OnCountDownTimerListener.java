/* Stand-in for CountDownTimerSupport (in.xiandan.countdowntimer), which no registry serves: only the members this app calls. */
package in.xiandan.countdowntimer;

public interface OnCountDownTimerListener {

    void onTick(long millisUntilFinished);

    void onFinish();

    /** The countdown was stopped before its end. */
    void onCancel();
}
