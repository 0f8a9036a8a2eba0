/*
 * Keeps a trigger URI and when invoked hands it to owner.measurementManager.registerTrigger, using
 * the second argument as the continuation and ignoring the scope.
 */
package attribution;

import android.net.Uri;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

/**
 * The coroutine of AttributionManager.registerTriggerAsync: registers the trigger.
 */
public final class RegisterTriggerCall implements Function2 {
    public final AttributionManager owner;
    public final Uri trigger;

    public RegisterTriggerCall(AttributionManager owner, Uri trigger, Continuation completion) {
        this.owner = owner;
        this.trigger = trigger;
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        // Returns the suspend call's result or its suspension marker unchanged.
        return owner.measurementManager.registerTrigger(trigger, (Continuation) continuation);
    }
}
