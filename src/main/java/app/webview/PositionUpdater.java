/*
 * Stores a drag end position as the layout's rest point, which toggleExpanded moves back to when
 * collapsing.
 */
package app.webview;

public final class PositionUpdater implements Runnable {
    public final DraggableLayout layout;
    public final float x;
    public final float y;

    public PositionUpdater(DraggableLayout layout, float x, float y) {
        this.layout = layout;
        this.x = x;
        this.y = y;
    }

    @Override
    public final void run() {
        DraggableLayout layout = this.layout;
        layout.restX = x;
        layout.restY = y;
    }
}
