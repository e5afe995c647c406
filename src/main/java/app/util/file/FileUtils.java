/*
 * Static helpers for app storage on Android. They build paths to internal and external files and
 * cache folders, test whether plain paths or content URIs exist, create and delete files and
 * folders, and read streams and assets into bytes or text. They also write bytes, JPEG bitmaps and
 * properties to disk. Many methods swallow exceptions and report failure as false or null. The
 * external getters fall back to the internal folders when storage is unusable or the platform
 * returns null. The five ...DirPath variants end with a separator, so a file name can be appended
 * directly.
 */
package app.util.file;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Properties;

import imageio.StreamOpener;
import imageio.AndroidVersion;
import file.uri.FileUris;
import app.context2.AppGlobals;

/**
 * 文件工具类
 */
public abstract class FileUtils {


    /**
     * 获取应用files目录
     */
    public static File getFilesDirectory(Context context) {
        return context.getFilesDir();
    }

    /**
     * 获取应用files目录下的指定文件夹对象
     */
    public static File getFilesFile(Context context, String subFileName) {
        return new File(getFilesDirectory(context), subFileName);
    }


    /**
     * Tries the extension first: the text after the last dot of the whole path goes to the
     * platform MIME map, so "/a/photo.jpg" looks up "jpg". If there is no dot, the map has no
     * entry, or the lookup throws, it falls back to reading the file's own metadata. Null when
     * that also yields nothing or fails.
     */
    public static String getMimeType(String path) throws IOException {
        try {
            if (!TextUtils.isEmpty(path) && path.contains(".")) {
                String extension = path.substring(path.lastIndexOf(".") + 1);
                String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                if (!TextUtils.isEmpty(mimeType)) {
                    return mimeType;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }


        MediaMetadataRetriever retriever = null;

        try {
            retriever = new MediaMetadataRetriever();
            retriever.setDataSource(path);
            String mimetype = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
            if (!TextUtils.isEmpty(mimetype)) {
                return mimetype;
            }
            return null;
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            // The retriever holds native resources, so it is released on every exit, including the
            // return statements inside the try.
            if (null != retriever) {
                // 释放
                retriever.release();
            }
        }
        return null;
    }

    /**
     * 创建文件名
     *
     * @return 返回创建好的文件名
     */
    public static String createTimestampFileName(String savePath, String suffix) {
        // savePath is joined to the name with no separator, so it must already end in one for the
        // existence check to look in the right folder. A missing leading dot is added, so "jpg"
        // and ".jpg" give the same name.
        if (!suffix.startsWith(".")) {

            suffix = "." + suffix;

        }

        FileUtils.createDirectory(savePath);

        String fileName;

        // The pattern reaches the millisecond field, so two calls in the same millisecond form the
        // same name and the loop repeats until the clock moves on. Only the name is returned and
        // no file is created, so the name is free at check time only.
        while (true) {

            // 以当前时间，作为文件名字
            Timestamp timestamp = new Timestamp(System.currentTimeMillis());

            String formatName = "yyyy-MM-dd-HH-mm-ss-SS";

            @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                    formatName, Locale.getDefault());

            fileName = simpleDateFormat.format(timestamp);
            fileName += suffix;

            String filePath = savePath + fileName;

            if (!isFileExists(filePath)) {

                return fileName;

            }

        }

    }

    // 缓存外部存储状态
    private volatile static boolean storageMountedCache = false;
    private volatile static boolean externalStorageUsableCache = false;

    /**
     * sd卡可用？
     */
    public static boolean isExternalStorageUsable() {
        // Only a true result is cached: once storage counts as usable the platform is not asked
        // again, while a false result is rechecked on every call. Usable means mounted, or primary
        // external storage that is not removable.
        if (!externalStorageUsableCache) {
            externalStorageUsableCache = isExternalStorageMounted()
                    || !Environment.isExternalStorageRemovable();
        }
        return externalStorageUsableCache;
    }

    /**
     * sd卡已挂载？
     */
    public static boolean isExternalStorageMounted() {
        // As above, only a mounted state is remembered; an unmounted result is queried again next
        // time.
        if (!storageMountedCache) {
            storageMountedCache = Environment.MEDIA_MOUNTED.equals(Environment
                    .getExternalStorageState());
        }
        return storageMountedCache;
    }

    /**
     * 检查文件是否存在
     */
    public static boolean isExistingFile(File file) {
        return (file != null && file.exists() && file.isFile());
    }

    /**
     * A plain path counts only when it names a regular file, not a folder. A content URI string is
     * checked through the resolver only when AndroidVersion.isHighVersion is true; otherwise it is
     * reported missing.
     */
    public static boolean isFileExists(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        if (isExistingFile(new File(path))) {
            return true;
        }
        // 如果是高版本，使用uri
        if (AndroidVersion.isHighVersion() && FileUris.isContentString(path)) {
            return isUriExists(path);
        }
        return false;
    }

    /**
     * A URI counts as existing when the resolver can open it for reading. The descriptor is closed
     * at once, and any exception along the way returns false.
     */
    private static boolean isUriExists(String uriString) {
        try {
            Uri uri = Uri.parse(uriString);
            if (uri == null) {
                return false;
            }
            AssetFileDescriptor fileDescriptor = null;
            ContentResolver contentResolver = AppGlobals.getApplication().getContentResolver();
            try {
                fileDescriptor = contentResolver.openAssetFileDescriptor(uri, "r");
                if (null == fileDescriptor) {
                    return false;
                }

            } finally {
                if (null != fileDescriptor) {

                    try {
                        fileDescriptor.close();
                    } catch (IOException e) {
                        // Ignored
                    }

                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 创建文件夹
     */
    public static boolean createDirectory(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        // 存在并且是文件夹
        if ((file.exists() && file.isDirectory()) || file.mkdirs()) {

            return true;

        }
        return false;
    }

    /**
     * 加载[asset目录下的]资源（忽略可能抛出的异常）
     */
    public static InputStream openAsset(Context context, String assetPath) {
        // Returns null instead of throwing when the asset can't be opened. The caller owns the
        // returned stream and must close it.
        InputStream is = null;
        try {
            is = context.getAssets().open(assetPath);
        } catch (Exception e) {

        }
        return is;
    }

    /**
     * 加载[sd卡中]资源（忽略可能抛出的异常）
     */
    public static byte[] readFileBytes(String path) {
        byte[] data = null;
        try {
            // StreamOpener decides how the path is opened. Any failure, including a null stream,
            // leaves the result null.
            data = readStreamBytes(StreamOpener.openStream(path));
        } catch (Exception e) {
        }
        return data;
    }

    /**
     * 加载流资源
     */
    private static byte[] readStreamBytes(InputStream is) {
        byte[] data = null;
        try {
            // 加载
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Copies in 512-byte chunks. The input is closed only after a full read; on an error
            // null is returned and the stream stays open.
            int len = 0;
            byte[] bytes = new byte[512];
            while ((len = is.read(bytes)) != -1) {
                baos.write(bytes, 0, len);
            }
            baos.close();
            is.close();
            data = baos.toByteArray();
        } catch (Exception e) {
        }
        return data;
    }

    /**
     * 将流读入为String
     */
    public static String readStreamToString(InputStream in) {
        if (in == null)
            return null;
        try {
            // 用于取得字节输入流的文件内容,然后被转换为字符输入流
            InputStreamReader streamReader = new InputStreamReader(in);

            // 包装其他Reader提供缓冲功能，从字符输入流中读取文件中的内容
            BufferedReader bufferedReader = new BufferedReader(streamReader);

            String lineContent = "";
            // 一行一行读取
            StringBuilder stringBuilder = new StringBuilder();
            // readLine strips line terminators and none are added back, so "a\nb" comes back as
            // "ab". Bytes are decoded with the platform default charset.
            while ((lineContent = bufferedReader.readLine()) != null) {
                stringBuilder.append(lineContent);
            }

            // 关闭输入流
            streamReader.close();
            bufferedReader.close();
            return stringBuilder.toString();
        } catch (Exception e) {

            e.printStackTrace();

        }
        return null;
    }

    /**
     * 保存图像[按照Bitmap.CompressFormat.JPEG保存]
     */
    public static boolean saveBitmap(String path, Bitmap bitmap, int quality) {
        // An existing file at path counts as success: nothing is written and the bitmap is left
        // untouched. Past that check, the bitmap is encoded as JPEG at the given quality, which is
        // 0 to 100.
        if (null == bitmap) {

            return false;

        } else if (isFileExists(path)) {

            return true;

        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)) {
                return false;
            }
            out.flush();
            out.close();
        } catch (Exception e) {
            return false;
        } finally {
            // Once a write has been tried, the bitmap is recycled whether or not it succeeded, so
            // the caller must not draw it afterwards.
            try {
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            } catch (Exception e) {

                e.printStackTrace();

            }
        }
        return true;
    }

    /**
     * 保存配置文件
     */
    public static boolean saveProperties(Properties properties, String savePath,
                                         String fileName) {
        try {
            createDirectory(savePath);
            // savePath and fileName are joined directly, so savePath needs a trailing separator.
            // Append mode false replaces any earlier content. The stream is closed only when store
            // succeeds.
            FileOutputStream fos = new FileOutputStream(savePath + fileName, false);
            properties.store(fos, null);
            fos.close();
            return true;
        } catch (Exception io) {

            io.printStackTrace();

        }
        return false;
    }

    /**
     * 写文件（忽略所有异常）
     */
    public static void writeBytes(String filePath, byte[] content) {
        try {
            // Replaces the whole file. Null content or a missing parent folder throws inside the
            // try and is dropped, so the caller can't tell that nothing was written.
            InputStream in = new ByteArrayInputStream(content);
            //  如果文件不存在，FileOutputStream会自动创建文件
            OutputStream out = new FileOutputStream(new File(filePath));
            byte buffer[] = new byte[512];
            int len = 0;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            in.close();
            out.flush();
            out.close();
        } catch (Exception e) {
        }
    }

    /**
     * 创建文件（忽略异常）
     */
    public static boolean createFileIfNotExists(File file) {
        if (file == null) {
            return false;
        }
        // An existing regular file is success. If the path is a folder, createNewFile returns
        // false, and an I/O error also yields false.
        if (file.exists() && file.isFile()) {
            return true;
        }
        try {
            return file.createNewFile();
        } catch (IOException e) {
        }
        return false;
    }

    /**
     * 创建文件（忽略异常）
     */
    public static boolean createFileIfNotExistsAt(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        return createFileIfNotExists(new File(filePath));
    }

    /**
     * 删除文件夹（忽略异常）
     */
    public static void deleteDirectory(String filePath) {
        deleteDirectoryOptionally(filePath, true);
    }

    /**
     * 删除文件夹（忽略异常）
     */
    public static void deleteDirectoryOptionally(String filePath,
                                                 boolean deleteSelfDirectory) {
        deleteDirectoryRecursive(filePath, deleteSelfDirectory, false);
    }

    /**
     * 递归删除文件夹（忽略异常）
     *
     * @param deleteSelfDirectory 删除自己
     * @param safety              先更名再删除
     */
    public static void deleteDirectoryRecursive(String filePath,
                                                boolean deleteSelfDirectory, boolean safety) {
        // Walks depth first. Files in each folder are deleted, subfolders are recursed into with
        // the same flags, and a folder is removed last, once it is empty. deleteSelfDirectory is
        // passed down, so with false every folder in the tree is kept and only files are removed.
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        // get file
        File file = new File(filePath);
        try {
            //存在
            if (!file.exists()) {
                return;
            }
            // delete file
            if (file.isFile()) {
                // A path that names a file is deleted directly and deleteSelfDirectory has no
                // effect.
                deleteFileOptionally(file, safety);
                return;
            }
            // delete directory
            File files[] = file.listFiles();
            // delete files and recursive directory
            for (File d : files) {
                if (d.isFile()) {
                    deleteFileOptionally(d, safety);
                } else if (d.isDirectory()) {
                    deleteDirectoryRecursive(d.getAbsolutePath(),
                            deleteSelfDirectory, safety);
                }
            }
            // delete self directory
            if (deleteSelfDirectory) {
                deleteFileOptionally(file, safety);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除文件
     *
     * @param safety 先更名再删除
     */
    public static boolean deleteFileOptionally(File file, boolean safety) {
        // With safety the file is renamed before deletion; otherwise File.delete is called in
        // place. Either way a folder is removed only when empty.
        return safety ? deleteFileSafety(file) : file.delete();
    }

    /**
     * 更名删除
     */
    public static boolean deleteFileSafety(File file) {
        if (file != null) {
            // Renames to the same path with the current millisecond clock value appended, then
            // deletes the renamed entry. If the rename fails, the new name does not exist, so
            // delete returns false and the original is left in place.
            File to = new File(file.getAbsolutePath()
                    + System.currentTimeMillis());
            file.renameTo(to);
            return to.delete();
        }
        return false;
    }

    /**
     * 内部缓存目录
     */
    public static File getCacheDirectory(Context context) {
        return context.getCacheDir();
    }

    /**
     * 内部缓存目录的地址
     */
    public static String getCachePath(Context context) {
        return getCacheDirectory(context).getPath();
    }

    /**
     * 内部缓存目录指定文件的地址
     */
    public static String getCacheFilePath(Context context, String fileName) {
        // File's string form is joined with a separator, so getCacheDirPath(ctx, "img") yields the
        // cache path followed by "/img/".
        return getCacheDirectory(context) + File.separator + fileName;
    }

    /**
     * 内部缓存目录指定文件夹的地址
     */
    public static String getCacheDirPath(Context context, String subDirectoryName) {
        return getCacheFilePath(context, subDirectoryName) + File.separator;
    }

    /**
     * 外部存储可用时优先返回外部缓存目录，否则返回内部缓存目录
     */
    public static File getExternalCacheDirectory(Context context) {
        // getExternalCacheDir can still return null while storage counts as usable; the internal
        // cache is then used.
        if (FileUtils.isExternalStorageUsable()) {
            //sd卡可用
            File appSdcardCachePath = context.getExternalCacheDir();
            if (appSdcardCachePath != null) {
                return appSdcardCachePath;
            }
        }
        return getCacheDirectory(context);
    }

    /**
     * 额外的sd卡缓存目录指定文件的地址
     */
    public static File getExternalCacheFile(Context context, String fileName) {
        return new File(getExternalCachePath(context), fileName);
    }

    /**
     * 额外的sd卡缓存目录的地址
     */
    public static String getExternalCachePath(Context context) {
        return getExternalCacheDirectory(context).getPath();
    }

    /**
     * 额外的sd卡缓存目录指定文件的地址
     */
    public static String getExternalCacheFilePath(Context context, String fileName) {
        return getExternalCacheFile(context, fileName).getPath();
    }

    /**
     * 额外的sd卡缓存目录指定文件夹的地址
     */
    public static String getExternalCacheDirPath(Context context, String subDirectoryName) {
        return getExternalCacheFilePath(context, subDirectoryName) + File.separator;
    }

    /**
     * 外部存储器下载目录
     */
    public static String getDownloadsPath(Context context) {
        // Resolves to the app-specific folder named by DIRECTORY_DOWNLOADS under the external
        // files folder. The internal fallback is only a path under files and is not created here.
        return getExternalFilesPathNamed(context, Environment.DIRECTORY_DOWNLOADS);
    }

    /**
     * 外部存储器下载目录的地址（以分隔符结尾）
     */
    public static String getDownloadsDirPath(Context context) {
        return getDownloadsPath(context) + File.separator;
    }

    /**
     * 外部存储可用时优先返回外部files目录，否则返回内部files目录
     */
    public static File getExternalFilesDirectory(Context context) {
        if (FileUtils.isExternalStorageUsable()) {
            File appSdcardCachePath = context.getExternalFilesDir(null);
            if (appSdcardCachePath != null) {
                return appSdcardCachePath;
            }
        }
        return getFilesDirectory(context);
    }


    /**
     * 外部存储可用时优先返回外部files目录下的指定文件夹，否则返回内部files目录下的指定文件夹
     */
    public static File getExternalFilesDirectoryNamed(Context context, String subFileName) {
        // Falls back to files/<subFileName> internally; unlike the external branch, that fallback
        // is only a path and may not exist yet.
        if (FileUtils.isExternalStorageUsable()) {
            File appSdcardCachePath = context.getExternalFilesDir(subFileName);
            if (appSdcardCachePath != null) {
                return appSdcardCachePath;
            }
        }
        return getFilesFile(context, subFileName);
    }

    /**
     * 外部存储器[sd card]目录的地址
     */
    public static String getExternalFilesPath(Context context) {
        return getExternalFilesDirectory(context).getPath();
    }

    /**
     * 外部存储器[sd card]目录指定文件夹的地址
     */
    public static String getExternalFilesPathNamed(Context context, String subFileName) {
        return getExternalFilesDirectoryNamed(context, subFileName).getPath();
    }

    /**
     * 外部存储器[sd card]目录的地址（以分隔符结尾）
     */
    public static String getExternalFilesDirPath(Context context) {
        return getExternalFilesPath(context) + File.separator;
    }

    /**
     * 外部存储器[sd card]目录指定文件夹的地址（以分隔符结尾）
     */
    public static String getExternalFilesDirPathNamed(Context context, String subFileName) {
        return getExternalFilesPathNamed(context, subFileName) + File.separator;
    }

    /**
     * 获取file路径指定的文件名（带扩展名）
     */
    public static String getFileName(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return "";
        }
        // Without a separator lastIndexOf gives -1 and the whole string comes back; a path ending
        // in a separator gives "".
        return filePath.substring(filePath.lastIndexOf(File.separator) + 1);
    }

    /**
     * 获取file路径指定的文件名（不带扩展名）
     */
    public static String getFileNameWithoutExtension(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return "";
        }
        int start = filePath.lastIndexOf(File.separator) + 1;
        int end = filePath.lastIndexOf('.');
        // 文件名中没有扩展名
        if (end < start) {
            end = filePath.length();
        }
        return filePath.substring(start, end);
    }

}
