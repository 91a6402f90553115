package shared;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import internal.R;

/**
 * The settings screen that the wallpaper picker opens.
 */
public class Settings extends PreferenceActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings);
	}
}
