/*
 * Routes event-model callbacks to one BaseActivity, picking the handler from the eventType fixed
 * at construction. Type 0 posts a DialogRunnable when the top screen's class matches the activity.
 * Type 1 toggles FLAG_SECURE or schedules an update retry. Type 2 passes the payload to
 * StringUtils.execute. Type 3 opens settings screens, forwards push and host-selector events, or
 * routes deep links, but only while the activity is the top screen. Type 4 initialises the
 * integrity checker while the overlay is visible. Any other type records a folding feature. Each
 * case casts the payload to the type it expects, so a mismatched payload throws
 * ClassCastException.
 */
package com.valtevia.library.core.base;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import androidx.camera.core.impl.utils.q_2;
import androidx.window.layout.DisplayFeature;
import androidx.window.layout.FoldingFeature;

import com.valtevia.library.core.interfaces.event.EventModelCalled;
import com.valtevia.library.core.interfaces.ui.FragmentReceiveInterface;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

import app.request.StringUtils;

import app.filechooser.DialogRunnable;
import app.filechooser.ServiceHolder;

import app.error.SecurityException;

import app.security.PreferenceManager;
import app.security.DeviceIntegrityChecker;
import app.security.UpdateManager;
import app.security.SplashManager;

import update.UpdateManagerHolder;

import events.AppSourceDialog;
import events.FoldingEvent;
import events.LogEvent;
import events.ServiceInterface;
import events.SyncTrigger;

public final class ActivityEventListener implements EventModelCalled
{
    public final BaseActivity activity;
    /**
     * Selects the branch in onEvent; every value above 4 goes to the folding handler.
     */
    public final int eventType;

    public ActivityEventListener(BaseActivity activity, int eventType)
    {
        this.activity = activity;
        this.eventType = eventType;
    }


	@Override
	public final void onEvent(Object function)
	{
		switch(eventType)
		{
			case 0:
			{
				SyncTrigger syncTrigger = (SyncTrigger)function;
				// only when the top screen is of the same class as this activity
				BaseActivity topScreen = SplashManager.getInstance().getTopScreen();
				// Compares class names rather than instances, so a different instance of the same
				// activity class on top also triggers the dialog.
				if( topScreen != null &&
					activity.getClass().getName().equals(topScreen.getClass().getName()) )
				{
					new Handler(Looper.getMainLooper()).post(new DialogRunnable(activity, 4));
				}
				return;
			}

			case 1:
			{
				ServiceInterface service = (ServiceInterface) function;
				// Both reads default to "nothing", so a service with no eventKey matches neither
				// branch and nothing happens.
				if( service != null &&
						StringKeys.keyEleven.equals((String) service.getExtra(String.class, "nothing", "eventKey")) )
				{
					// When checkSecure(true) is true, FLAG_SECURE is added, which keeps the window
					// out of screenshots and non-secure displays; when false, the flag is removed.
					if( service.checkSecure(true) )
						activity.getWindow().addFlags(
								WindowManager.LayoutParams.FLAG_SECURE);
					else
						activity.getWindow().clearFlags(
								WindowManager.LayoutParams.FLAG_SECURE);
				}
				else if( service != null &&
						"FailedConfirmDeviceCount".equals((String) service.getExtra(String.class, "nothing", "eventKey")) )
				{
					PreferenceManager preferenceManager = PreferenceManager.getInstance();
					// Stays 1 if the read throws. A stored 0 skips the retry; otherwise the token
					// fetch is retried with the value plus one, so the default -1 gives 0 and
					// 2 gives 3.
					int failedConfirmDeviceCount = 1;
					try
					{
						failedConfirmDeviceCount = (Integer) preferenceManager.prefs.p(Integer.class, -1, "FailedConfirmDeviceCount");
					} catch (SecurityException e)
					{
					}
					if( failedConfirmDeviceCount != 0 )
					{
						UpdateManager.ensureInitialized();
						UpdateManagerHolder.manager.scheduleRetry(failedConfirmDeviceCount + 1);
					}
				}
				return;
			}

			case 2:
				// The payload is passed on as is, without a cast.
				StringUtils.execute(function);
				return;

			case 3:
			{
				BaseEvent baseEvent = (AppSourceDialog)function;
				BaseActivity topScreen = SplashManager.getInstance().getTopScreen();
				Object current = topScreen;
				// Only the activity that is currently the top screen acts on these events; for any
				// other activity the event is dropped.
				if( current != null && current.equals(activity) )
				{
					String eventKey = (String) baseEvent.getExtra(String.class, "nothing", "eventKey");
					Intent intent;
					ActivityResultObserver observer;
					switch (eventKey)
					{
						case "UnknownAppSource":
							// The unknown-sources settings screen exists only from API 26, so
							// older devices return without launching anything.
							if( Build.VERSION.SDK_INT < Build.VERSION_CODES.O )
								return;
							intent = new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES");
							// The package: URI scopes that screen to this app.
							intent.setData(Uri.parse("package:" + activity.getPackageName()));
							observer = activity.resultObserver;
							break;

						case "PushPressedEvent":
							baseEvent.getExtra(Intent.class, null, "eventData");
							// current now refers to the content fragment, which is told to start
							// only if it implements FragmentReceiveInterface.
							current = activity.contentFragment;
							if( current instanceof FragmentReceiveInterface )
							{
								((FragmentReceiveInterface) current).onFragmentStart();
							}
							return;

						case "HostSelector":
							// Runs only when BaseApplication reports debug mode; otherwise the
							// event is ignored.
							if( BaseApplication.getInstance().isDebug() )
							{
								Intent hostIntent = (Intent) baseEvent.getExtra(Intent.class, null, "eventData");
								Class<?> hostClass = null;
								try
								{
									// looked up by name
									hostClass = Class.forName("com.valtevia.library.core.activity.HostSelectorActivity");
								} catch (ClassNotFoundException e)
								{
									e.printStackTrace();
								}

								// If the top screen is already a HostSelectorActivity, it is told
								// to start instead of a new launch. If the class can't be loaded,
								// this check is skipped and the intent is started.
								if( hostClass != null && hostClass.isAssignableFrom(current.getClass()) )
								{
									((FragmentReceiveInterface) current).onFragmentStart();
									return;
								}
								// Set to TRUE before moving to another activity, as the settings
								// branches also do after launching.
								SplashManager.getInstance().foldingCheckResult = Boolean.TRUE;
								topScreen.startActivity(hostIntent);
							}
							return;

						case "GetLocation":
							intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
							observer = activity.locationResultObserver;
							break;

						default:
						{
							// Whether or not the dynamic-link extra is present, the first entry of
							// the holder's target list is executed and the method returns. An
							// empty list falls through to the DeepLinkEventOnCreate read.
							Intent eventIntent = (Intent) baseEvent.getExtra(Intent.class, null, "eventData");
							if( eventIntent != null )
							{
								Uri data = eventIntent.getData();
								boolean dynamicLink = eventIntent.hasExtra("com.google.firebase.dynamiclinks.DYNAMIC_LINK_DATA");
								ServiceHolder serviceHolder = q_2.j;
								// The holder is initialised against BaseApplication before its
								// target list is read.
								if( !serviceHolder.isInitialized() )
									serviceHolder.init(BaseApplication.getInstance());
								if( dynamicLink )
								{
									Iterator iterator = ((ArrayList) serviceHolder.target).iterator();
									if( iterator.hasNext() )
									{
										StringUtils.execute(iterator.next());
										return;
									}
								}
								else
								{
									if( data != null )
										data.getHost();
									Iterator iterator = ((ArrayList) serviceHolder.target).iterator();
									if( iterator.hasNext() )
									{
										StringUtils.execute(iterator.next());
										return;
									}
								}
								eventIntent.getBooleanExtra("DeepLinkEventOnCreate", false);
							}
							return;
						}
					}

					// Reached only from UnknownAppSource and GetLocation, each of which sets its
					// own intent and observer. A null launcher skips the launch, but
					// foldingCheckResult is still set.
					androidx.activity.result.ActivityResultLauncher<Intent> launcher = observer.launcher;
					if( launcher != null ) launcher.launch(intent);
					SplashManager.getInstance().foldingCheckResult = Boolean.TRUE;
				}
				return;
			}

			case 4:
			{
				LogEvent logEvent = (LogEvent)function;
				String task = (String) logEvent.getExtra(String.class, null, "taskName");
				// overlayView must be non-null here; ensureInitialized runs only while the overlay
				// is visible.
				if( activity.overlayView.getVisibility() == View.VISIBLE )
				{
					DeviceIntegrityChecker.ensureInitialized();
				}
				return;
			}

			default:
			{
				FoldingEvent foldingEvent = (FoldingEvent)function;
				// Requested as a FoldingFeature but held as a DisplayFeature, so the instanceof
				// check below decides whether anything is stored.
				DisplayFeature displayFeature = (DisplayFeature) foldingEvent.getExtra(FoldingFeature.class, null, "eventKey");
				if( displayFeature != null )
				{
					Objects.toString(displayFeature.getBounds());
					if (displayFeature instanceof FoldingFeature)
					{
						FoldingFeature foldingFeature = (FoldingFeature) displayFeature;
						Objects.toString(foldingFeature.getState());
						foldingFeature.isSeparating();
						Objects.toString(foldingFeature.getOcclusionType());
						Objects.toString(foldingFeature.getOrientation());

						// Stored on SplashManager before onFoldingChanged is called, so it is
						// already in place when the activity reacts.
						SplashManager.getInstance().foldingFeature = foldingFeature;
						activity.onFoldingChanged();
					}
				}
				return;
			}
		}
	}

}
