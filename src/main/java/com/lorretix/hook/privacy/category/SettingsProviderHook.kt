/*
 * Serves Settings.Global, Secure and System reads from an in-memory cache of PropertyEntry
 * objects, and hides android_id while the privacy dialog is pending. Each reader first returns a
 * stored value of its own type if there is one. For an entry that holds another type and has a
 * count of at least 3, it returns a fallback (def, 0 or null). Otherwise it reads the real setting
 * and stores the result. Both string readers answer android_id with an empty string before they
 * look at the cache, and the readers that take a default skip the store when the result equals
 * that default.
 */
package com.lorretix.hook.privacy.category

import android.content.ContentResolver
import android.provider.Settings
import app.context2.AppGlobals
import app.settings2.AppPrefs
import java.util.concurrent.ConcurrentHashMap
import app.event.LogUtil2

/**
 * hook Settings 的读取并缓存结果；隐私限制时 android_id 返回空字符串
 */

object SettingsProviderHook {
    /**
     * Global entries are keyed by "global:" plus the setting name; Secure and System readers share
     * the setting name alone, as do all value types. An entry whose value has another type falls
     * through to a fresh read.
     */
    private val cache: ConcurrentHashMap<String, PropertyEntry> = ConcurrentHashMap()

    @JvmStatic
    fun getGlobalFloat(contentResolver: ContentResolver, name: String, def: Float): Float {
        LogUtil2.logDebug("HookProviderSettings", "globalGetFloat: name=$name def=$def")
        // For example, name "x" is stored under "global:x", apart from any Secure or System entry
        // named "x".
        val cachedEntry = cache["global:$name"]
        val result: Float

        if (cachedEntry != null) {
            val cachedValue = cachedEntry.value
            if (cachedValue is Float) {
                // 缓存命中，直接返回缓存的值
                return cachedValue
            }
            // This check is reached only when the entry holds a non-Float value. The limit here is
            // 3, lower than the 5 used by the package lookups.
            if (cachedEntry.count >= 3) {
                // 达到次数上限，返回默认值
                return def
            }
        }

        // 缓存未命中，执行实际的 getFloat 调用
        val currentEntry = cachedEntry ?: PropertyEntry()
        // A result equal to def is not cached, since it may only mean the setting is absent.
        result = Settings.Global.getFloat(contentResolver, name, def)
        // When this returns early, an entry that holds another type stays in the map unchanged.
        if (result == def) return result

        // 更新缓存
        currentEntry.value = result
        // 自增后的值会被原值覆盖，计数保持不变
        currentEntry.count = currentEntry.count++
        cache["global:$name"] = currentEntry

        return result
    }

    @JvmStatic
    fun getGlobalInt(contentResolver: ContentResolver, name: String, def: Int): Int {
        LogUtil2.logDebug("HookProviderSettings", "globalGetInt: name=$name def=$def")
        // Shares the "global:" key with getGlobalFloat and getGlobalString, so a Float cached for
        // the same name is not an Int hit and leads to a fresh read here.
        val cachedEntry = cache["global:$name"]
        val result: Int

        if (cachedEntry != null) {
            val cachedValue = cachedEntry.value
            if (cachedValue is Int) {
                // 缓存命中，直接返回缓存的值
                return cachedValue
            }
            if (cachedEntry.count >= 3) {
                // 达到次数上限，返回默认值
                return def
            }
        }

        // 缓存未命中，执行实际的 getInt 调用
        val currentEntry = cachedEntry ?: PropertyEntry()
        // With def = -1 and a real value of -1, every call reads the provider again, because the
        // equality check returns before the cache write.
        result = Settings.Global.getInt(contentResolver, name, def)
        if (result == def) return result

        // 更新缓存
        currentEntry.value = result
        // 自增后的值会被原值覆盖，计数保持不变
        currentEntry.count = currentEntry.count++
        cache["global:$name"] = currentEntry

        return result
    }

    @JvmStatic
    fun getGlobalString(contentResolver: ContentResolver, name: String): String? {
        LogUtil2.logDebug("HookProviderSettings", "globalGetString: name=$name")

        // This check runs ahead of the cache, so an android_id value cached earlier is not
        // returned while the restriction is on. Other names are unaffected.
        if (isPrivacyRestricted() && name == "android_id") {
            // 如果隐私限制启用，则返回空字符串
            return ""
        }
        val cachedEntry = cache["global:$name"]
        val result: String?

        if (cachedEntry != null) {
            val cachedValue = cachedEntry.value
            // A stored null is a hit, so a setting that reads as absent is not queried again.
            if (cachedValue == null || cachedValue is String) {
                // 缓存命中，直接返回缓存的值
                return cachedValue as? String
            }
            if (cachedEntry.count >= 3) {
                // 达到次数上限，返回 null
                return null
            }
        }

        // 缓存未命中，执行实际的 getString 调用
        val currentEntry = cachedEntry ?: PropertyEntry()
        result = Settings.Global.getString(contentResolver, name)

        // 更新缓存
        currentEntry.value = result
        // 自增后的值会被原值覆盖，计数保持不变
        currentEntry.count = currentEntry.count++
        cache["global:$name"] = currentEntry

        return result
    }

    // 根据应用内的隐私设置决定是否启用隐私限制
    private fun isPrivacyRestricted(): Boolean {
        // The preference is read on every call, so lifting the restriction takes effect on the
        // next android_id read.
        val application = AppGlobals.getApplication()
        return AppPrefs.shouldShowPrivacyDialog(application)
    }

    @JvmStatic
    @Throws(Settings.SettingNotFoundException::class)
    fun getSecureInt(contentResolver: ContentResolver, name: String): Int {
        LogUtil2.logDebug("HookProviderSettings", "secureGetInt: name=$name")
        // There is no prefix, so Secure and System reads of the same name hit the same entry. For
        // example, if getSecureInt("x") stores 1, a later getSystemInt("x") returns 1 without
        // querying System.
        val cachedEntry = cache[name]
        val result: Int

        if (cachedEntry != null) {
            val cachedValue = cachedEntry.value
            if (cachedValue is Int) {
                // 缓存命中，直接返回缓存的值
                return cachedValue
            }
            // Here the fallback is 0 instead of a SettingNotFoundException.
            if (cachedEntry.count >= 3) {
                // 达到次数上限，返回 0
                return 0
            }
        }

        // 缓存未命中，执行实际的 getInt 调用
        val currentEntry = cachedEntry ?: PropertyEntry()
        // A missing setting makes this throw SettingNotFoundException, which reaches the caller
        // before anything is stored.
        result = Settings.Secure.getInt(contentResolver, name)

        // 更新缓存
        currentEntry.value = result
        // 自增后的值会被原值覆盖，计数保持不变
        currentEntry.count = currentEntry.count++
        cache[name] = currentEntry

        return result
    }

    @JvmStatic
    fun getSecureIntWithDefault(contentResolver: ContentResolver, name: String, def: Int): Int {
        LogUtil2.logDebug("HookProviderSettings", "secureGetInt: name=$name def=$def")
        val cachedEntry = cache[name]
        val result: Int

        // An Int stored for this name by getSecureInt, getSystemInt or getSystemIntWithDefault is
        // returned here too, without reading Secure.
        if (cachedEntry != null) {
            val cachedValue = cachedEntry.value
            if (cachedValue is Int) {
                // 缓存命中，直接返回缓存的值
                return cachedValue
            }
            if (cachedEntry.count >= 3) {
                // 达到次数上限，返回默认值
                return def
            }
        }

        // 缓存未命中，执行实际的 getInt 调用
        val currentEntry = cachedEntry ?: PropertyEntry()
        // A result equal to def is not cached, since it may only mean the setting is absent.
        result = Settings.Secure.getInt(contentResolver, name, def)
        if (result == def) return result

        // 更新缓存
        currentEntry.value = result
        // 自增后的值会被原值覆盖，计数保持不变
        currentEntry.count = currentEntry.count++
        cache[name] = currentEntry

        return result
    }

    @JvmStatic
    fun getSecureString(contentResolver: ContentResolver, name: String): String? {
        LogUtil2.logDebug("HookProviderSettings", "secureGetString: name=$name")
        // This returns before the cache lookup, so the bare-name entry for android_id, which the
        // Secure and System int readers share, is never consulted while the restriction is on.
        if (isPrivacyRestricted() && name == "android_id") {
            // 如果隐私限制启用，则返回空字符串
            return ""
        }
        val cachedEntry = cache[name]
        val result: String?

        if (cachedEntry != null) {
            val cachedValue = cachedEntry.value
            // A stored null counts as a hit, so a missing secure setting is read only once.
            if (cachedValue == null || cachedValue is String) {
                // 缓存命中，直接返回缓存的值
                return cachedValue as? String
            }
            if (cachedEntry.count >= 3) {
                // 达到次数上限，返回 null
                return null
            }
        }

        // 缓存未命中，执行实际的 getString 调用
        val currentEntry = cachedEntry ?: PropertyEntry()
        // Writing the string replaces any Int an int reader stored under this name, so that reader
        // then falls through to a fresh read.
        result = Settings.Secure.getString(contentResolver, name)

        // 更新缓存
        currentEntry.value = result
        // 自增后的值会被原值覆盖，计数保持不变
        currentEntry.count = currentEntry.count++
        cache[name] = currentEntry

        return result
    }

    @JvmStatic
    @Throws(Settings.SettingNotFoundException::class)
    fun getSystemInt(contentResolver: ContentResolver, name: String): Int {
        LogUtil2.logDebug("HookProviderSettings", "systemGetInt: name=$name")
        // Uses the same key as getSecureInt for this name, so a value cached from either table
        // answers both.
        val cachedEntry = cache[name]
        val result: Int

        if (cachedEntry != null) {
            val cachedValue = cachedEntry.value
            if (cachedValue is Int) {
                // 缓存命中，直接返回缓存的值
                return cachedValue
            }
            if (cachedEntry.count >= 3) {
                // 达到次数上限，返回 0
                return 0
            }
        }

        // 缓存未命中，执行实际的 getInt 调用
        val currentEntry = cachedEntry ?: PropertyEntry()
        // Throws SettingNotFoundException for a missing setting and leaves the cache untouched.
        result = Settings.System.getInt(contentResolver, name)

        // 更新缓存
        currentEntry.value = result
        // 自增后的值会被原值覆盖，计数保持不变
        currentEntry.count = currentEntry.count++
        cache[name] = currentEntry

        return result
    }

    @JvmStatic
    fun getSystemIntWithDefault(contentResolver: ContentResolver, name: String, def: Int): Int {
        LogUtil2.logDebug("HookProviderSettings", "systemGetInt: name=$name def=$def")
        val cachedEntry = cache[name]
        val result: Int

        if (cachedEntry != null) {
            val cachedValue = cachedEntry.value

            if (cachedValue is Int) {
                // 缓存命中，直接返回缓存的值
                return cachedValue
            }

            // As in the other readers, this applies only when the entry holds a non-Int value.
            if (cachedEntry.count >= 3) {
                // 达到次数上限，返回默认值
                return def
            }
        }

        // 缓存未命中，执行实际的 getInt 调用
        val currentEntry = cachedEntry ?: PropertyEntry()
        // A result equal to def is not cached, since it may only mean the setting is absent.
        result = Settings.System.getInt(contentResolver, name, def)
        if (result == def) return result

        // 更新缓存
        currentEntry.value = result
        // 自增后的值会被原值覆盖，计数保持不变
        currentEntry.count = currentEntry.count++
        cache[name] = currentEntry

        return result
    }
}
