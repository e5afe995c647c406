/*
 * Debug-only logger that joins its arguments with no separator under one fixed tag. It stays
 * silent while enabled is false or when no arguments are passed.
 */
package deviceid;

import logging.Logger;

public abstract class DeviceLog
{
	public static boolean enabled;


	public static void log(Object... argv)
	{
		if (!enabled)
		{
			return;
		}
		if (argv == null || argv.length <= 0)
		{
			return;
		}
		StringBuilder stringBuilder = new StringBuilder();
		for (Object object : argv)
		{
			// A null argument is appended as the text "null".
			stringBuilder.append(object);
		}
		Logger.d("BAF_DEVICEID", stringBuilder.toString());
	}


	public static void setEnabled(boolean enabled)
	{
		DeviceLog.enabled = enabled;
	}
}
