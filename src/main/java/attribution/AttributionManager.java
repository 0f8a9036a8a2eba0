package attribution;

import android.net.Uri;
import android.view.InputEvent;

import androidx.annotation.DoNotInline;
import androidx.annotation.RequiresPermission;
import androidx.work.impl.d0_2;

import com.google.common.util.concurrent.ListenableFuture;

import core.Unit;

import futures.CoroutineAdapter;

import measurement.DeletionRequest;
import measurement.MeasurementManager;
import measurement.WebSourceRegistrationRequest;
import measurement.WebTriggerRegistrationRequest;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import runtime.DispatcherProvider;
import runtime.Scopes;

public final class AttributionManager extends MeasurementFutures {

    public final d0_2 measurementManager;

    /**
     * Keeps the manager; every async call below launches work that refers back to this instance.
     */
    public AttributionManager(MeasurementManager measurementManager) {
        this.measurementManager = measurementManager;
    }

    @Override
    @DoNotInline
    @RequiresPermission
    @NotNull
    public ListenableFuture<Integer> getMeasurementApiStatusAsync() {
        // Each call creates a new scope on the default dispatcher, starts the coroutine, and
        // bridges its Deferred result to a ListenableFuture.
        return CoroutineAdapter.asListenableFuture(app.common.CommonUtils.async(Scopes.create(DispatcherProvider.DEFAULT), new MeasurementApiStatusCall(this, null)));
    }

    @Override
    @DoNotInline
    @RequiresPermission
    @NotNull
    public ListenableFuture<Unit> registerTriggerAsync(@NotNull Uri trigger) {
        // A null trigger fails here, synchronously, before any coroutine starts.
        app.common.CommonUtils.checkNotNullParameter(trigger, "trigger");
        return CoroutineAdapter.asListenableFuture(app.common.CommonUtils.async(Scopes.create(DispatcherProvider.DEFAULT), new RegisterTriggerCall(this, trigger, null)));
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
        // Only the source Uri is checked; the input event may be null and is passed through
        // unchanged.
        app.common.CommonUtils.checkNotNullParameter(attributionSource, "attributionSource");
        return CoroutineAdapter.asListenableFuture(app.common.CommonUtils.async(Scopes.create(DispatcherProvider.DEFAULT), new RegisterSourceCall(this, attributionSource, event, null)));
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
