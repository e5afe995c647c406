/*
 * Intercepts TelephonyManager queries: the device ID, IMEI and subscriber ID hooks answer an empty
 * string without touching the system, while the other getters return null or 0 whenever the
 * privacy check reports denial. When not denied, each of those getters looks up its key in the
 * shared static cache map. It returns a cached value if an entry exists, and otherwise calls the
 * real TelephonyManager method and stores the result. Because the hook methods are static, they
 * reach the private instance check isPrivacyDenied through the single INSTANCE. listenSafely
 * forwards listener registration and swallows failures only on newer SDK levels.
 */
package com.lorretix.hook.privacy.category;

import android.os.Build;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import app.settings2.AppPrefs;
import app.context2.AppGlobals;
import app.event.LogUtil2;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Hook TelephonyManager 相关方法
 *
 * 核心策略：设备标识类方法直接返回空值；其余方法在隐私拒绝状态下返回空值，否则读取系统值并缓存
 */
public final class TelephonyHook {

    private static final String TAG = "HookTelephonyManager";

    /**
     * Single instance; the static hooks call the instance method isPrivacyDenied through it.
     */
    public static final TelephonyHook INSTANCE = new TelephonyHook();
    /**
     * The private constructor keeps INSTANCE the only object of this class.
     */
    private TelephonyHook() {}

    // 按属性名缓存已读取的系统值
    private static final ConcurrentHashMap<String, PropertyEntry> cache = new ConcurrentHashMap<>();

    /**
     * 检查是否处于隐私政策拒绝状态
     */
    private boolean isPrivacyDenied() {
        // Denial is whatever AppPrefs.shouldShowPrivacyDialog reports for the application object.
        // Each cached getter runs this check on every call before reading the cache, so a denial
        // takes effect at once, while values cached earlier are served again once the check
        // passes.
        return AppPrefs.shouldShowPrivacyDialog(AppGlobals.getApplication());
    }

    /**
     * Answers an empty string on every call, whatever the privacy state, and never calls the
     * TelephonyManager.
     */
    public static final String getDeviceId(TelephonyManager telephonyManager) {
        LogUtil2.logDebug(TAG, "getDeviceId: ");
        return "";
    }

    /**
     * Slot form of the same hook; it answers an empty string for any slotIndex.
     */
    public static final String getDeviceId(TelephonyManager telephonyManager, int slotIndex) {
        LogUtil2.logDebug(TAG, "getDeviceId: ");
        return "";
    }

    /**
     * Like getDeviceId, this answers an empty string whatever the privacy state.
     */
    public static final String getImei(TelephonyManager telephonyManager) {
        LogUtil2.logDebug(TAG, "getImei: ");
        return "";
    }

    /**
     * Slot form; only the log line uses slotIndex, and the result is always an empty string.
     */
    public static final String getImei(TelephonyManager telephonyManager, int slotIndex) {
        LogUtil2.logDebug(TAG, "getImei: slotIndex=" + slotIndex);
        return "";
    }

    /**
     * Cached pass-through: it returns null while privacy is denied, and otherwise serves one
     * stored system reading under the key "Meid".
     */
    public static final String getMeid(TelephonyManager telephonyManager) {
        LogUtil2.logDebug(TAG, "getMeid: ");

        int callTimes = 0;
        String meid = null;

        // When denied, the cache and the system are both skipped and the method falls through to
        // return null.
        if (!INSTANCE.isPrivacyDenied()) {
            PropertyEntry entry = cache.get("Meid");
            if (entry != null) {
                Object value = entry.getValue();
                callTimes = entry.getCount();
                // Any existing entry is returned as-is, including a cached null, so a device that
                // reports no MEID is queried only once.
                if (value == null || value instanceof String) {
                    return (String) value;
                }
                if (callTimes >= 3) return meid;
            }

            // A fresh entry is made only on the first miss for this key.
            if (entry == null) {
                entry = new PropertyEntry();
            }

            // This is the only call to the real TelephonyManager, and its result is stored even
            // when it is null.
            meid = telephonyManager.getMeid();
            entry.setValue(meid);
            // The count is read, raised by one and written, then lowered and written again, so it
            // ends at the value it started with; if getCount gave 0, it stores 1 and then 0.
            callTimes = entry.getCount();
            callTimes++;
            entry.setCount(callTimes);
            callTimes--;
            entry.setCount(callTimes);
            // Nothing in this class removes entries, so the value stays cached for as long as the
            // class stays loaded.
            cache.put("Meid", entry);
        }

        return meid;
    }

    public static final String getMeid(TelephonyManager telephonyManager, int slotIndex) {
        LogUtil2.logDebug(TAG, "getMeid: slotIndex=" + slotIndex);
        // The slot index is appended to the key; for example, slot 1 caches under "Meid1", so each
        // slot is read and cached separately from the slotless "Meid" entry.
        String key = "Meid" + slotIndex;

        int callTimes = 0;
        String meid = null;

        if (!INSTANCE.isPrivacyDenied()) {
            PropertyEntry entry = cache.get(key);
            if (entry != null) {
                Object value = entry.getValue();
                callTimes = entry.getCount();
                if (value == null || value instanceof String) {
                    return (String) value;
                }
                if (callTimes >= 3) return meid;
            }

            if (entry == null) {
                entry = new PropertyEntry();
            }

            // Queries the given slot only, and the result is cached even when it is null.
            meid = telephonyManager.getMeid(slotIndex);
            entry.setValue(meid);
            callTimes = entry.getCount();
            callTimes++;
            entry.setCount(callTimes);
            callTimes--;
            entry.setCount(callTimes);
            cache.put(key, entry);
        }

        return meid;
    }

    /**
     * Same cached pass-through as getMeid, keyed "NetworkCountryIso"; after the first allowed
     * call, later calls get the stored string without a fresh system read.
     */
    public static final String getNetworkCountryIso(TelephonyManager telephonyManager) {
        LogUtil2.logDebug(TAG, "getNetworkCountryIso: ");

        int callTimes = 0;
        String networkCountryIso = null;

        if (!INSTANCE.isPrivacyDenied()) {
            PropertyEntry entry = cache.get("NetworkCountryIso");
            if (entry != null) {
                Object value = entry.getValue();
                callTimes = entry.getCount();
                if (value == null || value instanceof String) {
                    return (String) value;
                }
                if (callTimes >= 3) return networkCountryIso;
            }

            if (entry == null) {
                entry = new PropertyEntry();
            }

            networkCountryIso = telephonyManager.getNetworkCountryIso();
            entry.setValue(networkCountryIso);
            callTimes = entry.getCount();
            callTimes++;
            entry.setCount(callTimes);
            callTimes--;
            entry.setCount(callTimes);
            cache.put("NetworkCountryIso", entry);
        }

        return networkCountryIso;
    }

    /**
     * Same cached pass-through, keyed "NetworkOperator"; it returns null while denied.
     */
    public static final String getNetworkOperator(TelephonyManager telephonyManager) {
        LogUtil2.logDebug(TAG, "getNetworkOperator: ");

        int callTimes = 0;
        String networkOperator = null;

        if (!INSTANCE.isPrivacyDenied()) {
            PropertyEntry entry = cache.get("NetworkOperator");
            if (entry != null) {
                Object value = entry.getValue();
                callTimes = entry.getCount();
                if (value == null || value instanceof String) {
                    return (String) value;
                }
                if (callTimes >= 3) return networkOperator;
            }

            if (entry == null) {
                entry = new PropertyEntry();
            }

            networkOperator = telephonyManager.getNetworkOperator();
            entry.setValue(networkOperator);
            callTimes = entry.getCount();
            callTimes++;
            entry.setCount(callTimes);
            callTimes--;
            entry.setCount(callTimes);
            cache.put("NetworkOperator", entry);
        }

        return networkOperator;
    }

    /**
     * Same cached pass-through, keyed "NetworkOperatorName".
     */
    public static final String getNetworkOperatorName(TelephonyManager telephonyManager) {
        LogUtil2.logDebug(TAG, "getNetworkOperatorName: ");

        int callTimes = 0;
        String networkOperatorName = null;

        if (!INSTANCE.isPrivacyDenied()) {
            PropertyEntry entry = cache.get("NetworkOperatorName");
            if (entry != null) {
                Object value = entry.getValue();
                callTimes = entry.getCount();
                if (value == null || value instanceof String) {
                    return (String) value;
                }
                if (callTimes >= 3) return networkOperatorName;
            }

            if (entry == null) {
                entry = new PropertyEntry();
            }

            networkOperatorName = telephonyManager.getNetworkOperatorName();
            entry.setValue(networkOperatorName);
            callTimes = entry.getCount();
            callTimes++;
            entry.setCount(callTimes);
            callTimes--;
            entry.setCount(callTimes);
            cache.put("NetworkOperatorName", entry);
        }

        return networkOperatorName;
    }

    /**
     * Uses a boxed Integer so that denial can be marked as null, which the final return maps to 0;
     * callers therefore get 0 both when denied and when the system itself reports 0.
     */
    public static final int getNetworkType(TelephonyManager telephonyManager) {
        LogUtil2.logDebug(TAG, "getNetworkType: ");

        int callTimes = 0;
        Integer networkType = 0;

        if (INSTANCE.isPrivacyDenied()) {
            // Denial skips the cache entirely, and the method ends by returning 0.
            networkType = null;
        } else {
            PropertyEntry entry = cache.get("NetworkType");
            if (entry != null) {
                Object obj = entry.getValue();
                callTimes = entry.getCount();
                // The stored value comes from the autoboxed int below, so an existing entry is
                // returned here unboxed.
                if (obj instanceof Integer) {
                    networkType = (Integer) obj;
                    return networkType;
                }
                if (callTimes >= 3) return networkType != null ? networkType : 0;
            }

            if (entry == null) {
                entry = new PropertyEntry();
            }

            // The int is autoboxed before caching; for example, if the system returns 13, the
            // Integer 13 is stored and every later allowed call returns 13 without querying.
            networkType = telephonyManager.getNetworkType();
            entry.setValue(networkType);
            callTimes = entry.getCount();
            callTimes++;
            entry.setCount(callTimes);
            callTimes--;
            entry.setCount(callTimes);
            cache.put("NetworkType", entry);
        }

        // Converts the null used for denial into 0, because the hooked method returns a primitive
        // int.
        return networkType != null ? networkType : 0;
    }

    /**
     * Same boxed-Integer scheme as getNetworkType, keyed "PhoneType": it returns 0 when denied,
     * and otherwise the first system reading is cached.
     */
    public static final int getPhoneType(TelephonyManager telephonyManager) {
        LogUtil2.logDebug(TAG, "getPhoneType: ");

        int callTimes = 0;
        Integer phoneType = 0;

        if (INSTANCE.isPrivacyDenied()) {
            phoneType = null;
        } else {
            PropertyEntry entry = cache.get("PhoneType");
            if (entry != null) {
                Object obj = entry.getValue();
                callTimes = entry.getCount();
                if (obj instanceof Integer) {
                    phoneType = (Integer) obj;
                    return phoneType;
                }
                if (callTimes >= 3) return phoneType != null ? phoneType : 0;
            }

            if (entry == null) {
                entry = new PropertyEntry();
            }

            phoneType = telephonyManager.getPhoneType();
            entry.setValue(phoneType);
            callTimes = entry.getCount();
            callTimes++;
            entry.setCount(callTimes);
            callTimes--;
            entry.setCount(callTimes);
            cache.put("PhoneType", entry);
        }

        return phoneType != null ? phoneType : 0;
    }

    /**
     * Caches the SignalStrength object itself, so later allowed calls get that same first reading
     * rather than a new one; a null reading is cached too.
     */
    public static final SignalStrength getSignalStrength(TelephonyManager telephonyManager) {
        LogUtil2.logDebug(TAG, "getSignalStrength: ");

        int callTimes = 0;
        SignalStrength signalStrength = null;

        if (!INSTANCE.isPrivacyDenied()) {
            PropertyEntry entry = cache.get("SignalStrength");
            if (entry != null) {
                Object value = entry.getValue();
                callTimes = entry.getCount();
                if (value == null || value instanceof SignalStrength) {
                    return (SignalStrength) value;
                }
                if (callTimes >= 3) return signalStrength;
            }

            if (entry == null) {
                entry = new PropertyEntry();
            }

            signalStrength = telephonyManager.getSignalStrength();
            entry.setValue(signalStrength);
            callTimes = entry.getCount();
            callTimes++;
            entry.setCount(callTimes);
            callTimes--;
            entry.setCount(callTimes);
            cache.put("SignalStrength", entry);
        }

        return signalStrength;
    }

    /**
     * Same cached pass-through, keyed "SimCountryIso".
     */
    public static final String getSimCountryIso(TelephonyManager telephonyManager) {
        LogUtil2.logDebug(TAG, "getSimCountryIso: ");

        int callTimes = 0;
        String simCountryIso = null;

        if (!INSTANCE.isPrivacyDenied()) {
            PropertyEntry entry = cache.get("SimCountryIso");
            if (entry != null) {
                Object value = entry.getValue();
                callTimes = entry.getCount();
                if (value == null || value instanceof String) {
                    return (String) value;
                }
                if (callTimes >= 3) return simCountryIso;
            }

            if (entry == null) {
                entry = new PropertyEntry();
            }

            simCountryIso = telephonyManager.getSimCountryIso();
            entry.setValue(simCountryIso);
            callTimes = entry.getCount();
            callTimes++;
            entry.setCount(callTimes);
            callTimes--;
            entry.setCount(callTimes);
            cache.put("SimCountryIso", entry);
        }

        return simCountryIso;
    }

    /**
     * Same cached pass-through, keyed "SimOperator".
     */
    public static final String getSimOperator(TelephonyManager telephonyManager) {
        LogUtil2.logDebug(TAG, "getSimOperator: ");

        int callTimes = 0;
        String simOperator = null;

        if (!INSTANCE.isPrivacyDenied()) {
            PropertyEntry entry = cache.get("SimOperator");
            if (entry != null) {
                Object value = entry.getValue();
                callTimes = entry.getCount();
                if (value == null || value instanceof String) {
                    return (String) value;
                }
                if (callTimes >= 3) return simOperator;
            }

            if (entry == null) {
                entry = new PropertyEntry();
            }

            simOperator = telephonyManager.getSimOperator();
            entry.setValue(simOperator);
            callTimes = entry.getCount();
            callTimes++;
            entry.setCount(callTimes);
            callTimes--;
            entry.setCount(callTimes);
            cache.put("SimOperator", entry);
        }

        return simOperator;
    }

    /**
     * Unlike the identifier hooks above, this passes the real serial number through once privacy
     * is allowed, and caches it under "SimSerialNumber".
     */
    public static final String getSimSerialNumber(TelephonyManager telephonyManager) {
        LogUtil2.logDebug(TAG, "getSimSerialNumber: ");

        int callTimes = 0;
        String simSerialNumber = null;

        if (!INSTANCE.isPrivacyDenied()) {
            PropertyEntry entry = cache.get("SimSerialNumber");
            if (entry != null) {
                Object value = entry.getValue();
                callTimes = entry.getCount();
                if (value == null || value instanceof String) {
                    return (String) value;
                }
                if (callTimes >= 3) return simSerialNumber;
            }

            if (entry == null) {
                entry = new PropertyEntry();
            }

            simSerialNumber = telephonyManager.getSimSerialNumber();
            entry.setValue(simSerialNumber);
            callTimes = entry.getCount();
            callTimes++;
            entry.setCount(callTimes);
            callTimes--;
            entry.setCount(callTimes);
            cache.put("SimSerialNumber", entry);
        }

        return simSerialNumber;
    }

    /**
     * Same boxed-Integer scheme, keyed "SimState"; it returns 0 when denied, and otherwise the
     * first system reading is kept for all later calls.
     */
    public static final int getSimState(TelephonyManager telephonyManager) {
        LogUtil2.logDebug(TAG, "getSimState: ");

        int callTimes = 0;
        Integer simState = 0;

        if (INSTANCE.isPrivacyDenied()) {
            simState = null;
        } else {
            PropertyEntry entry = cache.get("SimState");
            if (entry != null) {
                Object obj = entry.getValue();
                callTimes = entry.getCount();
                if (obj instanceof Integer) {
                    simState = (Integer) obj;
                    return simState;
                }
                if (callTimes >= 3) return simState != null ? simState : 0;
            }

            if (entry == null) {
                entry = new PropertyEntry();
            }

            simState = telephonyManager.getSimState();
            entry.setValue(simState);
            callTimes = entry.getCount();
            callTimes++;
            entry.setCount(callTimes);
            callTimes--;
            entry.setCount(callTimes);
            cache.put("SimState", entry);
        }

        return simState != null ? simState : 0;
    }

    /**
     * Answers an empty string on every call, without a privacy check or any system query.
     */
    public static final String getSubscriberId(TelephonyManager telephonyManager) {
        LogUtil2.logDebug(TAG, "getSubscriberId: ");
        return "";
    }

    /**
     * Forwards listener registration with the caller's flags unchanged; it does no privacy check.
     */
    public static final void listenSafely(TelephonyManager telephonyManager, PhoneStateListener phoneStateListener, int flags) {
        LogUtil2.logDebug(TAG, "listen: ");
        // The negated comparison is true on SDK level S and above, where any Throwable from listen
        // is printed and swallowed, so the caller continues as if registration succeeded.
        if (! ((Build.VERSION.SDK_INT < Build.VERSION_CODES.S) )) {
            try {
                telephonyManager.listen(phoneStateListener, flags);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        } else {
            // Below S, listen is called directly, so any exception it throws reaches the caller.
            telephonyManager.listen(phoneStateListener, flags);
        }
    }

}
