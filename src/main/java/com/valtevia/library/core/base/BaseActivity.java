/*
 * Shared activity base: onCreate sets orientation and the activity_base layout, shows the splash
 * overlay only on the home screen, reinstalls a restored fragment or shows the given one,
 * subscribes five bus listeners keyed to this instance, starts collecting window fold features and
 * handles a push payload in the intent. onDestroy must undo the subscriptions and the fold
 * collection. Back presses, activity results and permission results are passed on to the content
 * fragment or PermissionManager.
 */
package com.valtevia.library.core.base;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.window.layout.DisplayFeature;
import androidx.window.layout.WindowInfoTracker;
import androidx.window.layout.WindowLayoutInfo;

import com.valtevia.library.core.interfaces.ui.FragmentBackPressInterface;
import com.valtevia.library.core.interfaces.ui.FragmentReceiveInterface;
import com.valtevia.library.core.model.item.OrientationItem;
import com.valtevia.library.core.model.item.SplashDisplayItem;
import com.valtevia.library.core.model.json.PushPayload;
import com.velrolix.ehr.android.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;

import app.filechooser.DialogRunnable;
import app.filechooser.ServiceHolder;
import app.security.SplashManager;
import events.AppSourceDialog;
import events.FoldingEvent;
import events.LogEvent;
import events.ServiceInterface;
import events.SyncTrigger;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.flow.FlowKt;

/**
 * The app's activities: one content fragment over the whole screen, with the splash overlay on
 * top of it, the bus reactions of ActivityEventListener and the result launchers of
 * InstallCallback.
 */
public abstract class BaseActivity extends AppCompatActivity {
    public static int REQUEST_CODE = 0;

    /** 3 popup, 4 error screen; StartupActivity.DEFAULT_TYPE is the home screen. */
    public int activityType = StartupActivity.DEFAULT_TYPE;

    /** 4 shows the content without the splash overlay. */
    public int layoutMode;

    /** The fragment on screen. */
    public Fragment contentFragment;

    /** The splash overlay, visible while the start-up checks run. */
    public View overlayView;

    public View splashProgress;

    /** Unknown-sources settings → InstallCallback(1). */
    public final ActivityResultObserver resultObserver = new ActivityResultObserver(this, new InstallCallback(1));
    /** Location settings → InstallCallback(0). */
    public final ActivityResultObserver locationResultObserver = new ActivityResultObserver(this, new InstallCallback(0));
    /** APK install → InstallCallback(2). */
    public final ActivityResultObserver resultHandler = new ActivityResultObserver(this, new InstallCallback(2));

    /**
     * Kept so onDestroy can remove each subscription from ServiceHolder and dispose it; without
     * the list they would stay registered after the activity is gone.
     */
    private final List<EventSubscriber> subscribers = new ArrayList<>();

    /**
     * Set in onCreate and cancelled in onDestroy, which ends the fold collection.
     */
    private CoroutineScope foldingScope;

    /**
     * This fragment is shown only when no fragment was restored into contentFrame.
     */
    public BaseActivity(BaseFragment contentFragment) {
        this.contentFragment = contentFragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate restores saved fragments, which findFragmentById relies on further down.
        super.onCreate(savedInstanceState);
        SplashManager splashManager = SplashManager.getInstance();
        // Only PORTRAIT locks the screen; any other orientation leaves it to the system.
        setRequestedOrientation(splashManager.orientation == OrientationItem.PORTRAIT
                ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        // The layout must be set before the findViewById calls, or they return null.
        setContentView(R.layout.activity_base);
        overlayView = findViewById(R.id.overlayView);
        splashProgress = findViewById(R.id.splashProgress);
        // Outside the home screen, or with splashVisible false, the overlay is hidden so the
        // content shows at once.
        if (isHomeScreen() && splashManager.splashVisible) {
            overlayView.setBackgroundColor(splashManager.getBackgroundColor());
            showSplashImage((ImageView) findViewById(R.id.splashImage));
        } else {
            overlayView.setVisibility(View.GONE);
        }

        // After recreation the fragment manager has already put the old fragment back; it is only
        // adopted, since a new transaction would replace it.
        Fragment restored = getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (restored != null) {
            setContent(restored);
        } else if (contentFragment != null) {
            showFragment(contentFragment);
        }

        // Each subscription pairs an event class with the number that ActivityEventListener
        // receives with this activity, all under subscriberKey().
        subscribe(SyncTrigger.class, 0);
        subscribe(ServiceInterface.class, 1);
        subscribe(AppSourceDialog.class, 3);
        subscribe(LogEvent.class, 4);
        subscribe(FoldingEvent.class, 5);
        collectFoldingFeatures();

        // Covers the launching intent; intents that arrive later come through onNewIntent.
        handlePushIntent(getIntent());
    }

    /** Whether this is the home screen, which shows the splash and runs the start-up checks. */
    public boolean isHomeScreen() {
        // For example a StartupActivity with activityType 3, or one with layoutMode 4, is not the
        // home screen.
        return this instanceof StartupActivity && activityType == StartupActivity.DEFAULT_TYPE && layoutMode != 4;
    }

    private void showSplashImage(ImageView imageView) {
        ArrayList items = SplashManager.getInstance().splashItems;
        // With no splash items the image stays empty while the overlay still shows its background
        // colour.
        if (items == null || items.isEmpty()) {
            return;
        }
        imageView.setImageDrawable(((SplashDisplayItem) items.get(0)).getImage());
        // The fit type's ordinal is mapped through SplashFitTypeSwitchMap; case 7 and any unmapped
        // result fall to FIT_CENTER.
        switch (SplashFitTypeSwitchMap.fitTypeCases[SplashManager.getInstance().fitType.ordinal()]) {
            case 1:
            case 4:
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                break;
            case 2:
            case 5:
                imageView.setScaleType(ImageView.ScaleType.FIT_END);
                break;
            case 3:
            case 6:
                imageView.setScaleType(ImageView.ScaleType.FIT_START);
                break;
            case 8:
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                break;
            default:
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                break;
        }
    }

    private void subscribe(Class eventClass, int eventType) {
        EventSubscriber subscriber = new EventSubscriber(eventClass, new ActivityEventListener(this, eventType));
        ServiceHolder.getInstance().getSubject(subscriber, subscriberKey()).subscribe(subscriber);
        subscribers.add(subscriber);
    }

    private String subscriberKey() {
        // Class name plus the identity hash in hex, so two instances of one activity get different
        // keys, and onDestroy recomputes the same key for this object.
        return getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(this));
    }

    /** Hands each display feature of the window (a fold) to the bus as a FoldingEvent. */
    private void collectFoldingFeatures() {
        // With the unconfined dispatcher the collector runs on whatever thread emits, hence the
        // post to the main looper below.
        foldingScope = CoroutineScopeKt.CoroutineScope(Dispatchers.getUnconfined());
        Function2<WindowLayoutInfo, Continuation<? super Unit>, Object> collector = (info, continuation) -> {
            for (DisplayFeature feature : info.getDisplayFeatures()) {
                FoldingEvent event = new FoldingEvent();
                // The display feature travels as the extra under "eventKey".
                event.putExtra(feature, "eventKey");
                // Each FoldingEvent is registered from a posted runnable on the main thread, never
                // directly inside the collector.
                new Handler(Looper.getMainLooper()).post(event::register);
            }
            return Unit.INSTANCE;
        };
        // launchIn starts collecting in foldingScope, and it keeps running until onDestroy cancels
        // that scope.
        FlowKt.launchIn(FlowKt.onEach(WindowInfoTracker.getOrCreate(this).windowLayoutInfo(this), collector), foldingScope);
    }

    /** Replaces the content with fragment, which becomes the one on screen. */
    public void showFragment(Fragment fragment) {
        // setContent runs first so contentFragment and the fragment's activity field are set
        // before the transaction executes; commitAllowingStateLoss lets the replace go ahead even
        // after state was saved, though it may then be lost on restore.
        setContent(fragment);
        getSupportFragmentManager().beginTransaction().replace(R.id.contentFrame, fragment).commitAllowingStateLoss();
    }

    private void setContent(Fragment fragment) {
        // Only a BaseFragment gets the back reference to this activity.
        if (fragment instanceof BaseFragment) {
            ((BaseFragment) fragment).activity = this;
        }
        contentFragment = fragment;
    }

    /** Lets the screen take touches or not. */
    public void setEnable(boolean enable) {
        // Callable from any thread; the window flag is changed on the UI thread, and while
        // FLAG_NOT_TOUCHABLE is set the window takes no touches.
        runOnUiThread(() -> {
            if (enable) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            } else {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            }
        });
    }

    /** A fold changed (SplashManager.foldingFeature): the layout is redone for it. */
    public void onFoldingChanged() {
        // SplashManager is checked again before the content frame is asked to lay out anew.
        SplashManager.getInstance().checkFoldingAble();
        View content = findViewById(R.id.contentFrame);
        if (content != null) {
            content.requestLayout();
        }
    }

    /** A tapped push notification carries its PushPayload as "data": the content fragment shows it. */
    private void handlePushIntent(Intent intent) {
        // A null intent or a missing or non-PushPayload extra leaves the fragment untouched.
        Serializable data = intent != null ? intent.getSerializableExtra("data") : null;
        if (data instanceof PushPayload && contentFragment instanceof BaseFragment) {
            BaseFragment fragment = (BaseFragment) contentFragment;
            // Runs on a later main-thread turn rather than during onCreate or onNewIntent.
            new Handler(Looper.getMainLooper()).post(() -> fragment.showPushMessage(false, (PushPayload) data));
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return this newest intent.
        setIntent(intent);
        handlePushIntent(intent);
    }

    @Override
    public void onBackPressed() {
        // A fragment with FragmentBackPressInterface replaces the default back action with
        // DialogRunnable mode 3.
        if (contentFragment instanceof FragmentBackPressInterface) {
            new DialogRunnable(this, 3).run();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result reaching this method is also passed to a content fragment that implements
        // FragmentReceiveInterface.
        if (contentFragment instanceof FragmentReceiveInterface) {
            ((FragmentReceiveInterface) contentFragment).onFragmentActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // PermissionManager hands the answer to the manager that issued this request code and
        // ignores codes it did not issue.
        PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        // foldingScope stays null if onCreate never reached the fold collection, hence the check.
        if (foldingScope != null) {
            CoroutineScopeKt.cancel(foldingScope, (CancellationException) null);
        }
        ServiceHolder holder = ServiceHolder.getInstance();
        // Each subscription is removed under the same key it was added with, then disposed, and
        // the list is cleared.
        for (EventSubscriber subscriber : subscribers) {
            holder.removeSubject(subscriberKey(), subscriber.key);
            subscriber.dispose();
        }
        subscribers.clear();
        super.onDestroy();
    }
}
