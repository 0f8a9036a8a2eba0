/*
 * Click handler for a DraggableLayout panel, chosen by mode: 0 toggles the layout's expanded
 * state, and any other value posts a ConsoleClearTask built from the layout's list adapter onto
 * the main looper.
 */
package app.webview;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import adapters.ConsoleListAdapter;

public final class PanelClickListener implements View.OnClickListener {
    public final int mode;
    public final DraggableLayout layout;

    public PanelClickListener(DraggableLayout draggableLayout, int i) {
        this.mode = i;
        this.layout = draggableLayout;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        DraggableLayout draggableLayout = this.layout;
        switch(mode) {
            case 0:
                draggableLayout.toggleExpanded();
                break;
            default:
                ConsoleListAdapter adapter = draggableLayout.listAdapter;
                // Posting moves the task to a later main-thread turn instead of running it inside
                // this click.
                new Handler(Looper.getMainLooper()).post(new androidx.activity.ConsoleClearTask(adapter, 28));
                break;
        }
    }
}
