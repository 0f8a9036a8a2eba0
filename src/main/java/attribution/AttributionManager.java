/*
 * Adapts a suspend-based MeasurementManager to the ListenableFuture API of
 * MeasurementManagerFutures. getMeasurementApiStatusAsync, registerTriggerAsync and
 * registerSourceAsync each start an async coroutine on Dispatchers.Default. The coroutine runs a
 * call object that holds this adapter and the arguments, and the resulting Deferred is returned as
 * a ListenableFuture. Arguments are null-checked first, on the caller's thread, before any
 * coroutine starts.
 */
package attribution;

import android.net.Uri;
import android.view.InputEvent;

import androidx.annotation.DoNotInline;
import androidx.annotation.RequiresPermission;

import com.google.common.util.concurrent.ListenableFuture;

import androidx.privacysandbox.ads.adservices.java.internal.CoroutineAdapterKt;
import androidx.privacysandbox.ads.adservices.java.measurement.MeasurementManagerFutures;
import androidx.privacysandbox.ads.adservices.measurement.DeletionRequest;
import androidx.privacysandbox.ads.adservices.measurement.MeasurementManager;
import androidx.privacysandbox.ads.adservices.measurement.WebSourceRegistrationRequest;
import androidx.privacysandbox.ads.adservices.measurement.WebTriggerRegistrationRequest;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static kotlinx.coroutines.CoroutineScopeKt.CoroutineScope;

public final class AttributionManager extends MeasurementManagerFutures {

    /**
     * The wrapped manager; call objects receive this adapter rather than the manager itself.
     */
    public final MeasurementManager measurementManager;

    public AttributionManager(MeasurementManager measurementManager) {
        this.measurementManager = measurementManager;
    }

    @Override
    @DoNotInline
    @RequiresPermission
    @NotNull
    public ListenableFuture<Integer> getMeasurementApiStatusAsync() {
        // A new CoroutineScope is built for each call, so calls share no parent job.
        // CoroutineStart.DEFAULT schedules the work at once rather than waiting for the future to
        // be read.
        return CoroutineAdapterKt.asListenableFuture(BuildersKt.async(CoroutineScope(Dispatchers.getDefault()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new MeasurementApiStatusCall(this, null)), "Deferred.asListenableFuture");
    }

    @Override
    @DoNotInline
    @RequiresPermission
    @NotNull
    public ListenableFuture<Unit> registerTriggerAsync(@NotNull Uri trigger) {
        // A null trigger fails here, before any coroutine exists, so the error reaches the caller
        // directly rather than through the future.
        app.common.CommonUtils.checkNotNullParameter(trigger, "trigger");
        return CoroutineAdapterKt.asListenableFuture(BuildersKt.async(CoroutineScope(Dispatchers.getDefault()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new RegisterTriggerCall(this, trigger, null)), "Deferred.asListenableFuture");
    }

    @DoNotInline
    @RequiresPermission
    @NotNull
    public ListenableFuture<Unit> deleteRegistrationsAsync(@NotNull DeletionRequest deletionRequest) {
        app.common.CommonUtils.checkNotNullParameter(deletionRequest, "deletionRequest");
        throw null;
    }

    @DoNotInline
    @RequiresPermission
    @NotNull
    public ListenableFuture<Unit> registerSourceAsync(@NotNull Uri attributionSource, @Nullable InputEvent event) {
        app.common.CommonUtils.checkNotNullParameter(attributionSource, "attributionSource");
        // event may be null and is passed through as given; only attributionSource is checked.
        return CoroutineAdapterKt.asListenableFuture(BuildersKt.async(CoroutineScope(Dispatchers.getDefault()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new RegisterSourceCall(this, attributionSource, event, null)), "Deferred.asListenableFuture");
    }

    @DoNotInline
    @RequiresPermission
    @NotNull
    public ListenableFuture<Unit> registerWebSourceAsync(@NotNull WebSourceRegistrationRequest request) {
        app.common.CommonUtils.checkNotNullParameter(request, "request");
        throw null;
    }

    @DoNotInline
    @RequiresPermission
    @NotNull
    public ListenableFuture<Unit> registerWebTriggerAsync(@NotNull WebTriggerRegistrationRequest request) {
        app.common.CommonUtils.checkNotNullParameter(request, "request");
        throw null;
    }
}
