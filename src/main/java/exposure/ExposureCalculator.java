/*
 * Computes how much of a view, from 0 to 100, is visible along one axis. It fills the caller's
 * Rect through getLocalVisibleRect, so one Rect can be reused across calls, and the Rect holds the
 * visible bounds afterward. A view that is not VISIBLE, or whose measured size is 0, scores 0.
 */
package exposure;

import android.graphics.Rect;
import android.util.Log;
import android.view.View;

import app.init2.AppContext;

/**
 * 曝光处理类，用于处理曝光比例
 */
public abstract class ExposureCalculator
{
	private static final String TAG = "b";


	/**
	 * 曝光比例计算
	 *
	 * @param childView 需要处理的子view
	 * @param checker   用于获取view可见区域的矩形
	 * @param vertical  是否按照垂直方向计算曝光
	 * @return 目前当前view的曝光比例percent=0~100
	 */
	public static int getExposurePercent(View childView, Rect checker, boolean vertical)
	{
		if (vertical)
		{
			return getVerticalExposurePercent(childView, checker);
		}
		else
		{
			return getHorizontalExposurePercent(childView, checker);
		}
	}


	@SuppressWarnings("WeakerAccess")
	private static int getHorizontalExposurePercent(View childView, Rect checker)
	{
		if (childView.getVisibility() != View.VISIBLE)
		{
			// Returns before measuring, so nothing is logged for a hidden or gone view.
			return 0;
		}
		final int viewWidth = childView.getWidth();
		//此view没有初始化时宽度为0，曝光比例为0，设置为不曝光
		final boolean isViewVisible = viewWidth > 0 && childView.getLocalVisibleRect(checker);
		// When viewWidth is 0 the short-circuit skips getLocalVisibleRect, so checker keeps its
		// old values and the debug log prints them.
		int percent = 0;
		if (isViewVisible)
		{
			// For example, with width 200 and right 150, the result is 150 * 100 / 200 = 75;
			// integer division truncates, so right 199 gives 99.
			if (checker.right > 0 && checker.right < viewWidth)
			{
				//right 在window中的位置信息，表示左侧不在屏幕中，因此取right表示view上仍然可见的部分
				percent = checker.right * 100 / viewWidth;
			}
			else if (checker.left > 0)
			{
				//left 在window中的位置信息，表示右侧不在屏幕中，因此取总长度-left表示view上仍然可见的部分
				percent = (viewWidth - checker.left) * 100 / viewWidth;
			}
			else
			{
				//整个view都是可见的
				percent = 100;
			}
		}
		if (AppContext.debug)
		{
			Log.i(TAG, "getChildExposurePercentHorizontal left=[" + checker.left + "];right=[" + checker.right
					+ "];viewWidth=[" + viewWidth + "];percent=[" + percent + "];");
		}
		return percent;
	}


	@SuppressWarnings("WeakerAccess")
	private static int getVerticalExposurePercent(View childView, Rect checker)
	{
		if (childView.getVisibility() != View.VISIBLE)
		{
			return 0;
		}
		final int viewHeight = childView.getHeight();
		//此view没有初始化时高度为0，曝光比例为0，设置为不曝光
		final boolean isViewVisible = viewHeight > 0 && childView.getLocalVisibleRect(checker);
		int percent = 0;
		if (isViewVisible)
		{
			// For example, with height 300 and bottom 90, the result is 90 * 100 / 300 = 30; with
			// top 60 instead, it is 240 * 100 / 300 = 80.
			if (checker.bottom > 0 && checker.bottom < viewHeight)
			{
				//bottom 在window中的位置信息，表示顶部不在屏幕中，因此取bottom表示view上仍然可见的部分
				percent = checker.bottom * 100 / viewHeight;
			}
			else if (checker.top > 0)
			{
				//top 在window中的位置信息，表示底部不在屏幕中，因此取总长度-top表示view上仍然可见的部分
				percent = (viewHeight - checker.top) * 100 / viewHeight;
			}
			else
			{
				//整个view都是可见的
				percent = 100;
			}
		}
		if (AppContext.debug)
		{
			Log.i(TAG, "getChildExposurePercentVertical top=[" + checker.top + "];bottom=[" + checker.bottom
					+ "];viewHeight=[" + viewHeight + "];percent=[" + percent + "];");
		}
		return percent;
	}
}
