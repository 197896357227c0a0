/*
 * Counts down on a TextView, disabling clicks and showing the seconds left, then re-enables it
 * with a resend prompt.
 */
package cn.galrotor.xueergou.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

public class TimeCout extends CountDownTimer{
    TextView view;
    public TimeCout(long millisInFuture, long countDownInterval,TextView view) {
        super(millisInFuture, countDownInterval);
        this.view = view;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        view.setClickable(false);
        // Integer division drops the fraction, so 59800 ms shows 59.
        view.setText(millisUntilFinished / 1000 + "秒后重新发送");
    }

    @Override
    public void onFinish() {
        view.setText("重新获取验证码");
        view.setClickable(true);
    }
}
