/*
 * Supplies signal, Wi-Fi and battery percentages to callers that pass the current second. All
 * three getters share one static cache, and any of them refreshes all three values together.
 * setContext must run before the first read.
 */
package shared;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

/**
 * The phone's signal, Wi-Fi and battery levels, 0..100, re-read at most every PERIOD seconds.
 */
public class Telephonist
{
	private final static long PERIOD = 5;

	private static Context context = null;
	/**
	 * Starts far from any real second, so the first call with an ordinary second always reads.
	 */
	private static long readSecond = Long.MIN_VALUE / 2;
	private static int signal = 0, wifi = 0, battery = 0;

	public static void setContext(Context context)
	{
		Telephonist.context = context.getApplicationContext();
	}

	public static int getSignal(long totalSecond)
	{
		read(totalSecond);
		return signal;
	}

	public static int getWiFi(long totalSecond)
	{
		read(totalSecond);
		return wifi;
	}

	public static int getBattery(long totalSecond)
	{
		read(totalSecond);
		return battery;
	}

	private static void read(long totalSecond)
	{
		// Because of Math.abs, a read also happens when the passed second moves back by PERIOD or
		// more.
		if (Math.abs(totalSecond - readSecond) < PERIOD) return;
		readSecond = totalSecond;

		SignalStrength strength = context.getSystemService(TelephonyManager.class).getSignalStrength();
		// Levels 0 to 4 become 0 to 100, so level 3 gives 75.
		signal = strength == null ? 0 : strength.getLevel() * 100 / 4;

		int rssi = context.getSystemService(WifiManager.class).getConnectionInfo().getRssi();
		// A Wi-Fi signal runs from -100 dBm, none, to -55 dBm, full.
		wifi = Math.max(0, Math.min(100, (rssi + 100) * 100 / 45));

		Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		// A level of 30 on a scale of 200 gives 15; with no sticky battery broadcast the value is
		// 0.
		battery = intent == null ? 0 : intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 / intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
	}
}
