/*
 * Sets up the process when the application starts. After TcServices is initialised, it installs a
 * crash handler, restores saved application state, replaces the platform default typefaces with
 * bundled Arial fonts and attaches a process lifecycle observer. attachBaseContext runs before
 * onCreate and applies the localisation configuration to the base context, so later resource
 * lookups see it.
 */
package com.soltevia.ui;

import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.soltevia.TcServices;
import com.soltevia.ui.state.AppState;
import com.soltevia.ui.state.ApplicationConfiguration;
import com.soltevia.utils.ExceptionLogger;
import com.soltevia.utils.LocalizationUtils;

import java.lang.reflect.Field;

public class SolteViaApplication extends Application {

	public static final String TAG = "SolteViaLog";

	public static final String DEFAULT_NORMAL_NORMAL_FONT_FILENAME = "fonts/arial.ttf";

	public static final String DEFAULT_NORMAL_BOLD_ITALIC_FONT_FILENAME = "fonts/arialbi.ttf";

	public static final String DEFAULT_NORMAL_ITALIC_FONT_FILENAME = "fonts/ariali.ttf";

	public static final String DEFAULT_NORMAL_BOLD_FONT_FILENAME = "fonts/arialbd.ttf";

	@Override
	public void onCreate() {
		super.onCreate();
		TcServices.initWithApplication(this);
		init();
	}

	public void init() {

		final Thread.UncaughtExceptionHandler currentHandler = Thread.getDefaultUncaughtExceptionHandler();
		// ExceptionLogger is installed only when it is not already the default handler, so
		// repeated init calls still leave a single logger in place.
		if (!(currentHandler instanceof ExceptionLogger)) {
			final ExceptionLogger exceptionLogger = new ExceptionLogger();
			Thread.setDefaultUncaughtExceptionHandler(exceptionLogger);
		}

		// State is read from the file system once per process, and a saved RESUMED state is
		// lowered to STARTED when it is loaded.
		if (!ApplicationConfiguration.isInit()) {
			ApplicationConfiguration.initStateFromFileSystem(this);
			if (ApplicationConfiguration.getInstance().getLastState() == AppState.RESUMED) {
				ApplicationConfiguration.getInstance().setLastState(AppState.STARTED);
			}
		}

		this.setDefaultFont();

		Log.e(SolteViaApplication.TAG, "Calling init from " + this.getClass().getName());
		ProcessLifecycleOwner.get().getLifecycle().addObserver(new ApplicationLifeCycleListener(this));
	}

	@Override
	protected void attachBaseContext(Context context) {
		Context newContext = context.createConfigurationContext(LocalizationUtils.getConfig(context));
		super.attachBaseContext(newContext);
	}

	/**
	 * Replaces Typeface's private static default fonts through reflection, so views that fall back
	 * to the default typeface draw with the asset fonts.
	 */
	private void setDefaultFont() {
		try {
			Typeface typefaceDefaultBold = Typeface.createFromAsset(this.getAssets(),
					DEFAULT_NORMAL_BOLD_FONT_FILENAME);
			Typeface typefaceDefaultItalic = Typeface.createFromAsset(this.getAssets(),
					DEFAULT_NORMAL_ITALIC_FONT_FILENAME);
			Typeface typefaceDefaultBoldItalic = Typeface.createFromAsset(this.getAssets(),
					DEFAULT_NORMAL_BOLD_ITALIC_FONT_FILENAME);
			Typeface typefaceDefault = Typeface.createFromAsset(this.getAssets(),
					DEFAULT_NORMAL_NORMAL_FONT_FILENAME);

			Field fontDefaultField = Typeface.class.getDeclaredField("DEFAULT");
			fontDefaultField.setAccessible(true);
			fontDefaultField.set(null, typefaceDefault);

			Field fontDefaultBoldField = Typeface.class.getDeclaredField("DEFAULT_BOLD");
			fontDefaultBoldField.setAccessible(true);
			fontDefaultBoldField.set(null, typefaceDefaultBold);

			// sDefaults is indexed by style, in the order normal, bold, italic, bold-italic, which
			// matches the array below.
			Field typefaceDefaultMapField = Typeface.class.getDeclaredField("sDefaults");
			typefaceDefaultMapField.setAccessible(true);
			typefaceDefaultMapField.set(null,
					new Typeface[] { typefaceDefault, typefaceDefaultBold, typefaceDefaultItalic,
							typefaceDefaultBoldItalic });
		} catch (Exception e) {
			// The first missing asset or field stops the method and is only logged. Fields already
			// replaced stay replaced, so the defaults can end up partly swapped.
			Log.e(SolteViaApplication.TAG, e.getMessage(), e);
		}
	}
}
