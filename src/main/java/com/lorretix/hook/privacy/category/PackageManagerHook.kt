/*
 * Wraps four PackageManager queries with one shared in-memory cache, and puts a privacy gate on
 * the installed-package lookups. While the privacy dialog still needs to be shown,
 * getApplicationInfo and getPackageInfo throw NameNotFoundException, and getInstallerPackageName
 * returns null, for every package except this app. Each cached method builds a key from a type
 * prefix, its argument and any flags. It returns a stored value of the expected type, or else
 * calls the real PackageManager and stores the result in a PropertyEntry. queryIntentActivities
 * only logs details of the Intent and passes the call through without caching.
 */
package com.lorretix.hook.privacy.category

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import app.context2.AppGlobals
import app.settings2.AppPrefs
import java.util.concurrent.ConcurrentHashMap
import app.event.LogUtil2

/**
 * hook PackageManager 的包信息查询，并缓存查询结果
 */
object PackageManagerHook {

    /**
     * One map serves all of these methods, and the type prefix in each key keeps their entries
     * apart. Entries are only ever added or replaced, never removed, so a result stays cached for
     * the life of the process.
     */
    private val cache = ConcurrentHashMap<String, PropertyEntry>()

    @JvmStatic
    @Throws(PackageManager.NameNotFoundException::class)
    fun getApplicationInfo(packageManager: PackageManager, packageName: String, flags: Int): ApplicationInfo? {
        LogUtil2.logDebug("HookPackageManager", "getApplicationInfo: packageName=$packageName flags=$flags")

        // This check runs before the cache, so a hidden package throws NameNotFoundException even if
        // a real result was cached earlier.
        if (shouldHidePackage(packageName)) {
            throw PackageManager.NameNotFoundException(packageName)
        }

        // For example, package com.example.app with flags 128 maps to
        // "ApplicationInfo-com.example.app-128", so the same package queried with different flags
        // gets a separate entry.
        val key = "ApplicationInfo-$packageName-$flags"
        var result: ApplicationInfo?
        val existingEntry = cache[key]

        existingEntry?.let { entry ->
            // 缓存命中
            val propertyEntry = entry
            val cachedValue = propertyEntry.value

            // Only a non-null ApplicationInfo counts as a hit here; a stored null is not returned
            // directly but goes on to the count check below.
            if (cachedValue is ApplicationInfo) {
                result = cachedValue
                return result
            }

            // This check is reached only for a stored value that is not an ApplicationInfo, so the
            // cast yields null whenever this branch returns.
            if (propertyEntry.count >= 5) {
                result = cachedValue as? ApplicationInfo
                return result
            }
        }

        // Reusing the existing entry carries its count forward into the write below.
        val cachedEntry = existingEntry ?: PropertyEntry()

        // 缓存未命中，重新获取并更新缓存
        result = packageManager.getApplicationInfo(packageName, flags)
        // If the platform call throws NameNotFoundException, control leaves the method before this
        // write, so failed lookups are never stored.
        cachedEntry.value = result
        // 自增后的值会被原值覆盖，计数保持不变
        cachedEntry.count = cachedEntry.count++
        cache[key] = cachedEntry

        return result
    }

    @JvmStatic
    fun getInstallerPackageName(packageManager: PackageManager, packageName: String): String? {
        LogUtil2.logDebug("HookPackageManager", "getInstallerPackageName: packageName=$packageName")

        // Callers get the same null here as they would for a package with no recorded installer.
        if (shouldHidePackage(packageName)) {
            return null
        }

        // The key has no flags part, so there is exactly one entry per package name.
        val key = "InstallerPackageName-$packageName"
        var result: String?
        val existingEntry = cache[key]

        // 获取安装包的名称
        existingEntry?.let { entry ->
            // 缓存命中
            val propertyEntry = entry
            val cachedValue = propertyEntry.value

            // Unlike getApplicationInfo, a stored null is a hit here, so a package with no
            // installer is not queried again.
            if (cachedValue == null || cachedValue is String) {
                result = cachedValue as? String
                return result
            }

            // Only a value of some other type reaches this check, and the cast turns it into null.
            if (propertyEntry.count >= 5) {
                result = cachedValue as? String
                return result
            }
        }

        val cachedEntry = existingEntry ?: PropertyEntry()

        // 缓存未命中，重新获取并更新缓存
        result = packageManager.getInstallerPackageName(packageName)
        // A null result is stored as well, and the hit check above serves it on later calls.
        cachedEntry.value = result
        // 自增后的值会被原值覆盖，计数保持不变
        cachedEntry.count = cachedEntry.count++
        cache[key] = cachedEntry
        return result
    }

    @JvmStatic
    fun getPackageArchiveInfo(packageManager: PackageManager, archiveFilePath: String, flags: Int): PackageInfo? {
        LogUtil2.logDebug("HookPackageManager", "getPackageArchiveInfo: archiveFilePath=$archiveFilePath flags=$flags")

        // No privacy gate applies to archive lookups. The key is the file path plus flags, so
        // results are tied to the path rather than to the file's content.
        val key = "PackageArchiveInfo-$archiveFilePath-$flags"

        var result: PackageInfo?
        val existingEntry = cache[key]

        // 获取APK文件的包信息
        existingEntry?.let { entry ->
            // 缓存命中
            val propertyEntry = entry
            val cachedValue = propertyEntry.value

            // A null result, such as one from an archive that could not be parsed, is cached and
            // returned without parsing the file again.
            if (cachedValue == null || cachedValue is PackageInfo) {
                result = cachedValue as? PackageInfo
                return result
            }

            if (entry.count >= 5) {
                // Returns null for a stored value of another type, the same outcome the cast gives
                // in the other methods.
                result = null
                return result
            }
        }

        val cachedEntry = existingEntry ?: PropertyEntry()

        // 缓存未命中，重新获取并更新缓存
        result = packageManager.getPackageArchiveInfo(archiveFilePath, flags)
        cachedEntry.value = result
        // 自增后的值会被原值覆盖，计数保持不变
        cachedEntry.count = cachedEntry.count++
        cache[key] = cachedEntry
        return result
    }

    @JvmStatic
    @Throws(PackageManager.NameNotFoundException::class)
    fun getPackageInfo(packageManager: PackageManager, packageName: String, flags: Int): PackageInfo? {
        LogUtil2.logDebug("HookPackageManager", "getPackageInfo: packageName=$packageName flags=$flags")

        // Uses the same gate as getApplicationInfo: while the privacy dialog is pending, this
        // throws for every package other than this app.
        if (shouldHidePackage(packageName)) {
            throw PackageManager.NameNotFoundException(packageName)
        }

        // Keys such as "PackageInfo-com.example.app-0" keep each flags value separate, and a
        // stored PackageInfo is returned without calling the platform.
        val key = "PackageInfo-$packageName-$flags"
        var result: PackageInfo?
        val existingEntry = cache[key]

        existingEntry?.let { entry ->
            // 缓存命中
            val propertyEntry = entry
            val cachedValue = propertyEntry.value

            if (cachedValue == null || cachedValue is PackageInfo) {
                result = cachedValue as? PackageInfo
                return result
            }

            if (propertyEntry.count >= 5) {
                result = cachedValue as? PackageInfo
                return result
            }
        }


        val cachedEntry = existingEntry ?: PropertyEntry()

        // 缓存未命中，重新获取并更新缓存
        result = packageManager.getPackageInfo(packageName, flags)
        // A NameNotFoundException from the call above propagates to the caller and leaves the
        // entry unchanged.
        cachedEntry.value = result
        // 自增后的值会被原值覆盖，计数保持不变
        cachedEntry.count = cachedEntry.count++
        cache[key] = cachedEntry

        return result
    }


    // 需要展示隐私弹窗时，隐藏本应用以外的包信息
    private fun shouldHidePackage(packageName: String): Boolean {
        // The preference is read on every call, so lookups pass through again as soon as the
        // dialog is no longer required. Hidden calls return before the cache is touched, so
        // nothing is cached for them.
        val application = AppGlobals.getApplication()
        if (!AppPrefs.shouldShowPrivacyDialog(application)) {
            return false
        }

        // This app's own package stays visible even while all others are hidden.
        if (packageName == application.packageName) {
            return false
        }

        return true
    }

    @JvmStatic
    fun queryIntentActivities(packageManager: PackageManager, intent: Intent, flags: Int): MutableList<ResolveInfo> {
        // The builder only feeds the debug log; the returned list is neither filtered nor cached.
        val builder = StringBuilder()
        val categories = intent.categories
        // 收集 Intent 的 Category、Package、Data、Component 信息用于日志
        if (categories != null) {
            builder.append("-categories:")
            builder.append(categories.toString())
            builder.append("\n")
        }
        val packageName = intent.`package`
        if (packageName != null) {
            builder.append("-packageName:")
            builder.append(packageName)
            builder.append("\n")
        }
        val data = intent.data
        if (data != null) {
            builder.append("-data:")
            builder.append(data.toString())
            builder.append("\n")
        }
        val component = intent.component
        if (component != null) {
            val activityPackageName = component.packageName
            if (activityPackageName != null) {
                // The component's package is logged under the same "-packageName:" label as the
                // Intent's package, so both can appear in one message.
                builder.append("-packageName:")
                builder.append(activityPackageName)
                builder.append("\n")
            }
        }
        LogUtil2.logDebug("HookPackageManager", "queryIntentActivities: $builder")
        return packageManager.queryIntentActivities(intent, flags)
    }
}
