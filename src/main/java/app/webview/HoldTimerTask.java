/*
 * Counts how long a DraggableLayout is pressed, adding 200 to its pressDuration on each run.
 */
package app.webview;

import java.util.TimerTask;

public final class HoldTimerTask extends TimerTask {
    public final DraggableLayout layout;

    public HoldTimerTask(DraggableLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void run() {
        DraggableLayout layout = this.layout;
        // The fifth run reaches 1000 and sets dragging.
        if ((layout.pressDuration += 200L) >= 1000L) {  // 1초 이상 누르면 드래그 모드 활성화
            layout.dragging = true;
        }
    }
}
