/*
 * Checks, through the real settings screen's preference objects, that a background image picked by
 * file path is drawn behind the dial. It also checks that a path to a missing file leaves the
 * black fill.
 */
package shared;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.PreferenceManager;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest
{
	@Test
	public void chosenBackgroundImageShowsBehindTheDialAndABadOneLeavesThePlainFill() throws Exception
	{
		// Building the activity loads the settings XML, so findPreference finds the keys used
		// below.
		Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
		File image = new File(settings.getCacheDir(), "back.png");
		Bitmap green = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		green.eraseColor(Color.GREEN);
		try (FileOutputStream out = new FileOutputStream(image))
		{
			// A 4 by 4 green PNG in the cache directory serves as the background image.
			green.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		EditTextPreference backImage = (EditTextPreference) settings.findPreference("backImage");
		backImage.setText(image.getPath());
		((ListPreference) settings.findPreference("backgrounds")).setValue("2");

		Telephonist.setContext(settings);
		WallpaperDrawer drawer = new WallpaperDrawer(settings.getResources());
		drawer.setScreen(400, 600, 0);
		Bitmap frame = Bitmap.createBitmap(400, 600, Bitmap.Config.ARGB_8888);
		drawer.getPreferences(PreferenceManager.getDefaultSharedPreferences(settings));
		drawer.draw(new Canvas(frame));
		assertEquals(Color.GREEN, frame.getPixel(1, 1));
		// 58 is 142 pixels left of the screen centre (200, 300), a point that falls on the dial
		// over the background.
		assertEquals(WallpaperDrawerTest.DIAL, frame.getPixel(200 - 142, 300));

		// This file is never written, so the image cannot load and the corner shows black again.
		backImage.setText(new File(settings.getCacheDir(), "none.png").getPath());
		drawer.getPreferences(PreferenceManager.getDefaultSharedPreferences(settings));
		drawer.draw(new Canvas(frame));
		assertEquals(Color.BLACK, frame.getPixel(1, 1));
	}
}
