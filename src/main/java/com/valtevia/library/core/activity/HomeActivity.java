/*
 * Home screen built on StartupActivity with the SplashManager settings. It registers itself as
 * SplashManager's homeActivity while alive and posts a StartupTask(1) to the main thread 10
 * seconds after creation. On pause it runs a PauseTask(0). On destroy it clears the registration,
 * resets the shared DeviceIntegrityChecker to not passed with the current time, and calls
 * restartApp with null arguments before the base onDestroy.
 */
package com.valtevia.library.core.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.camera.core.processing.StartupTask;

import com.valtevia.library.core.base.StartupActivity;

import components.AppComponents;

import org.threeten.bp.LocalDateTime;

import app.security.DeviceIntegrityChecker;
import app.security.SplashManager;

import task.PauseTask;

public class HomeActivity extends StartupActivity
{
	public static final int DEFAULT_STATE = 0;

	public HomeActivity()
	{
		super(SplashManager.getInstance().settings);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		SplashManager.getInstance().homeActivity = this;

		// delayed task after 10 seconds
		new Handler(Looper.getMainLooper()).postDelayed(new StartupTask(1), 10000L);
	}

	@Override
	public final void onDestroy()
	{
		// Cleared first so SplashManager no longer points at an activity being destroyed.
		SplashManager.getInstance().homeActivity = null;
		DeviceIntegrityChecker.ensureInitialized();
		DeviceIntegrityChecker checker = AppComponents.checker;
		checker.checkPassed = false;
		checker.lastCheckTime = LocalDateTime.now();

		DeviceIntegrityChecker.ensureInitialized();
		DeviceIntegrityChecker.restartApp(null, null, null);

		super.onDestroy();
	}

	@Override
	public final void onPause()
	{
		super.onPause();

		new PauseTask(0).execute();
	}

	@Override
	public final void onResume()
	{
		super.onResume();

	}
}
