/*
 * Keeps a source URI and its input event, and when invoked passes both, with the second argument
 * as continuation, to owner.measurementManager.registerSource; the scope argument is not read.
 */
package attribution;

import android.net.Uri;
import android.view.InputEvent;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

/**
 * The coroutine of AttributionManager.registerSourceAsync: registers the source with its input event.
 */
public final class RegisterSourceCall implements Function2 {
    public final AttributionManager owner;
    public final Uri attributionSource;
    public final InputEvent event;

    public RegisterSourceCall(AttributionManager owner, Uri attributionSource, InputEvent event, Continuation completion) {
        this.owner = owner;
        this.attributionSource = attributionSource;
        this.event = event;
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        // The result is the suspend call's value, or the suspension marker while it waits,
        // returned as is to the coroutine machinery.
        return owner.measurementManager.registerSource(attributionSource, event, (Continuation) continuation);
    }
}
