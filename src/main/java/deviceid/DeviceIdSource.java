/*
 * Supplies three device identifiers once start has begun their lookup on the given executor.
 */
package deviceid;

import android.content.Context;

import java.util.concurrent.Executor;

public interface DeviceIdSource
{
	void start(Context context, Executor executor);

	void setCert(String cert);

	String getAAID();

	String getOAID();

	String getVAID();
}
