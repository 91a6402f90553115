/*
 * Draws an analog watch-face wallpaper from a stack of bitmap layers that turn with the time,
 * date, moon phase and phone status. getPreferences parses saved settings into a WatchPreferences,
 * and setScreen records the screen size. draw picks up any changed settings, may advance to
 * another watch design on the hour, rebuilds and places the layers when flagged, sets each layer's
 * angle and paints the background and then the layers. The screen rectangle and background image
 * are static, so every instance shares them.
 */
package shared;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import internal.Resourcer;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class WallpaperDrawer
{
	private final static float outerRingRadius = 101.45098f;
	private final static float sideRingRadius = 89.7451f;
	private final static float dayRingVerticalOffset = 120.960785f;
	private final static float calendarRingOffset = 39.019608f;
	private final static float dayRingHorizontalOffset = 57.55392f;
	private final static float dialShadowSpacing = 1.9509804f;
	private final static float statusShadowSpacing = 1.9509804f;

	/**
	 * Hours over which the moon-phase layer turns 180 degrees in draw.
	 */
	private final static int MOONPERIOD = 708;

    public static Bitmap backBitmap = null;
    private static Paint backPaint = new Paint();

	private static Rect screenRect = new Rect(), backBitmapRect = new Rect();

	/**
	 * Each row of Resourcer.BITMAPRIDS is one watch design, and the first row's length sets how
	 * many layers are built and drawn for every design.
	 */
	private final static int VIEWS = Resourcer.BITMAPRIDS.length;
	private final static int BITMAPS = Resourcer.BITMAPRIDS[0].length;

	/**
	 * Reference instant for the moon-phase angle; the Calendar month argument is zero-based.
	 */
	private final static Calendar FULLMOON = new GregorianCalendar(2011, 1, 20, 0, 0);
	
	public WallpaperDrawer(Resources resources)
	{
		this.resources = resources;
	}
	
	/**
	 * Setting update makes the next draw rebuild the layers so they are placed for the new size
	 * and status-bar height.
	 */
	public void setScreen(int screenWidth, int screenHeight, int statusBarHeight)
	{
		this.statusBarHeight = statusBarHeight;
		screenRect.set(0, 0, screenWidth, screenHeight);
		this.update = true;
	}
	
	/**
	 * Settings are stored as strings and parsed here, but they take effect only when draw compares
	 * them with its cached copies. A parse error or failed image load is swallowed, so fields set
	 * before the failure keep their new values. If decodeFile returns null, getWidth throws and
	 * backBitmap stays null, which makes draw fill the screen with backPaint instead.
	 */
	public void getPreferences(SharedPreferences sp)
	{
        Prefer prefer = new Prefer(sp);
        try
        {
            preferences.view = Integer.valueOf(prefer.get("views", "1"));
            preferences.scale = Float.valueOf(prefer.get("scales", "1"));
            preferences.changeMode = Integer.valueOf(prefer.get("changeModes", "1"));
            preferences.position = Integer.valueOf(prefer.get("positions", "1"));
            preferences.backImage = prefer.get("backImage", "");
            if (Integer.valueOf(prefer.get("backgrounds", "1")) == 2)
            {
                backBitmap = BitmapFactory.decodeFile(preferences.backImage);
                backBitmapRect.set(0, 0, backBitmap.getWidth(), backBitmap.getHeight());
            }
            else
            {
                backBitmap = null;
            }
        }
        catch (Exception exception) {}
	}
	
	public void draw(Canvas canvas)
	{
        try
        {
            // The -1 initial cached values force this branch on the first draw. Any change resets
            // the zero-based current view to the chosen one-based view and forces a rebuild.
            if ((prefView != preferences.view) || (prefChangeMode != preferences.changeMode) || (prefScale != preferences.scale) || (prefPosition != preferences.position))
            {
                prefScale = preferences.scale;
                prefChangeMode = preferences.changeMode;
                prefPosition = preferences.position;
                prefView = preferences.view;
                currentView0 = prefView - 1;
                this.update = true;
            }

            Calendar now = Calendar.getInstance();
            int dayOfWeek = now.get(Calendar.DAY_OF_WEEK);
            int day = now.get(Calendar.DATE);
            int month = now.get(Calendar.MONTH);
            int hour = now.get(Calendar.HOUR_OF_DAY);
            int minute = now.get(Calendar.MINUTE);
            int second = now.get(Calendar.SECOND);
            long totalSecond = System.currentTimeMillis() / 1000L;
            // Whole hours elapsed since FULLMOON, which drives the moon-phase layer.
            long totalHour = (now.getTimeInMillis() - FULLMOON.getTimeInMillis()) / (1000L * 60L * 60L);

            // Mode 2 switches designs at midnight, 3 every six hours, 4 every three hours and 5
            // every hour. Any other mode pins the chosen design. This check also runs on the first
            // draw, so starting at hour 6 in mode 3 moves straight past the chosen design.
            if (oldHour != hour)
            {
                oldHour = hour;

                boolean changeWatch;

                switch (prefChangeMode)
                {
                    case 2:
                        changeWatch = hour == 0;
                        break;

                    case 3:
                        changeWatch = hour % 6 == 0;
                        break;

                    case 4:
                        changeWatch = hour % 3 == 0;
                        break;

                    case 5:
                        changeWatch = true;
                        break;

                    default:
                        changeWatch = false;
                        currentView0 = prefView - 1;
                }

                if (changeWatch)
                {
                    this.update = true;
                    // Wraps around the designs: with 3 designs, index 2 goes to 0.
                    currentView0 = (currentView0 + 1) % VIEWS;
                }
            }

            if (this.update)
            {
                createBitmaps(currentView0);
                this.update = false;
            }

            bmps[0].setRotationAngle(0);
            // On day 27 the units ring gets -(7*36) = -252 degrees and the tens ring gets 2*36 =
            // 72.
            bmps[1].setRotationAngle(-(day % 10) * 360 / 10);
            bmps[2].setRotationAngle((day / 10) * 360 / 10);
            // Month and day of week come from Calendar, so January and Sunday both give 0 degrees.
            bmps[3].setRotationAngle(month * 360 / 12);
            bmps[4].setRotationAngle((dayOfWeek - 1) *  360 / 7);
            // Half a turn every MOONPERIOD hours, offset by 90 degrees. For example, 354 hours
            // gives 180*354/708+90 = 180.
            bmps[5].setRotationAngle(180L * totalHour / MOONPERIOD + 90L);
            // The 24-hour ring sits at 0 degrees at noon and at -180 at midnight.
            bmps[6].setRotationAngle((hour - 12) * 360 / 24);
            bmps[7].setRotationAngle(0);

            // Each reading drives a shadow and needle pair that share one angle. A signal reading
            // of 0 gives 105 degrees and 100 gives 255, using integer division.
            int angle = Telephonist.getSignal(totalSecond) * 150 / 100 + 105;
            bmps[8].setRotationAngle(angle);
            bmps[9].setRotationAngle(angle);

            angle = Telephonist.getWiFi(totalSecond) * 150 / 100 + 105;
            bmps[10].setRotationAngle(angle);
            bmps[11].setRotationAngle(angle);

            // The battery needle turns 3 degrees back per unit: 0 gives 150 degrees and 50 gives
            // 0.
            angle = -Telephonist.getBattery(totalSecond) * 3 + 150;
            bmps[12].setRotationAngle(angle);
            bmps[13].setRotationAngle(angle);

            // Half a degree per minute on a 12-hour dial, so 3:30 gives (180+30)/2 = 105.
            angle = (hour % 12 * 60 + minute) / 2;
            bmps[14].setRotationAngle(angle);
            bmps[15].setRotationAngle(angle);

            // A tenth of a degree per second of the hour, so 15:00 gives 900/10 = 90.
            angle = (minute * 60 + second) / 10;
            bmps[16].setRotationAngle(angle);
            bmps[17].setRotationAngle(angle);

            angle = second * 6;
            bmps[18].setRotationAngle(angle);
            bmps[19].setRotationAngle(angle);

            // An exception anywhere above skips the background for this frame. The catch then
            // clears backBitmap, so later frames fill the screen with backPaint.
            if (backBitmap == null) canvas.drawRect(screenRect, backPaint); else canvas.drawBitmap(backBitmap, backBitmapRect, screenRect, backPaint);
        }
        catch (Exception exception)
        {
            backBitmap = null;
        }

        // Layers are painted in index order, so each shadow is drawn before the needle it sits
        // under. The null check covers layers that were never created.
        for (int i = 0; i < BITMAPS; i++)
		{
			if (bmps[i] != null)
            {
                bmps[i].draw(canvas);
            }
		}
	}
	
	/**
	 * Offset of a layer's centre from the dial centre in unscaled units; createBitmaps multiplies
	 * it by the scale.
	 */
	private class BitmapCoords
	{
		public float x = 0;
		public float y = 0;
		
		BitmapCoords(float x, float y)
		{
			this.x = x;
			this.y = y;
		}
	}

    /**
     * Raw settings as parsed by getPreferences, with one-based codes for view, change mode and
     * position.
     */
    public class WatchPreferences
    {
        public float scale = 1.0f;
        public int view = 1;
        public int changeMode = 1;
        public int position = 1;
        public String backImage = "";
    }

	
	/**
	 * The index matches the layer index in bmps and in each BITMAPRIDS row. Each shadow is shifted
	 * down by its spacing from its needle.
	 */
	private final BitmapCoords[] bmpCoords = new BitmapCoords[]
	{
		new BitmapCoords(0, 0),                      // 0 центр циферблата
		new BitmapCoords( dayRingHorizontalOffset, dayRingVerticalOffset), // 1 единицы дней
		new BitmapCoords(-dayRingHorizontalOffset, dayRingVerticalOffset), // 2 десятки дней
		new BitmapCoords(0, -calendarRingOffset),     // 3 месяцы
		new BitmapCoords(0, -calendarRingOffset),     // 4 дни недели
		new BitmapCoords(-sideRingRadius, 0),        // 5 Фаза лунного месяца
		new BitmapCoords( sideRingRadius, 0),        // 6 24-часовая шкала
		new BitmapCoords(0, 0),                      // 7 индикатор сквознь основу
		new BitmapCoords(-sideRingRadius,  statusShadowSpacing), // 8 тень уровня сигнала (ниже)
		new BitmapCoords(-sideRingRadius,  0), // 9 уровень сигнала (поверх)
		new BitmapCoords( sideRingRadius,  statusShadowSpacing), // 10 тень уровня WiFi (ниже)
		new BitmapCoords( sideRingRadius,  0), // 11 уровень WiFi (поверх)
		new BitmapCoords( 0, -outerRingRadius + statusShadowSpacing), // 12 тень уровня заряда батареи
		new BitmapCoords( 0, -outerRingRadius), // 13 уровень заряда батареи
		new BitmapCoords( 0, dialShadowSpacing), // 14 тень часовой стрелки (ниже)
		new BitmapCoords( 0, 0), // 15 часовая стрелка (поверх)
		new BitmapCoords( 0, dialShadowSpacing), // 16 тень минутной стрелки (ниже)
		new BitmapCoords( 0, 0), // 17 минутная стрелка (поверх)
		new BitmapCoords( 0, dialShadowSpacing), // 18 тень секундной стрелки (ниже)
		new BitmapCoords( 0, 0), // 19 секундная стрелка (поверх)
	};
	
	/**
	 * Builds a new CenteredBitmap for every layer of the given design, then uses the scaled size
	 * of layer 0 to place the dial. Positions 2–4 are on the right, 5–6 are centred horizontally
	 * and 7–9 are on the left, each kept 2 pixels from the edge. Top placements also clear the
	 * status bar, and anything else centres the dial. For example, a 720-pixel-wide screen with a
	 * 300-pixel dial in position 2 gives centerX = 720-150-2 = 568.
	 */
	private void createBitmaps(int view0)
	{
		int i;
		
		for (i = 0; i < BITMAPS; i++)
		{
			bmps[i] = new CenteredBitmap();
			bmps[i].create(resources, Resourcer.BITMAPRIDS[view0][i]);
			bmps[i].setScale(prefScale);
		}
		
		int centerX, centerY;
		int w = (int) (bmps[0].getWidth() * prefScale);
		int h = (int) (bmps[0].getHeight() * prefScale);
		switch (prefPosition)
		{
			case 2:
			{
				centerX = screenRect.width() - (w / 2) - 2;
				centerY = (h / 2) + statusBarHeight + 2;
                break;
			}
			
			case 3:
			{
				centerX = screenRect.width() - (w / 2) - 2;
				centerY = screenRect.height() / 2;
                break;
			}
			
			case 4:
			{
				centerX = screenRect.width() - (w / 2) - 2;
				centerY = screenRect.height() - (h / 2) - 2;
                break;
			}
			
			case 5:
			{
				centerX = screenRect.width() / 2;
				centerY = (h / 2) + statusBarHeight + 2;
                break;
			}
			
			case 6:
			{
				centerX = screenRect.width() / 2;
				centerY = screenRect.height() - (h / 2) - 2;
                break;
			}
			
			case 7:
			{
				centerX = (w / 2) + 2;
				centerY = (h / 2) + statusBarHeight + 2;
                break;
			}

			case 8:
			{
				centerX = (w / 2) + 2;
				centerY = screenRect.height() / 2;
                break;
			}

			case 9:
			{
				centerX = (w / 2) + 2;
				centerY = screenRect.height() - (h / 2) - 2;
				break;
			}

			default:
			{
				centerX = screenRect.width() / 2;
				centerY = screenRect.height() / 2;
                break;
			}
		}
		
		for (i = 0; i < BITMAPS; i++)
		{
			// Offsets scale with the dial, so a -89.7451 offset at scale 2 sits 179.49 pixels left
			// of centre.
			bmps[i].setCenterPosition(centerX + bmpCoords[i].x * prefScale, centerY + bmpCoords[i].y * prefScale);
		}
	}

	private Resources resources = null;
    private WatchPreferences preferences = new WatchPreferences();
	private CenteredBitmap[] bmps = new CenteredBitmap[BITMAPS];
	
	/**
	 * Hour seen on the previous draw; a differing hour triggers the design-change check.
	 */
	private int oldHour = 0;
	private int statusBarHeight = 0;
    /**
     * Zero-based row of BITMAPRIDS currently shown.
     */
    private int currentView0 = 0;
	/**
	 * Starts true so the first draw builds the layers.
	 */
	private boolean update = true;
	
	private int prefView = -1;
	private float prefScale = -1;
	private int prefChangeMode = -1;
	private int prefPosition = -1;

}
