package app.request;

import com.bumptech.glide.request.BaseRequestOptions;

/** Equal only to another {@link RequestWrapper} that {@link BaseRequestOptions} also considers equal. */
public final class RequestWrapper extends BaseRequestOptions<RequestWrapper> {
    @Override
    public final boolean equals(Object o) {
        return o instanceof RequestWrapper && super.equals(o);
    }

    @Override
    public final int hashCode() {
        // Must agree with equals; equals adds only a type check on top of BaseRequestOptions's rule.
        return super.hashCode();
    }
}
