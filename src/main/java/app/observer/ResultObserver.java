/*
 * Passes a permission result or an error to one of two consumers, chosen by the constructor used.
 * The two-argument consumer gets (result, null) or (null, error). The Boolean consumer gets only
 * whether the result was granted, so an error arrives as false. Anything either consumer throws is
 * printed and not passed on.
 */
package app.observer;

import app.emitter.ResultEmitter;
import io.reactivex.rxjava3.functions.BiConsumer;
import io.reactivex.rxjava3.functions.Consumer;
import permissions.PermissionResult;

/**
 * Hands a permission result to a consumer: (result, error), or granted alone.
 */
public final class ResultObserver {
    private final BiConsumer<PermissionResult, ? super Throwable> consumer;
    private final Consumer<Boolean> grantedConsumer;
    /**
     * Set by onSubscribe; deliver does not read it.
     */
    public ResultEmitter emitter;

    public ResultObserver(BiConsumer<PermissionResult, ? super Throwable> consumer) {
        this.consumer = consumer;
        this.grantedConsumer = null;
    }

    public ResultObserver(Consumer<Boolean> grantedConsumer) {
        this.consumer = null;
        this.grantedConsumer = grantedConsumer;
    }

    public void onSubscribe(ResultEmitter emitter) {
        this.emitter = emitter;
    }

    public void onSuccess(PermissionResult result) {
        deliver(result, null);
    }

    public void onError(Throwable error) {
        deliver(null, error);
    }

    private void deliver(PermissionResult result, Throwable error) {
        try {
            if (consumer != null) {
                consumer.accept(result, error);
            } else {
                grantedConsumer.accept(result != null && result.granted);
            }
        } catch (Throwable e) {
            // Catches Throwable, so a failing consumer never reaches the emitter's caller.
            e.printStackTrace();
        }
    }
}
