/*
 * Handles activity results in one of three modes fixed at construction. Mode 0 restarts location
 * updates, mode 1 reacts to the install-permission screen, and any other mode reports a cancelled
 * install. onActivityResult passes every result to handleResult, which does all the branching.
 */
package com.valtevia.library.core.base;

import android.app.Activity;
import android.os.Build;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.camera.core.impl.utils.executor.f_2;

import components.AppComponents;

import permissions.PermissionException;

import app.security.LocationHolder;
import app.security.LocationService;
import app.security.MessageDialogHelper;
import app.security.DeviceIntegrityChecker;

import app.update.ErrorCode;

public final class InstallCallback implements ActivityResultCallback<ActivityResult>
{
	public final int mode;

	public InstallCallback(int mode)
	{
		this.mode = mode;
	}

	public final void handleResult(ActivityResult result)
	{
		MessageDialogHelper dialogHelper = f_2.f;
		switch(mode)
		{

			case 0:
			{
				LocationService.initInstance();
				LocationService locationService = LocationHolder.instance;
				String callbackName = locationService.callbackName;

				// Nothing happens unless a non-empty location callback name was stored earlier.
				if( callbackName != null && !callbackName.isEmpty() )
				{
					try
					{
						LocationService.initInstance();
						locationService.startLocationUpdates(callbackName, locationService);
					} catch (PermissionException e)
					{
						LocationService.initInstance();
						LocationHolder.instance.requestPermission(callbackName);
					}

				}
				return;
			}

			case 1:
			{
				DeviceIntegrityChecker.ensureInitialized();
				DeviceIntegrityChecker checker = AppComponents.checker;
				// From API 26, if installs are still not allowed, the dialog is dismissed and the
				// download restarted; otherwise, and below API 26, restartAppAfter(200) runs.
				if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
						!checker.getContext().getPackageManager().canRequestPackageInstalls() )
				{
					MessageDialogHelper.initInstance();
					dialogHelper.dismissDialog(Boolean.FALSE);
					DeviceIntegrityChecker.ensureInitialized();
					checker.downloadUpdate(null);
				}
				else
				{
					DeviceIntegrityChecker.ensureInitialized();
					checker.restartAppAfter(200);
				}
				return;
			}

			default:
				// Only RESULT_CANCELED shows the failed-install error; any other result code is
				// ignored.
				if( result.getResultCode() == Activity.RESULT_CANCELED )
				{
					DeviceIntegrityChecker.ensureInitialized();
					MessageDialogHelper.initInstance();
					dialogHelper.showError(ErrorCode.ERROR_FAILED_INSTALL_APK, true);
				}
				return;

		}
	}

	@Override
	public final void onActivityResult(ActivityResult resultObject)
	{
		// All three cases call handleResult with the same result, so the mode matters only inside
		// that method.
		switch (mode)
		{
			case 0:
				handleResult(resultObject);
				return;
			case 1:
				handleResult(resultObject);
				return;
			default:
				handleResult(resultObject);
				return;
		}
	}

}
