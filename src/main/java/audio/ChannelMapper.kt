/*
 * Maps interleaved 16-bit PCM frames onto a new channel layout, where position i in a
 * comma-separated list names the input channel copied into output channel i. The singleton keeps
 * the parsed map, strides, frame count and output buffer between calls. It rebuilds the map only
 * when the list string changes and reallocates the buffer only when the input length changes, so
 * each call returns that shared buffer.
 */
package audio

object ChannelMapper {
	private var lastInputLength: Int = 0
	private var inputStride = 0
	private var outputStride = 0
	private var frameCount = 0
	private var channelCount = 0
	private var cachedKey: String = ""
	private var outputBuffer: ByteArray = byteArrayOf()
	private var channelMap = IntArray(0)

	fun remapChannels(bytes: ByteArray, npcmCn: Int, useChannel: String): ByteArray {
		if (cachedKey != useChannel) {
			cachedKey = useChannel
			// For example, "2,-1,0" becomes [2, -1, 0]; dropLastWhile removes empty pieces left by
			// a trailing comma, and toInt throws on any piece that is not a bare integer, such as
			// " 0".
			val split =
				Regex(",").split(useChannel, 0).dropLastWhile { it.isEmpty() }.toTypedArray()
			channelMap = IntArray(split.size)

			for (i in channelMap.indices) {
				channelMap[i] = split[i].toInt()
			}

			channelCount = channelMap.size
			val bi_stride = 2 * npcmCn
			frameCount =
				bytes.size / bi_stride

			// 计算输入和输出的步长（单位：字节，每个采样16位 = 2字节）
			inputStride = bi_stride
			outputStride = channelCount * 2
		}

		// 如果输入长度变化，需要重新分配输出缓冲区
		if (lastInputLength != bytes.size) {
			lastInputLength = bytes.size
			frameCount = bytes.size / (2 * npcmCn)
			// The size is bytes per channel times output channels: 4 input channels with 16 frames
			// give 128 bytes, 128 / 4 = 32, and 32 × 2 channels = 64 bytes, which is 16 frames of
			// 2 samples of 2 bytes.
			outputBuffer = ByteArray(bytes.size / npcmCn * channelCount)
		}

		for (outputChId in 0 until channelCount) {
			val inputChId = channelMap[outputChId]
			if (inputChId < 0) {
				// 负数表示该输出通道不映射任何输入，跳过
				continue
			}

			// 对每一帧进行处理
			for (frame in 0 until frameCount) {
				// 计算输出和输入的字节偏移（16位采样：2字节）
				val outputOffset = outputStride * frame + outputChId * 2
				val inputOffset = inputStride * frame + inputChId * 2

				// 复制16位采样（2字节）
				outputBuffer[outputOffset] = bytes[inputOffset]
				outputBuffer[outputOffset + 1] = bytes[inputOffset + 1]
			}
		}
		return outputBuffer
	}
}
