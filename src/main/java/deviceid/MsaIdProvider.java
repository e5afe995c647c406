/*
 * Looks up device identifiers through the MSA SDK and keeps them both in memory and in a SpUtils
 * store. start opens the store on the calling thread, then loads the native library and runs
 * initSdk on the executor. The SDK reports through onSupport, which caches the ids in volatile
 * fields and persists them. The getters prefer the cached value, fall back to the stored one, and
 * return an empty string until start has run.
 */
package deviceid;

import android.content.Context;
import android.text.TextUtils;

import app.util.file.SpUtils;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.bun.miitmdid.pojo.IdSupplierImpl;

import java.util.concurrent.Executor;

public class MsaIdProvider implements IIdentifierListener, DeviceIdSource
{
	private SpUtils storage;

	private volatile String cert;
	/**
	 * Once true, it stays true, and later starts skip certificate setup; while the cert is empty
	 * it stays false, so calling setCert before a later start lets that start retry.
	 */
	private volatile boolean certReady;



	private volatile String oaid, vaid, aaid;


	public MsaIdProvider()
	{
	}


	public void start(final Context context, Executor executor)
	{
		// Storage is assigned before the task is queued, so the getters can return previously
		// persisted ids right away.
		storage = SpUtils.getSpUtils("baf_device_id");
		executor.execute(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					System.loadLibrary("msaoaidsec");
					initSdk(context.getApplicationContext());
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});
	}

	public void setCert(String cert) {
		this.cert = cert;
	}

	/**
	 * Initializes the MSA SDK; the ids arrive through onSupport.
	 */
	private void initSdk(Context context)
	{
		if (!certReady)
		{
			try
			{
				// isEmpty short-circuits, so InitCert is never called with a null or empty cert.
				certReady = !TextUtils.isEmpty(cert) && MdidSdkHelper.InitCert(context, cert);
			}
			catch (Error e)
			{
				e.printStackTrace();
			}
			if (!certReady)
			{
				DeviceLog.log("DeviceImpl", "getDeviceIds: cert init failed");
			}
		}

		// Each SDK call catches Error on its own, so a failure in one step still lets the
		// following steps run.
		try
		{
			MdidSdkHelper.setGlobalTimeout(5000L);
		}
		catch (Error e)
		{
			e.printStackTrace();
		}
		// Starting at 0 means that if InitSdk throws, the unknown-code branch runs and onSupport
		// is not called here.
		int errCode = 0;
		try
		{
			errCode = MdidSdkHelper.InitSdk(context, DeviceLog.enabled, this);
		}
		catch (Error e)
		{
			e.printStackTrace();
		}

		// The five branches that call onSupport pass this fresh supplier so the support flag is
		// still stored. The two branches that only log leave delivery to the SDK's listener
		// callback.
		IdSupplierImpl idSupplier = new IdSupplierImpl();
		if (errCode == 1008616)
		{
			DeviceLog.log("DeviceImpl", "cert not init or check not pass");
			onSupport(idSupplier);
		}
		else if (errCode == 1008612)
		{
			DeviceLog.log("DeviceImpl", "device not supported");
			onSupport(idSupplier);
		}
		else if (errCode == 1008613)
		{
			DeviceLog.log("DeviceImpl", "failed to load config file");
			onSupport(idSupplier);
		}
		else if (errCode == 1008611)
		{
			DeviceLog.log("DeviceImpl", "manufacturer not supported");
			onSupport(idSupplier);
		}
		else if (errCode == 1008615)
		{
			DeviceLog.log("DeviceImpl", "sdk call error");
			onSupport(idSupplier);
		}
		else if (errCode == 1008614)
		{
			DeviceLog.log("DeviceImpl", "result delay (async)");
		}
		else if (errCode == 1008610)
		{
			DeviceLog.log("DeviceImpl", "result ok (sync)");
		}
		else
		{
			DeviceLog.log("DeviceImpl", "getDeviceIds: unknown code: " + errCode);
		}
	}


	@Override
	public String getAAID()
	{
		if (storage == null) {
			return "";
		}
		if (!TextUtils.isEmpty(aaid))
		{
			return aaid;
		}
		return storage.getString("key_aaid");
	}


	@Override
	public String getOAID()
	{
		if (storage == null) {
			return "";
		}
		if (!TextUtils.isEmpty(oaid))
		{
			return oaid;
		}
		return storage.getString("key_oaid");
	}


	@Override
	public String getVAID()
	{
		if (storage == null) {
			return "";
		}
		if (!TextUtils.isEmpty(vaid))
		{
			return vaid;
		}
		return storage.getString("key_vaid");
	}


	@Override
	public void onSupport(IdSupplier idSupplier)
	{
		if (idSupplier == null) {
			return;
		}
		if (storage == null) {
			return;
		}
		boolean support = idSupplier.isSupported();
		// The flag is stored even when false, but ids are written only when true, so earlier
		// stored ids survive a later unsupported result.
		storage.putBoolean("key_support", support);

		if (support)
		{
			try
			{
				String oaid = idSupplier.getOAID();
				String vaid = idSupplier.getVAID();
				String aaid = idSupplier.getAAID();
				// Fields are set before the puts, so getters see the new ids even if persisting
				// throws; the catch also covers exceptions from the supplier's getters.
				this.oaid = oaid;
				this.vaid = vaid;
				this.aaid = aaid;
				storage.putString("key_oaid", oaid);
				storage.putString("key_vaid", vaid);
				storage.putString("key_aaid", aaid);
				DeviceLog.log("SP_KEY_SUPPORT = ", support, "SP_KEY_OAID = ", oaid, "SP_KEY_VAID = ", vaid,
						"SP_KEY_AAID = ", aaid);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
}
