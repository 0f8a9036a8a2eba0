/*
 * Touch listener whose mode picks the behaviour; mode 0 drives a DraggableLayout through its
 * shared public fields. A press records the grab offsets and, while collapsed, starts a 200 ms
 * HoldTimerTask timer. A move repositions the panel only when dragging is set and the panel is
 * collapsed, vibrating once per gesture and clamping to the parent's bounds. A release or cancel
 * stops the timer, toggles the panel on a short tap and resets the gesture state. Any other mode
 * returns false.
 */
package app.webview;

import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.os.VibratorManager;
import android.view.MotionEvent;
import android.view.View;

import java.util.Timer;

public final class PanelTouchListener implements View.OnTouchListener {
    /**
     * Only mode 0 is handled; any other value leaves events to default handling.
     */
    public final int mode;
    /**
     * Cast to DraggableLayout in mode 0, so mode 0 must be paired with one.
     */
    public final Object target;

    public PanelTouchListener(Object obj, int i) {
        this.mode = i;
        this.target = obj;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        int mode = this.mode;
        Object obj = this.target;
        switch (mode) {
            case 0:
                DraggableLayout layout = (DraggableLayout) obj;
                switch(event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Example: panel at x=100 and touch at raw x=130 give offset -30; a later
                        // raw x of 250 places the panel at 220.
                        layout.dragOffsetX = layout.getX() - event.getRawX();
                        layout.dragOffsetY = layout.getY() - event.getRawY();
                        if (!layout.expanded) {
                            // The hold timer runs only while collapsed, and each 200 ms tick adds
                            // to pressDuration until drag mode turns on.
                            // A press that came without a release stops the timer it left.
                            if (layout.holdTimer != null) layout.holdTimer.cancel();
                            layout.pressDuration = 0L;
                            Timer timer = new Timer();
                            layout.holdTimer = timer;
                            timer.schedule(new HoldTimerTask(layout), 200L, 200L);
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // 드래그 모드일 때만 처리
                        if (layout.dragging && !layout.expanded) {
                            if (!layout.vibrated) {
                                layout.vibrated = true; // 최초 1회 진동 발생
                                // The vibrator_manager service exists from API 31; older releases
                                // use the vibrator service directly.
                                android.os.Vibrator vibrator = Build.VERSION.SDK_INT >= 31
                                        ? ((VibratorManager) layout.getContext().getSystemService("vibrator_manager")).getDefaultVibrator()
                                        : (Vibrator) layout.getContext().getSystemService("vibrator");
                                // VibrationEffect exists from API 26; older releases use the plain
                                // duration overload, and both vibrate for 100 ms.
                                if (Build.VERSION.SDK_INT >= 26) {
                                    vibrator.vibrate(VibrationEffect.createOneShot(100L, VibrationEffect.DEFAULT_AMPLITUDE));
                                } else {
                                    vibrator.vibrate(100L);
                                }
                            }

                            // Clamps the low edge at 0 so the panel cannot leave the parent's top
                            // or left side.
                            float newX = Math.max(event.getRawX() + layout.dragOffsetX, 0f);
                            float newY = Math.max(event.getRawY() + layout.dragOffsetY, 0f);

                            // Example: parent 1080 px wide and panel 120 px give maxX 960, so a
                            // computed x of 1070 is cut to 960.
                            float maxX = layout.parentLayout.getWidth() - layout.getWidth();
                            float maxY = layout.parentLayout.getHeight() - layout.getHeight();

                            newX = Math.min(newX, maxX);
                            newY = Math.min(newY, maxY);

                            layout.animate()
                                    .x(newX)
                                    .y(newY)
                                    .setDuration(0)
                                    .withEndAction(new PositionUpdater(layout, newX, newY))
                                    .start();
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        // The timer must be cancelled on release, or it keeps counting into the
                        // next press.
                        // A cancelled press ends the same way, but is no tap.
                        Timer holdTimer = layout.holdTimer;
                        if (holdTimer != null) {
                            holdTimer.cancel();
                            layout.holdTimer = null;
                        }
                        
                        // 클릭(탭) 처리: 롱 클릭이 아닐 경우 확장 토글
                        if (event.getAction() == MotionEvent.ACTION_UP && layout.pressDuration < 1000L) {  // 1초 미만이면 클릭으로 간주
                            layout.toggleExpanded();
                        }

                        // 드래그 모드 해제 및 상태 초기화
                        layout.dragging = false;
                        layout.vibrated = false;
                        layout.pressDuration = 0L;
                        break;
                }
                // Returning true consumes every event on the icon, including actions not handled
                // above.
                return true;
            default:
                // Other modes pass events on to the view's default handling.
                return false;
        }
    }
}
