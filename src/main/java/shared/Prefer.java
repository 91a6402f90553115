/*
 * Wraps SharedPreferences for reading string values by key, returning the given default when the
 * key is absent.
 */
package shared;

import android.content.SharedPreferences;

public class Prefer
{
	private final SharedPreferences sp;

	public Prefer(SharedPreferences sp)
	{
		this.sp = sp;
	}

	public String get(String key, String defaultValue)
	{
		return sp.getString(key, defaultValue);
	}
}
