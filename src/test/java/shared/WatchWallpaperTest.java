/*
 * Drives a WatchEngine by hand with a fake SurfaceHolder that counts lockCanvas calls. It checks
 * how many frames each lifecycle step and each second of main-looper time produces, and that a
 * preference change moves the dial.
 */
package shared;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import java.lang.reflect.Proxy;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WatchWallpaperTest
{
	@Test
	public void engineDrawsEachSecondWhileVisibleAndFollowsThePreferences()
	{
		WatchWallpaper service = Robolectric.setupService(WatchWallpaper.class);
		PreferenceManager.getDefaultSharedPreferences(service).edit().putString("positions", "9").putString("scales", "0.5").commit();
		Bitmap frame = Bitmap.createBitmap(400, 600, Bitmap.Config.ARGB_8888);
		int[] frames = {0};
		// Every holder method returns null except lockCanvas, which counts a frame and hands back
		// a canvas on the shared bitmap.
		SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {SurfaceHolder.class},
			(proxy, method, args) ->
			{
				if (!method.getName().equals("lockCanvas")) return null;
				frames[0]++;
				return new Canvas(frame);
			});

		WallpaperService.Engine engine = service.onCreateEngine();
		engine.onCreate(holder);
		engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, 400, 600);
		engine.onVisibilityChanged(true);
		// One frame comes from onSurfaceChanged and one from becoming visible.
		assertEquals(2, frames[0]);
		// Bottom left at half size: the dial's centre is at (77, 600 - 75 - 2).
		assertEquals(WallpaperDrawerTest.DIAL, frame.getPixel(77 - 71, 523));

		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
		// Three idle seconds run three ticks.
		assertEquals(5, frames[0]);
		engine.onVisibilityChanged(false);
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
		// While hidden, the removed tick never fires.
		assertEquals(5, frames[0]);

		PreferenceManager.getDefaultSharedPreferences(service).edit().putString("positions", "3").commit();
		// The change reaches the drawer through the listener, and becoming visible draws frame 6
		// at the new position.
		engine.onVisibilityChanged(true);
		// Right: the dial's centre is at (400 - 75 - 2, 300).
		assertEquals(WallpaperDrawerTest.DIAL, frame.getPixel(323 + 71, 300));
		// The new frame covers the old dial, so its former spot is black.
		assertEquals(Color.BLACK, frame.getPixel(77 - 71, 523));

		engine.onSurfaceDestroyed(holder);
		engine.onDestroy();
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
		// onSurfaceDestroyed removes the tick queued when the engine became visible, so the count
		// stays at 6.
		assertEquals(6, frames[0]);
	}
}
