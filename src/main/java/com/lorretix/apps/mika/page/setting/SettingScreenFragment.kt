/*
 * Fills a screen-info settings page from the display's real metrics: resolution, pixel density in
 * ppi, the density bucket with the size in dp, the diagonal in inches and millimetres, and the
 * aspect ratio. Everything is computed once in onViewCreated from getRealMetrics, and
 * greatestCommonDivisor reduces width and height to their lowest ratio.
 */
package com.lorretix.apps.mika.page.setting

import android.icu.text.DecimalFormat
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import com.lorretix.apps.mika.base.MikaBaseFragment
import com.lorretix.apps.mika.databinding.MkFragmentSettingScreenBinding
import com.lorretix.apps.mikapad.R
import com.lorretix.business.kotlin.extension.viewBinding
import device.DensityUtil
import kotlin.math.pow

class SettingScreenFragment : MikaBaseFragment(R.layout.mk_fragment_setting_screen) {

	private val binding by viewBinding(MkFragmentSettingScreenBinding::bind)

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		val display = requireActivityOrThrow().windowManager.defaultDisplay

		val modes = display.supportedModes
		val mode = modes[0]
		//屏幕尺寸
		val height = mode.physicalHeight
		val width = mode.physicalWidth
		//屏幕分辨率
		val displayMetrics = DisplayMetrics()
		// getRealMetrics reports the full panel size, including areas that system decorations such
		// as bars would take.
		display.getRealMetrics(displayMetrics)
		val heightPixels = displayMetrics.heightPixels
		val widthPixels = displayMetrics.widthPixels
		binding.mkSettingScreenResolution.text = "$widthPixels * $heightPixels"
		//屏幕像素密度
		val density: Int = displayMetrics.densityDpi
		// Width and height in inches are pixels divided by the per-axis dpi, and Pythagoras gives
		// the diagonal. For example, 1080/400 = 2.7 and 2340/400 = 5.85 give about 6.44 in.
		val diagonalInches = Math.sqrt(
			(widthPixels.toFloat() / displayMetrics.xdpi).toDouble().pow(2.0) + (heightPixels.toFloat() / displayMetrics.ydpi).toDouble().pow(2.0)
		)
		val roundedInches = Math.round(diagonalInches * 100) / 100.0
		val pixels = Math.sqrt(widthPixels.toDouble().pow(2.0) + heightPixels.toDouble().pow(2.0)) // 屏幕对角线的像素数量
		// ppi divides the diagonal in pixels by the rounded diagonal in inches, so it need not
		// equal xdpi. In the example, sqrt(1080² + 2340²) ≈ 2577 px over 6.44 in gives about 400
		// ppi.
		val ppi = (pixels / roundedInches).toFloat()
		binding.mkSettingScreenDensity.text = "${Math.round(ppi)} ppi"
		//分辨率dpi
		val typeStr = when {
			// The branches go from the lowest bucket up, so a density lands in the first bucket
			// whose ceiling it does not exceed. For example, 420 dpi passes xhdpi (320) and lands
			// in xxhdpi (480).
			density <= DisplayMetrics.DENSITY_LOW -> "ldpi"
			density <= DisplayMetrics.DENSITY_MEDIUM -> "mdpi"
			density <= DisplayMetrics.DENSITY_HIGH -> "hdpi"
			density <= DisplayMetrics.DENSITY_XHIGH -> "xhdpi"
			density <= DisplayMetrics.DENSITY_XXHIGH -> "xxhdpi"
			density <= DisplayMetrics.DENSITY_XXXHIGH -> "xxxhdpi"
			else -> "超高密度"
		}
		val screenWidthDp = DensityUtil.pxToDp(requireActivityOrThrow(), widthPixels.toFloat())
		val screenHeightDp = DensityUtil.pxToDp(requireActivityOrThrow(), heightPixels.toFloat())
		// The dp pair is printed height first, while the resolution line shows width first.
		binding.mkSettingScreenDensityDpi.text = "$density dpi ($typeStr)\n${screenHeightDp}dp * ${screenWidthDp}dp"
		//屏幕尺寸
		val size = Math.sqrt(
			(widthPixels.toFloat() / displayMetrics.xdpi).toDouble().pow(2.0)
					+ (heightPixels.toFloat() / displayMetrics.ydpi).toDouble().pow(2.0)
		)

		val decimalFormat = DecimalFormat("0.##")

		// Millimetres are inches times 25.4, rounded half up by adding 0.5 before truncating. For
		// example, 6.443 in becomes 164 mm.
		binding.mkSettingScreenSize.text = "${decimalFormat.format(size)} in / ${(diagonalInches * 25.4 + 0.5).toInt()} mm"

		//屏幕长宽比
		val gcd = greatestCommonDivisor(widthPixels, heightPixels) // gcd表示 最大公约数
		// Dividing both sides by their GCD gives the reduced ratio. For example, 1080 and 2340
		// share 180, so the text reads 6 : 13.
		binding.mkSettingScreenRatio.text = "${widthPixels / gcd} : ${heightPixels / gcd}"

	}

	/**
	 * Uses Euclid's algorithm: it replaces (a, b) with (b, a mod b) until b is zero. For 1080 and
	 * 2340 the steps are (2340, 1080), (1080, 180), (180, 0), which returns 180. If both inputs
	 * are zero it returns 0.
	 */
	private fun greatestCommonDivisor(x : Int, y : Int) : Int {
		var a = x
		var b = y
		while (b != 0) { // 直到余数b=0，最大公约数为a（被除数）表示结束
			val t = b
			b = a % b
			a = t
		}
		return a
	}
}
