package app.request;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.RequestCoordinator;

/**
 * Coordinates a primary request and a second request that share one lock and report to an optional
 * parent coordinator.
 */
public final class ThumbnailRequestCoordinator implements RequestCoordinator, Request {
    /**
     * Every status field and isRequestPending is read and changed only while holding this lock.
     */
    public final Object lock;
    public final RequestCoordinator parent;
    public volatile Request primaryRequest;
    public volatile Request thumbRequest;
    /**
     * Lets a clear() made from inside thumbRequest.begin() stop begin() before it starts the primary
     * request.
     */
    public boolean isRequestPending;

    // Status codes: 1 running, 2 paused, 3 cleared; 4 and 5 are set by onRequestSuccess() and onRequestFailed().
    public int primaryStatus = 3;
    public int thumbStatus = 3;

    public ThumbnailRequestCoordinator(Object lock, RequestCoordinator parent) {
        this.lock = lock;
        this.parent = parent;
    }

    // True if either request reports true.
    @Override
    public final boolean isAnyResourceSet() {
        synchronized (this.lock) {
            return this.thumbRequest.isAnyResourceSet() || this.primaryRequest.isAnyResourceSet();
        }
    }

    // Only the primary request may pass, and only while neither request reports true from isAnyResourceSet().
    @Override
    public final boolean canSetImage(Request request) {
        boolean b;
        synchronized (this.lock) {
            b = false;
            RequestCoordinator parent = this.parent;
            if((parent == null || parent.canSetImage(this)) && request.equals(primaryRequest) && !isAnyResourceSet())
                b = true;
        }
        return b;
    }

    @Override
    public final boolean canNotifyStatusChanged(Request request) {
        synchronized (this.lock) {
            boolean b = false;
            RequestCoordinator parent = this.parent;
            // The primary always passes; the second request passes only while the primary's status
            // is not 4.
            if((parent == null || parent.canNotifyStatusChanged(this)) && (request.equals(primaryRequest) || primaryStatus != 4))
                b = true;
            return b;
        }
    }

    @Override
    public final boolean canNotifyCleared(Request request) {
        synchronized (this.lock) {
            boolean b = false;
            RequestCoordinator parent = this.parent;
            // Only the primary passes, and not while its status is 2 (paused).
            if((parent == null || parent.canNotifyCleared(this)) && request.equals(primaryRequest) && primaryStatus != 2) {
                    b = true;
            }

            return b;
        }
    }

    // Both coordinated requests must match the other coordinator's requests.
    @Override
    public final boolean isEquivalentTo(Request request) {
        if (!(request instanceof ThumbnailRequestCoordinator)) {
            return false;
        }

        var requestCoordinator = (ThumbnailRequestCoordinator) request;

        return (this.primaryRequest == null
                ? requestCoordinator.primaryRequest == null
                : this.primaryRequest.isEquivalentTo(requestCoordinator.primaryRequest))
                && (this.thumbRequest == null
                ? requestCoordinator.thumbRequest == null
                : this.thumbRequest.isEquivalentTo(requestCoordinator.thumbRequest));
    }

    @Override
    public final void onRequestFailed(Request request) {
        synchronized (this.lock) {
            // Any request other than the primary only sets the second status to 5; the parent
            // hears only about the primary.
            if (!request.equals(this.primaryRequest)) {
                this.thumbStatus = 5;
                return;
            }

            this.primaryStatus = 5;
            RequestCoordinator parent = this.parent;
            if (parent != null) {
                parent.onRequestFailed(this);
            }
        }
    }

    @Override
    public final void onRequestSuccess(Request request) {
        synchronized (this.lock) {
            // Any request other than the second counts as the primary: it gets status 4, the
            // parent is told, and the second request is cleared unless its status is already
            // finished.
            if (!request.equals(this.thumbRequest)) {
                this.primaryStatus = 4;
                RequestCoordinator parent = this.parent;
                if (parent != null) {
                    parent.onRequestSuccess(this);
                }

                if (!StringUtils.isFinished(this.thumbStatus)) {
                    this.thumbRequest.clear();
                }
            } else {
                this.thumbStatus = 4;
            }
        }
    }

    // Starts the second request first, then the primary one unless cleared in between.
    @Override
    public final void begin() {
        synchronized (this.lock) {
            this.isRequestPending = true;

            try {
                // Status 4 on the primary skips the second request; a second request that is
                // already running is not started again.
                if (this.primaryStatus != 4 && this.thumbStatus != 1) {
                    this.thumbStatus = 1;
                    this.thumbRequest.begin();
                }

                // isRequestPending is false here if clear() ran during thumbRequest.begin().
                if (this.isRequestPending && this.primaryStatus != 1) {
                    this.primaryStatus = 1;
                    this.primaryRequest.begin();
                }
            } finally {
                // Reset even when a start throws, so a later call never sees a stale pending
                // start.
                this.isRequestPending = false;
            }

        }
    }

    @Override
    public final void clear() {
        synchronized (this.lock) {
            this.isRequestPending = false;
            // Statuses are reset before either request is cleared, so any call made from inside
            // clear() sees status 3.
            this.primaryStatus = 3;
            this.thumbStatus = 3;
            this.thumbRequest.clear();
            this.primaryRequest.clear();
        }
    }

    @Override
    public final void pause() {
        synchronized (this.lock) {
            // A request whose status counts as finished is left as it is.
            if (!StringUtils.isFinished(this.thumbStatus)) {
                this.thumbStatus = 2;
                this.thumbRequest.pause();
            }

            if (!StringUtils.isFinished(this.primaryStatus)) {
                this.primaryStatus = 2;
                this.primaryRequest.pause();
            }

        }
    }

    /**
     * isCleared(), isRunning() and isComplete() look only at the primary's status, never at the second request.
     */
    @Override
    public final boolean isCleared() {
        synchronized (this.lock) {
            return this.primaryStatus == 3;
        }
    }

    @Override
    public final boolean isRunning() {
        synchronized (this.lock) {
            return this.primaryStatus == 1;
        }
    }

    @Override
    public final boolean isComplete() {
        synchronized (this.lock) {
            return this.primaryStatus == 4;
        }
    }

    // The parent's root if there is a parent, otherwise this coordinator.
    @Override
    public final RequestCoordinator getRoot() {
        RequestCoordinator root;
        synchronized (this.lock) {
            RequestCoordinator parent = this.parent;
            root = parent != null ? parent.getRoot() : this;
        }

        return root;
    }
}
