/*
 * Maps each wallpaper view to the drawable resources it draws. The outer index picks the view and
 * the inner index picks a part. Both rows list twenty IDs in the same part order, with each shadow
 * directly before its part, so one column index names the same part in either view.
 */
package internal;

/**
 * Only static data lives here, and nothing reads or keeps instance state.
 */
public class Resourcer
{
	/**
	 * One row of drawables per view, in the order of WallpaperDrawer's bmpCoords.
	 */
	public final static int[][] BITMAPRIDS = new int[][]
	{
		{
			R.drawable.view1_dial, R.drawable.view1_day_units, R.drawable.view1_day_tens, R.drawable.view1_months,
			R.drawable.view1_weekdays, R.drawable.view1_moon, R.drawable.view1_hours24, R.drawable.view1_indicator,
			R.drawable.view1_signal_shadow, R.drawable.view1_signal, R.drawable.view1_wifi_shadow, R.drawable.view1_wifi,
			R.drawable.view1_battery_shadow, R.drawable.view1_battery, R.drawable.view1_hour_shadow, R.drawable.view1_hour,
			R.drawable.view1_minute_shadow, R.drawable.view1_minute, R.drawable.view1_second_shadow, R.drawable.view1_second,
		},
		{
			R.drawable.view2_dial, R.drawable.view2_day_units, R.drawable.view2_day_tens, R.drawable.view2_months,
			R.drawable.view2_weekdays, R.drawable.view2_moon, R.drawable.view2_hours24, R.drawable.view2_indicator,
			R.drawable.view2_signal_shadow, R.drawable.view2_signal, R.drawable.view2_wifi_shadow, R.drawable.view2_wifi,
			R.drawable.view2_battery_shadow, R.drawable.view2_battery, R.drawable.view2_hour_shadow, R.drawable.view2_hour,
			R.drawable.view2_minute_shadow, R.drawable.view2_minute, R.drawable.view2_second_shadow, R.drawable.view2_second,
		},
	};
}
