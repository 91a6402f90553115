/*
 * Renders frames into bitmaps to check where WallpaperDrawer places the dial for a chosen position
 * and scale, and that CenteredBitmap turns about its own centre.
 */
package shared;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.preference.PreferenceManager;

import internal.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WallpaperDrawerTest
{
	/**
	 * The dial's colour, reused by SettingsTest and WatchWallpaperTest.
	 */
	static final int DIAL = Color.rgb(200, 200, 215);

	@Test
	public void drawsTheDialWherePositionAndScalePutIt()
	{
		Application app = RuntimeEnvironment.getApplication();
		Telephonist.setContext(app);
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(app);
		sp.edit().putString("positions", "7").putString("scales", "0.5").commit();
		WallpaperDrawer drawer = new WallpaperDrawer(app.getResources());
		// A 20-pixel status bar pushes the top-placed dial down by that amount.
		drawer.setScreen(400, 600, 20);
		drawer.getPreferences(sp);
		Bitmap frame = Bitmap.createBitmap(400, 600, Bitmap.Config.ARGB_8888);
		drawer.draw(new Canvas(frame));
		// Top left at half size: the 150-pixel dial's centre is at (77, 75 + 20 + 2).
		assertEquals(DIAL, frame.getPixel(77 - 71, 97));
		// A point 80 pixels below or to the right of the centre lies past the 75-pixel radius, so
		// it stays black.
		assertEquals(Color.BLACK, frame.getPixel(77, 97 + 80));
		assertEquals(Color.BLACK, frame.getPixel(77 + 80, 97));
	}

	@Test
	public void centeredBitmapTurnsAboutItsOwnCentre()
	{
		CenteredBitmap hand = new CenteredBitmap();
		hand.create(RuntimeEnvironment.getApplication().getResources(), R.drawable.view1_minute);
		hand.setScale(0.5f);
		hand.setCenterPosition(100, 100);
		// The long value 90 widens to a float angle of 90 degrees.
		hand.setRotationAngle(90L);
		Bitmap frame = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		hand.draw(new Canvas(frame));
		// The 115-pixel hand points up from its centre; turned a quarter, at half size it points right.
		assertEquals(Color.rgb(20, 20, 90), frame.getPixel(150, 100));
		// Left and up stay transparent, because the hand reaches only one way from its centre.
		assertEquals(0, frame.getPixel(50, 100));
		assertEquals(0, frame.getPixel(100, 50));
	}
}
