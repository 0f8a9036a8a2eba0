/*
 * Runs owner.measurementManager.getMeasurementApiStatus as a two-argument function: the scope
 * argument is ignored and the second argument is cast to the continuation the suspend call needs.
 */
package attribution;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

/**
 * The coroutine of AttributionManager.getMeasurementApiStatusAsync: the measurement API's status.
 */
public final class MeasurementApiStatusCall implements Function2 {
    public final AttributionManager owner;

    public MeasurementApiStatusCall(AttributionManager owner, Continuation completion) {
        this.owner = owner;
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        // A suspend call from Java returns either its result or the coroutine suspension marker,
        // and this passes either back unchanged.
        return owner.measurementManager.getMeasurementApiStatus((Continuation) continuation);
    }
}
