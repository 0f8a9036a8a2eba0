/*
 * Schedules a settle step for a side sheet (mode 1) or a bottom sheet (mode 0) by posting one
 * Runnable to the sheet's view for the next animation frame. postSettle records the requested
 * position on every call but posts only while settlePending is false. While settlePending is true,
 * further calls only overwrite lastPosition.
 */
package app.sheet;

import android.view.View;

import androidx.core.view.j0_2;

import app.layout.ViewBehavior;
import app.task.IndexedRunnable;
import app.webview.WebViewTaskRunner;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.sidesheet.SideSheetBehavior;

import java.util.WeakHashMap;

public final class SheetSettler {
    public final ViewBehavior behavior;
    public final Runnable settleRunnable;
    public boolean settlePending;
    public int lastPosition;
    public int mode;

    public SheetSettler(SideSheetBehavior behavior) {
        this.mode = 1;
        this.behavior = behavior;
        // The Runnable type differs by sheet kind; both are built around this settler.
        this.settleRunnable = new WebViewTaskRunner(this, 7);
    }

    public SheetSettler(BottomSheetBehavior behavior) {
        this.mode = 0;
        this.behavior = behavior;
        this.settleRunnable = new IndexedRunnable(this, 12);
    }

    public SheetSettler(BottomSheetBehavior behavior, int i) {
        this(behavior);
        this.mode = 0;
    }

    // Remembers the position and posts the settle runnable once on the sheet's view.
    public void postSettle(int position) {
        ViewBehavior owner = this.behavior;
        switch (mode) {
            case 1:
                SideSheetBehavior behavior = (SideSheetBehavior) owner;
                // If the view reference is missing or already cleared, the call does nothing at
                // all, not even recording the position.
                if (behavior.p != null && behavior.p.get() != null) {
                    this.lastPosition = position;
                    // Once settlePending is true, the Runnable is not posted again and only
                    // lastPosition changes.
                    if (!this.settlePending) {
                        View view = (View) behavior.p.get();
                        WeakHashMap map = j0_2.a;
                        view.postOnAnimation(this.settleRunnable);
                        this.settlePending = true;
                    }
                }
                break;
            default:
                // Any mode other than 1 treats the owner as a BottomSheetBehavior and uses its U
                // reference the same way.
                BottomSheetBehavior behavior2 = (BottomSheetBehavior) owner;
                if (behavior2.U != null && behavior2.U.get() != null) {
                    this.lastPosition = position;
                    if (!this.settlePending) {
                        View view = (View) behavior2.U.get();
                        WeakHashMap map = j0_2.a;
                        view.postOnAnimation(this.settleRunnable);
                        this.settlePending = true;
                    }
                }
        }
    }
}
