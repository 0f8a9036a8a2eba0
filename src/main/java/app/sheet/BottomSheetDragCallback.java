/*
 * Handles dragging of a bottom sheet by overriding the callbacks of q_2 and reading and updating
 * the BottomSheetBehavior it wraps. k bounds each proposed vertical position between x() and J(),
 * and j keeps the horizontal position unchanged. V passes each new top to u, and U reacts to state
 * changes. i0 decides which pointer may capture the sheet, and on release W turns the final top
 * and fling velocity into a target state handed to G.
 */
package app.sheet;

import android.view.View;

import app.math.MathHelper;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import okio.q_2;

public final class BottomSheetDragCallback extends q_2 {
    public final BottomSheetBehavior sheet;

    public BottomSheetDragCallback(BottomSheetBehavior behavior) {
        super();
        this.sheet = behavior;
    }

    // Lowest offset the sheet can be dragged to: T when hideable, otherwise G.
    @Override
    public final int J() {
        if (this.sheet.I) {
            return this.sheet.T;
        }

        return this.sheet.G;
    }

    @Override
    public final void V(View view, int left, int top) {
        this.sheet.u(top);
    }

    @Override
    public final void U(int newState) {
        // Only STATE_DRAGGING while K is set leads to E(1); other states are ignored.
        if (newState == BottomSheetBehavior.STATE_DRAGGING && this.sheet.K) {
            this.sheet.E(1);
        }
    }

    // Keeps the vertical position between the sheet's top offset and J().
    @Override
    public final int k(View view, int top) {
        return MathHelper.clamp(top, this.sheet.x(), this.J());
    }

    // Decides whether the given pointer may start dragging the sheet.
    @Override
    public final boolean i0(View child, int pointerId) {
        // No new capture is allowed while L already equals STATE_DRAGGING or while a0 is set.
        if (this.sheet.L == BottomSheetBehavior.STATE_DRAGGING) {
            return false;
        } else if (this.sheet.a0) {
            return false;
        } else if (this.sheet.L == BottomSheetBehavior.STATE_EXPANDED && this.sheet.Y == pointerId) {
            var scrollingChild = this.sheet.V != null ? (View) this.sheet.V.get() : null;
            // canScrollVertically(-1) is true while the child can still scroll up. In
            // STATE_EXPANDED that pointer Y then scrolls the child instead of dragging the sheet.
            if (scrollingChild != null && scrollingChild.canScrollVertically(-1)) {
                return false;
            }
        }

        System.currentTimeMillis();
        if (this.sheet.U != null) {
            // Capture is allowed only for the view held by U; when U is null, every pointer is
            // refused.
            var touchingScrollingChild = ((View) this.sheet.U.get()) == child;
            return touchingScrollingChild;
        }

        return false;
    }

    // Picks the state the sheet settles to after release, from its position and fling velocity.
    @Override
    public final void W(View releasedChild, float xVelocity, float yVelocity) {
        int targetState;
        // A negative yVelocity is an upward fling. With b set it always ends at 3
        // (STATE_EXPANDED); otherwise a top below E stops at 6 (STATE_HALF_EXPANDED).
        if (yVelocity < 0.0F) {
            if (this.sheet.b) {
                targetState = 3;
            } else {
                int top = releasedChild.getTop();
                System.currentTimeMillis();
                if (top > this.sheet.E) {
                    targetState = 6;
                } else {
                    targetState = 3;
                }
            }
        } else if (this.sheet.I && this.sheet.F(releasedChild, yVelocity)) {
            if (Math.abs(xVelocity) < Math.abs(yVelocity) && yVelocity > this.sheet.d) {
                targetState = 5;
            } else if (releasedChild.getTop() > (this.sheet.x() + this.sheet.T) / 2) {
                targetState = 5;
            } else if (this.sheet.b || Math.abs(releasedChild.getTop() - this.sheet.x()) < Math.abs(releasedChild.getTop() - this.sheet.E)) {
                targetState = 3;
            } else {
                targetState = 6;
            }
        } else if (yVelocity != 0.0F && !(Math.abs(xVelocity) > Math.abs(yVelocity))) {
            int top = releasedChild.getTop();
            if (!this.sheet.b && Math.abs(top - this.sheet.E) < Math.abs(top - this.sheet.G)) {
                targetState = 6;
            } else {
                targetState = 4;
            }
        } else {
            int top = releasedChild.getTop();
            if (this.sheet.b) {
                if (Math.abs(top - this.sheet.D) < Math.abs(top - this.sheet.G)) {
                    targetState = 3;
                } else {
                    targetState = 4;
                }
            } else if (top < this.sheet.E) {
                // This compares top itself, its distance from 0, with its distance to G. Top 100
                // and G 800 give 100 < 700, so the result is 3.
                if (top < Math.abs(top - this.sheet.G)) {
                    targetState = 3;
                } else {
                    targetState = 6;
                }
            } else if (Math.abs(top - this.sheet.E) < Math.abs(top - this.sheet.G)) {
                // Example: top 500, E 400 and G 800 give 100 < 300, so the result is 6.
                targetState = 6;
            } else {
                targetState = 4;
            }
        }

        this.sheet.getClass();
        this.sheet.G(releasedChild, targetState, true);
    }

    @Override
    public final int j(View child, int left) {
        // Returning the current left edge keeps the sheet from moving sideways.
        return child.getLeft();
    }
}
