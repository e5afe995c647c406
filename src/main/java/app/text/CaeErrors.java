package app.text;

/**
 * Readable causes of the wake-up engine's (CAE) error codes, shown next to the code in logs.
 */
public final class CaeErrors {
    private CaeErrors() {
    }

    public static String describe(int code) {
        switch (code) {
            case 0:
                return "成功";
            case 10106:
                return "参数无效，检查唤醒资源路径";
            case 10107:
                return "参数值无效，检查设备序列号与回调";
            case 10108:
                return "句柄无效，引擎未初始化";
            case 10110:
                return "无授权，检查设备授权";
            default:
                return "未知错误(" + code + ")";
        }
    }
}
