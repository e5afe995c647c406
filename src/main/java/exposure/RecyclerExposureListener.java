package exposure;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Registered through ExposureHelper.setExposureListener. The same instance receives both the
 * exposed and the unexposed callbacks.
 */
public interface RecyclerExposureListener
{
	/**
	 * 曝光
	 *
	 * @param recyclerView 曝光view所在的listview
	 * @param view         曝光的itemview
	 * @param dataPosition 曝光的itemview绑定数据的位置，用于获取数据。注意，有base类的需要减去个数，才能得到数据中的位置数据
	 * @param position     曝光的view实际在list中的位置
	 * @param duration     曝光停留时间
	 */
	void onExposed(RecyclerView recyclerView, View view, int dataPosition, int position, long duration);


	/**
	 * 取消曝光
	 *
	 * @param recyclerView 曝光view所在的listview
	 * @param view         曝光的itemview
	 * @param dataPosition 曝光的itemview绑定数据的位置，用于获取数据。注意，有base类的需要减去个数，才能得到数据中的位置数据
	 * @param position     曝光的view实际在list中的位置
	 */
	void onUnexposed(RecyclerView recyclerView, View view, int dataPosition, int position);
}
