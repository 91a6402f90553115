/*
 * Serves one engine per wallpaper instance, and each engine drives its own WallpaperDrawer from
 * preferences, surface size and a main-looper Handler. Preferences load when the engine is created
 * and reload on every change. A size change resets the drawer's screen and draws at once.
 */
package shared;

import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

/**
 * The live wallpaper that Android starts: its engine draws the watch face once a second while visible.
 */
public class WatchWallpaper extends WallpaperService
{
	@Override
	public void onCreate()
	{
		super.onCreate();
		// Telephonist keeps this context statically, so it is set before any engine draws.
		Telephonist.setContext(this);
	}

	@Override
	public Engine onCreateEngine()
	{
		return new WatchEngine();
	}

	private class WatchEngine extends Engine implements Runnable, SharedPreferences.OnSharedPreferenceChangeListener
	{
		private final Handler handler = new Handler(Looper.getMainLooper());
		private final WallpaperDrawer drawer = new WallpaperDrawer(getResources());
		private SharedPreferences sp = null;
		private SurfaceHolder holder = null;
		private boolean visible = false;

		@Override
		public void onCreate(SurfaceHolder surfaceHolder)
		{
			super.onCreate(surfaceHolder);
			holder = surfaceHolder;
			sp = PreferenceManager.getDefaultSharedPreferences(WatchWallpaper.this);
			sp.registerOnSharedPreferenceChangeListener(this);
			drawer.getPreferences(sp);
		}

		@Override
		public void onSharedPreferenceChanged(SharedPreferences sp, String key)
		{
			drawer.getPreferences(sp);
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height)
		{
			super.onSurfaceChanged(surfaceHolder, format, width, height);
			// Looks up the platform's status bar height by name and passes it to the drawer.
			int statusBarId = getResources().getIdentifier("status_bar_height", "dimen", "android");
			drawer.setScreen(width, height, getResources().getDimensionPixelSize(statusBarId));
			run();
		}

		@Override
		public void onVisibilityChanged(boolean visible)
		{
			this.visible = visible;
			// Hiding cancels the pending tick; showing draws at once and restarts the loop.
			if (visible) run(); else handler.removeCallbacks(this);
		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder surfaceHolder)
		{
			// Stops the loop before the surface goes, so no tick locks a destroyed surface.
			onVisibilityChanged(false);
			super.onSurfaceDestroyed(surfaceHolder);
		}

		@Override
		public void onDestroy()
		{
			onVisibilityChanged(false);
			sp.unregisterOnSharedPreferenceChangeListener(this);
			super.onDestroy();
		}

		@Override
		public void run()
		{
			// Cleared first, so a direct call made while a tick is queued still leaves only one
			// pending tick, which keeps the rate at one frame a second.
			handler.removeCallbacks(this);
			Canvas canvas = holder.lockCanvas();
			// lockCanvas gives null when no surface is ready; the frame is then skipped but the
			// loop continues.
			if (canvas != null)
			{
				drawer.draw(canvas);
				holder.unlockCanvasAndPost(canvas);
			}
			if (visible) handler.postDelayed(this, 1000);
		}
	}
}
