/*
 * Holds an OkHttp Call and a tag so that a request can be cancelled. cancel sets the flag even
 * when no call has been set yet.
 */
package net.rentarex;

import okhttp3.Call;

/** 可取消的调用，保管 call 的引用，以取消网络加载 */
public class CancellableCall {
    private Object tag;
    private Call call;
    /**
     * The flag is volatile so that a cancel on one thread is seen by isCanceled on another.
     */
    private volatile boolean canceled;

    /** 取消请求 */
    public void cancel() {
        if (call != null) {
            call.cancel();
            call = null;
        }
        // 获取不到 call 只标记 canceled 就行
        canceled = true;
    }

    public Object getTag() {
        return tag;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void setCall(Call call) {
        this.call = call;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
