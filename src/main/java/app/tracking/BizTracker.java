/*
 * Collects tracking fields into a TrackerData through a chained TrackBuilder, then hands a JSON
 * form of it to TrackerSdk to store or send. init must run first: it sets up TrackerSdk and
 * registers an interceptor in a shared static list. Each save or send first passes the builder and
 * its data to every registered interceptor, then builds the JSON from data plus extras. Any
 * exception is caught and logged, so a failed event never reaches the caller.
 */
package app.tracking;

import android.app.Application;
import android.text.TextUtils;

import app.event.LogUtil2;
import app.event.StringUtil;

import com.lorretix.business.bridge.tracker.TrackerData;

import app.analytics.AnalyticsOptions;
import app.analytics.TrackInterceptor;

import o6.TrackerSdk;

import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <P>类描述: 埋点 </P>
 */
public abstract class BizTracker {

    /**
     * Copy-on-write list, so init can add interceptors while a save or send is iterating; each
     * iteration sees a snapshot.
     */
    private static final List<TrackInterceptor> listeners = new CopyOnWriteArrayList<TrackInterceptor>();

    static List<TrackInterceptor> getListeners() {
        return listeners;
    }

    /**
     * 构建一个数据
     */
    public static TrackBuilder builder() {
        return new TrackBuilder();
    }

    /**
     * Each call adds one more interceptor, so calling init twice makes every event pass through
     * two. If TrackerSdk.init throws, the catch skips addListener and no interceptor is
     * registered.
     */
    public static void init(Application application, boolean debug, AnalyticsOptions.AnalyticsOptionsProvider optionsProvider) {
        try {
            TrackerSdk.init(application, optionsProvider);

            // Only a true flag reaches setDebug; false leaves the SDK's debug state as it was.
            if (debug) {
                TrackerSdk.setDebug(true);
            }
            addListener(optionsProvider);
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtil2.logInfo("BizTracker", "init e=[" + e + "]");
        }
    }

    private static void addListener(AnalyticsOptions.AnalyticsOptionsProvider optionsProvider) {
        listeners.add(AnalyticsOptions.createInterceptor(optionsProvider));
    }

    public static class TrackBuilder {

        /**
         * 异步状态,默认false
         */
        protected boolean async;

        /**
         * 埋点数据
         */
        protected TrackerData data = new TrackerData();

        /**
         * 额外的参数列表
         */
        protected JSONObject extras;

        /**
         * debug,默认false
         */
        protected boolean debug;

        /**
         * Starts from data.createJson() and copies in each extras key that JSON lacks, so data
         * fields win on a clash: data giving {"an":"1"} and extras {"an":"x","k":"y"} yield
         * {"an":"1","k":"y"}. Extras values are read with getString and stored as strings.
         */
        private JSONObject buildJson() throws JSONException {
            JSONObject json = data.createJson();

            if (extras != null) {
                Iterator iterator = extras.keys();
                String key;
                while (iterator.hasNext()) {
                    key = (String) iterator.next();
                    if (!json.has(key)) {
                        json.put(key, extras.getString(key));
                    }
                }
            }
            return json;
        }

        /**
         * Interceptors receive both the builder and its data, so they can change fields before
         * buildJson reads them.
         */
        private void notifyListeners(TrackBuilder builder, boolean forceSave) {
            for (TrackInterceptor listener : BizTracker.getListeners()) {
                listener.intercept(builder, data, forceSave);
            }
        }

        /**
         * 行为类型
         */
        public TrackBuilder setAction(String an) {
            data.an = an;
            return this;
        }

        /**
         * 追加添加, 分隔符为$
         */
        public TrackBuilder append(String msg) {
            return appendWithSeparator(msg, "$");
        }

        /**
         * 扩展字段, 并设置分割符
         */
        public TrackBuilder appendWithSeparator(String msg, String separator) {
            // Null or empty messages leave data.be untouched.
            if (TextUtils.isEmpty(msg)) {
                return this;
            }
            if (data.be == null) {
                data.be = "";
            }

            // A separator goes only between pieces: none before the first, and none if be already
            // ends with it, compared ignoring case. With "$", be "a" plus "b" gives "a$b", and be
            // "a$" plus "b" also gives "a$b".
            if (!TextUtils.isEmpty(data.be) && !StringUtil.endsWithIgnoreCase(data.be, separator)) {
                data.be += separator;
            }

            // Messages containing Chinese characters are URL-encoded before appending; others go
            // in as they are.
            data.be += StringUtil.containsChinese(msg) ? URLEncoder.encode(msg) : msg;
            return this;
        }

        /**
         * 曝光位置
         */
        public TrackBuilder setPosition(int position) {
            // eventId writes the same field, so whichever of the two is called last wins.
            data.bpi = String.valueOf(position);
            return this;
        }

        public TrackBuilder setTypeTwo() {
            setAction("2");
            return this;
        }

        public TrackBuilder setTypeZero() {
            setAction("0");
            return this;
        }

        public TrackBuilder setTypeOne() {
            setAction("1");
            return this;
        }

        public TrackBuilder setIdentifier(String ii) {
            data.ii = ii;
            return this;
        }

        /**
         * 设置页面类型
         */
        public TrackBuilder setPageTag(String pt) {
            // Writes the same value into both pt and pi.
            data.pt = pt;
            data.pi = pt;
            return this;
        }

        /** 埋点ID */
        public TrackBuilder eventId(int id) {
            data.bpi = String.valueOf(id);
            return this;
        }

        public TrackBuilder position(String position) {
            data.po = position;
            return this;
        }

        public TrackBuilder action(String op) {
            data.op = op;
            return this;
        }

        public void save() {
            save(false);
        }

        /**
         * 保存数据
         */
        public void save(boolean forceSave) {
            // forceSave is passed to the interceptors and also chooses saveNow over save; the
            // event carries this builder's async and debug flags, which stay false unless set on
            // the builder.
            try {
                // 通知,可给outside拦截参数
                notifyListeners(this, forceSave);

                JSONObject json = buildJson();
                LogUtil2.logDebug("BizTracker", "埋点ID=[" + data.bpi + "];->" + json);

                if (forceSave) {
                    TrackerSdk.newEvent().data(json).async(async).debug(debug).saveNow();
                } else {
                    TrackerSdk.newEvent().data(json).async(async).debug(debug).save();
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil2.logInfo("BizTracker", "save e=[" + e + "]");
            }
        }

        /**
         * 上传数据
         */
        public void send() {
            send(false);
        }

        /**
         * 上传
         */
        public void send(boolean forceSave) {
            // Same order as save: interceptors, then JSON, then sendNow when forceSave is true and
            // send otherwise; exceptions are logged with the same message text as save.
            try {
                // 通知,可给outside拦截参数
                notifyListeners(this, forceSave);

                JSONObject json = buildJson();
                LogUtil2.logDebug("BizTracker", "埋点ID=[" + data.bpi + "];->" + json);
                if (forceSave) {
                    TrackerSdk.newEvent().data(json).async(async).debug(debug).sendNow();
                } else {
                    TrackerSdk.newEvent().data(json).async(async).debug(debug).send();
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil2.logInfo("BizTracker", "save e=[" + e + "]");
            }
        }
    }

}
