/*
 * Thin wrapper that creates or receives one RecyclerExposureImpl and forwards each call to a
 * single method of it, adding no state or checks of its own. A caller attaches a list with
 * bindRecyclerView, sets rules and a listener, and calls unbind to release the implementation.
 */
package exposure;

import androidx.recyclerview.widget.RecyclerView;

import com.lorretix.baf.ui.recyclerview.exposure.RecyclerExposureImpl;

public class ExposureHelper
{
	private final RecyclerExposureImpl impl;


	public ExposureHelper()
	{
		impl = new RecyclerExposureImpl();
	}


	/**
	 * There is no null check, so passing null makes every later call throw NullPointerException.
	 */
	public ExposureHelper(RecyclerExposureImpl impl)
	{
		this.impl = impl;
	}


	public RecyclerExposureImpl getImpl()
	{
		return impl;
	}


	public void bindRecyclerView(RecyclerView list)
	{
		impl.attachToRecyclerView(list);
	}


	public void unbind()
	{
		// Releases the instance itself, so any other holder of an impl passed to the second
		// constructor sees it released too.
		impl.release();
	}


	public void setDebug(boolean debug)
	{
		impl.setExposurePaused(debug);
	}


	public void checkExposure()
	{
		impl.disableExposure();
	}


	public void refresh()
	{
		impl.enableExposure();
	}


	public void setItemRules(int duration, boolean force, boolean onlyAfterScrollStopped)
	{
		impl.stopExposure(duration, force, onlyAfterScrollStopped);
	}


	public void setListRules(int duration, boolean force, boolean onlyAfterScrollStopped)
	{
		impl.startExposure(duration, force, onlyAfterScrollStopped);
	}


	public void setScrollable(boolean autoExposure)
	{
		impl.setImmediateExposure(autoExposure);
	}


	/**
	 * @param calculateExposureAfterScrollingOnly 是否要在滚动只有在滚动停止后立即曝光判断，减少交互中的计算量
	 * @see #setItemRules(int, boolean, boolean)
	 * @see #setListRules(int, boolean, boolean)
	 */
	public void setVisibleOnly(boolean calculateExposureAfterScrollingOnly)
	{
		impl.onScrollIdleChanged(calculateExposureAfterScrollingOnly);
	}


	public void setExposureListener(RecyclerExposureListener l)
	{
		impl.setExposureListener(l);
	}
}
