/*
 * Clears the app's stored data when this screen is created, then restarts the app. onCreate calls
 * l() on each non-null v0_2 store in turn: the two held by the PreferenceManager singleton, then
 * the one held by AppDataComponent, which is initialised against BaseApplication first if needed.
 * It then runs any registered AppDataCleanAction, marks the shared DeviceIntegrityChecker as not
 * passed with the current time, and reloads its settings. A SecurityException at any step is
 * printed and the remaining steps are skipped.
 */
package com.valtevia.library.core.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.v0_2;

import com.valtevia.library.core.base.BaseApplication;
import com.valtevia.library.core.interfaces.event.AppDataCleanAction;

import components.AppComponents;

import org.threeten.bp.LocalDateTime;

import app.error.SecurityException;

import app.security.AppDataComponent;
import app.security.ComponentHolder;
import app.security.PreferenceManager;
import app.security.DeviceIntegrityChecker;

public class AppDataCleanActivity extends AppCompatActivity {

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		DeviceIntegrityChecker checker = AppComponents.checker;
		super.onCreate(savedInstanceState);
		setContentView(com.velrolix.ehr.android.R.layout.activity_app_data_clean);

		try {
			PreferenceManager preferenceManager = PreferenceManager.getInstance();
			v0_2 primaryStore = preferenceManager.prefs;
			if( primaryStore != null )
				primaryStore.l();
			v0_2 secondaryStore = preferenceManager.legacyPrefs;
			if( secondaryStore != null )
				secondaryStore.l();

			AppDataComponent appDataComponent = ComponentHolder.appDataComponent;
			if( !appDataComponent.isInitialized() )
				appDataComponent.init(BaseApplication.getInstance());
			v0_2 componentStore = appDataComponent.dataStore;
			if( componentStore != null )
				componentStore.l();

			AppDataCleanAction appDataCleanAction = PreferenceManager.getInstance().appDataCleanAction;
			if( appDataCleanAction != null )
				appDataCleanAction.doClean();

			// update checker
			DeviceIntegrityChecker.ensureInitialized();
			checker.checkPassed = false;
			checker.lastCheckTime = LocalDateTime.now();
			DeviceIntegrityChecker.ensureInitialized();
			checker.loadSettings();
		} catch (SecurityException e) {
			e.printStackTrace();
		}

		// 재시작
		DeviceIntegrityChecker.ensureInitialized();
		// This sits outside the try block, so the restart runs whether or not the cleanup above
		// threw.
		DeviceIntegrityChecker.restartApp(this, null, null, true);
	}
}
