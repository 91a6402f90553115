/*
 * Tests Telephonist against Robolectric shadows. Fed readings turn into percentages that stay
 * cached for under PERIOD seconds, and missing signal and battery state read as zero.
 */
package shared;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.telephony.TelephonyManager;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.CellSignalStrengthLteBuilder;
import org.robolectric.shadows.SignalStrengthBuilder;

@RunWith(RobolectricTestRunner.class)
public class TelephonistTest
{
	/**
	 * A scale of 200 halves every level: 30 reads as 15 and 150 as 75.
	 */
	private static Intent battery(int level)
	{
		return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 200);
	}

	@Test
	public void turnsReadingsIntoLevelsAndKeepsThemForAFewSeconds()
	{
		Application app = RuntimeEnvironment.getApplication();
		Telephonist.setContext(app);
		// An LTE reading of -90 dBm RSRP, which the assertion expects as level 3 of 4, that is 75.
		shadowOf(app.getSystemService(TelephonyManager.class)).setSignalStrength(SignalStrengthBuilder.newBuilder()
			.setCellSignalStrengths(List.of(CellSignalStrengthLteBuilder.newBuilder().setRsrp(-90).build())).build());
		WifiInfo info = ShadowWifiInfo.newInstance();
		// -70 dBm gives (-70 + 100) * 100 / 45 = 66 after integer division.
		shadowOf(info).setRssi(-70);
		shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(info);
		// registerReceiver with a null receiver returns this sticky broadcast.
		app.sendStickyBroadcast(battery(30));

		// The two tests use seconds far apart, so the shared static cache never answers either
		// test's first call.
		long second = 1_000_000L;
		assertEquals(75, Telephonist.getSignal(second));
		assertEquals(66, Telephonist.getWiFi(second));
		assertEquals(15, Telephonist.getBattery(second));

		app.sendStickyBroadcast(battery(150));
		// Four seconds on, the cache still holds 15; at five seconds the new level of 150 is read.
		assertEquals(15, Telephonist.getBattery(second + 4));
		assertEquals(75, Telephonist.getBattery(second + 5));
	}

	@Test
	public void readsZeroWithoutSignalOrBatteryState()
	{
		Telephonist.setContext(RuntimeEnvironment.getApplication());
		long second = 2_000_000L;
		assertEquals(0, Telephonist.getSignal(second));
		assertEquals(0, Telephonist.getWiFi(second));
		assertEquals(0, Telephonist.getBattery(second));
	}
}
