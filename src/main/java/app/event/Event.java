/*
 * Immutable value holding an event payload with its priority and optional product data; equals and
 * hashCode both use payload, priority and product data, and two null product data values count as
 * equal.
 */
package app.event;

import com.google.android.datatransport.Priority;
import com.google.android.datatransport.ProductData;

public final class Event {

    public final Object payload;

    public final Priority priority;

    public final ProductData productData;

    /**
     * Only the payload is checked for null; priority and product data are stored as given.
     */
    public Event(Object payload, Priority priority, ProductData productData) {
        if (payload == null) {
            throw new NullPointerException("Null payload");
        } else {
            this.payload = payload;
            this.priority = priority;
            this.productData = productData;
        }
    }

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (!(obj instanceof Event)) {
            return false;
        } else {
            Event event = (Event) obj;
            return this.payload.equals(event.payload)
                    && this.priority.equals(event.priority)
                    && (this.productData == null ? event.productData == null : this.productData.equals(event.productData));
        }
    }

    /**
     * Folds payload, priority and product data in that order, multiplying by 1000003 between
     * steps; a null product data adds 0, which matches how equals treats it.
     */
    public final int hashCode() {
        int i = ((((this.payload.hashCode() ^ 0xd5009d89) * 1000003)
                ^ this.priority.hashCode()) * 1000003);
        ProductData data = this.productData;
        return (((i ^ (data == null ? 0 : data.hashCode())) * 1000003) ^ 0);
    }

    public final String toString() {
        return "Event{code="
                + null
                + ", payload="
                + this.payload
                + ", priority="
                + this.priority
                + ", productData="
                + this.productData
                + ", eventContext="
                + null
                + "}";
    }
}
