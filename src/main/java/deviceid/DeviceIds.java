package deviceid;

import android.content.Context;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Static facade over one MsaIdProvider. Getters return empty strings until start has assigned
 * storage.
 */
public abstract class DeviceIds
{
	private static volatile boolean initialized;
	private static Executor executor;
	private static final DeviceIdSource provider = new MsaIdProvider();

	public static String getAAID()
	{
		return provider.getAAID();
	}


	public static String getOAID()
	{
		return provider.getOAID();
	}


	public static String getVAID()
	{
		return provider.getVAID();
	}


	public static void init(Context context, boolean debug)
	{
		initWithExecutor(context, debug, Executors.newSingleThreadExecutor());
	}


	public static void initWithExecutor(Context context, boolean debug, Executor executor)
	{
		DeviceLog.setEnabled(debug);

		// Logging is updated on every call, but the provider is started only by the first call.
		if (initialized)
		{
			return;
		}
		DeviceIds.executor = executor;
		provider.start(context, executor);
		initialized = true;
	}


	/**
	 * Skips the initialized check and restarts the provider with the executor saved by
	 * initWithExecutor, or with a new single-thread executor if none was saved yet.
	 */
	public static void initWithCert(Context context, String cert)
	{
		setCert(cert);
		if (executor == null)
		{
			executor = Executors.newSingleThreadExecutor();
		}
		provider.start(context, executor);
	}


	public static void setCert(String cert)
	{
		provider.setCert(cert);
	}
}
