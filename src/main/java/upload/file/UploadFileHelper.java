/*
 * Keeps a local database table of uploaded files, so that a later request for the same file and
 * user can be matched to the stored ids and URLs. insertOrReplace turns an image, video or multi
 * upload entity into an UploadFileEntity keyed by origin path plus "_" plus user id.
 * findImageFileEntity and findVideoFileEntity rebuild that key, load the row and return it only
 * when media type, user and the request's own fields still match. getInstance builds the helper
 * through LazyValue from the application context. Database errors are caught and logged, so
 * callers see null or a no-op.
 */
package upload.file;

import android.content.Context;
import android.text.TextUtils;

import app.upload.UploadEntity;
import app.util.Logger;
import app.util2.LazyValue;
import com.lorretix.upload.base.greendao.UploadFileEntityDao;
import com.lorretix.upload.base.image.UploadImageEntity;
import com.lorretix.upload.base.multi.UploadMultiEntity;
import com.lorretix.upload.base.video.UploadVideoEntity;
import upload.dao.UploadDaoSession;

public class UploadFileHelper {
    /**
     * getInstance passes the application context, which compute reads as args[0].
     */
    private static final LazyValue factory = new LazyValue() {
        @Override
        protected UploadFileHelper compute(Object... args) {
            return new UploadFileHelper((Context) args[0]);
        }
    };
    /**
     * This stays null if the constructor fails. insertOrReplace checks for that. In the find
     * methods, dao.load on a null dao throws inside the try, so they return null.
     */
    private UploadFileEntityDao dao;

    private UploadFileHelper(Context context) {
        try {
            // The table lives in this database file, opened writable because insertOrReplace
            // writes to it.
            UploadDaoSession.UploadDbHelper dbHelper = new UploadDaoSession.UploadDbHelper(context, "biz_upload_file.db");
            UploadDaoSession daoSession = new UploadDaoSession(dbHelper.getWritableDatabase());
            dao = daoSession.newSession().getUploadFileEntityDao();
            Logger.debug("UploadTaskTag", "UploadFileHelper create mFileEntityDao=[" + dao + "]");
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.debug("UploadTaskTag", "UploadFileHelper create e=[" + e + "]");
        }
    }

    public static UploadFileHelper getInstance(Context context) {
        // Using the application context keeps the helper from holding on to an activity.
        return (UploadFileHelper) factory.get(context.getApplicationContext());
    }

    private UploadFileEntity toFileEntity(UploadEntity entity) {
        // A multi entity is handled first, because the casts below treat it as both an image and a
        // video entity. An empty video origin path means it is stored as an image, otherwise as a
        // video.
        if (entity instanceof UploadMultiEntity) {
            if (TextUtils.isEmpty(((UploadMultiEntity) entity).getVideoOriginPath())) {
                return imageToFileEntity((UploadImageEntity) entity);
            } else {
                return videoToFileEntity((UploadVideoEntity) entity);
            }
        } else if (entity instanceof UploadVideoEntity) {
            return videoToFileEntity((UploadVideoEntity) entity);
        } else if (entity instanceof UploadImageEntity) {
            return imageToFileEntity((UploadImageEntity) entity);
        }
        // Any other type yields null, and insertOrReplace then skips it.
        return null;
    }

    private UploadFileEntity imageToFileEntity(UploadImageEntity imageEntity) {
        // A row needs an id above zero, a non-empty path and a user id. An image with id 0, for
        // example, is never stored.
        if (imageEntity == null
                || imageEntity.getImageQNId() <= 0
                || TextUtils.isEmpty(imageEntity.getImageOriginPath())
                || TextUtils.isEmpty(imageEntity.getUserId())) {
            return null;
        }
        UploadFileEntity fileEntity = new UploadFileEntity();
        // The key format must match the one rebuilt in findImageFileEntity.
        fileEntity.setKey(imageEntity.getImageOriginPath() + "_" + imageEntity.getUserId());
        fileEntity.setOriginPath(imageEntity.getImageOriginPath());
        fileEntity.setBusinessType(imageEntity.getBusinessType());
        fileEntity.setMediaType("image");
        fileEntity.setQnId(imageEntity.getImageQNId());
        fileEntity.setUrl(imageEntity.getImageUrl());
        fileEntity.setOrigin(imageEntity.getImageIsOrigin());
        fileEntity.setUserId(imageEntity.getUserId());
        fileEntity.setLoginString(imageEntity.getLoginString());
        return fileEntity;
    }

    private UploadFileEntity videoToFileEntity(UploadVideoEntity videoEntity) {
        if (videoEntity == null
                || videoEntity.getVideoQNId() <= 0
                || TextUtils.isEmpty(videoEntity.getVideoOriginPath())
                || TextUtils.isEmpty(videoEntity.getUserId())) {
            return null;
        }
        UploadFileEntity fileEntity = new UploadFileEntity();
        fileEntity.setKey(videoEntity.getVideoOriginPath() + "_" + videoEntity.getUserId());
        fileEntity.setOriginPath(videoEntity.getVideoOriginPath());
        fileEntity.setBusinessType(videoEntity.getBusinessType());
        // Besides the image fields, a video row carries cover id and URL, size and start and end
        // times, which are later used for matching.
        fileEntity.setMediaType("video");
        fileEntity.setQnId(videoEntity.getVideoQNId());
        fileEntity.setUrl(videoEntity.getVideoUrl());
        fileEntity.setCoverQnId(videoEntity.getVideoCoverQNId());
        fileEntity.setCoverUrl(videoEntity.getVideoCoverUrl());
        fileEntity.setWidth(videoEntity.getVideoWidth());
        fileEntity.setHeight(videoEntity.getVideoHeight());
        fileEntity.setStartTime(videoEntity.getVideoStartTime());
        fileEntity.setEndTime(videoEntity.getVideoEndTime());
        fileEntity.setUserId(videoEntity.getUserId());
        fileEntity.setLoginString(videoEntity.getLoginString());
        return fileEntity;
    }

    public UploadFileEntity findImageFileEntity(UploadImageEntity imageEntity) {
        Logger.debug("UploadTaskTag", "UploadFileHelper getFileEntityFromImage multiEntity=[" + imageEntity + "];");
        if (imageEntity == null
                || TextUtils.isEmpty(imageEntity.getImageOriginPath())
                || TextUtils.isEmpty(imageEntity.getUserId())) {
            return null;
        }
        try {
            // This key is built the same way as in imageToFileEntity. If one changes, lookups miss
            // every stored row.
            UploadFileEntity fileEntity = (UploadFileEntity) dao.load(imageEntity.getImageOriginPath() + "_" + imageEntity.getUserId());
            // The origin flag must also match, so a row stored with origin false is not returned
            // for a request with origin true.
            if (fileEntity != null
                    && "image".equals(fileEntity.getMediaType())
                    && imageEntity.getUserId().equals(fileEntity.getUserId())
                    && imageEntity.getImageIsOrigin() == fileEntity.isOrigin()) {
                Logger.debug("UploadTaskTag", "UploadFileHelper getFileEntityFromImage success fileEntity=[" + fileEntity + "];");
                return fileEntity;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.debug("UploadTaskTag", "UploadFileHelper getFileEntityFromImage e=[" + e + "];");
        }
        return null;
    }

    public UploadFileEntity findVideoFileEntity(UploadVideoEntity videoEntity) {
        Logger.debug("UploadTaskTag", "UploadFileHelper getFileEntityFromVideo videoEntity=[" + videoEntity + "];");
        if (videoEntity == null
                || TextUtils.isEmpty(videoEntity.getVideoOriginPath())
                || TextUtils.isEmpty(videoEntity.getUserId())) {
            return null;
        }
        try {
            UploadFileEntity fileEntity = (UploadFileEntity) dao.load(videoEntity.getVideoOriginPath() + "_" + videoEntity.getUserId());
            // Size and start and end times must match exactly. The same file trimmed differently,
            // for example ending at 5000 instead of 6000, misses and returns null.
            if (fileEntity != null
                    && "video".equals(fileEntity.getMediaType())
                    && videoEntity.getUserId().equals(fileEntity.getUserId())
                    && videoEntity.getVideoWidth() == fileEntity.getWidth()
                    && videoEntity.getVideoHeight() == fileEntity.getHeight()
                    && videoEntity.getVideoStartTime() == fileEntity.getStartTime()
                    && videoEntity.getVideoEndTime() == fileEntity.getEndTime()) {
                Logger.debug("UploadTaskTag", "UploadFileHelper getFileEntityFromVideo success videoEntity=[" + videoEntity + "];");
                return fileEntity;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.debug("UploadTaskTag", "UploadFileHelper getFileEntityFromVideo e=[" + e + "];");
        }
        return null;
    }

    public void insertOrReplace(UploadEntity uploadEntity) {
        // The conversion returns null for unsupported types or incomplete entities, and the method
        // stops there.
        UploadFileEntity fileEntity = toFileEntity(uploadEntity);
        Logger.debug("UploadTaskTag", "UploadFileHelper insertOrReplace fileEntity=[" + fileEntity + "]");
        if (fileEntity == null) {
            return;
        }
        try {
            if (dao != null) {
                // A row with the same key is overwritten, so only the latest upload of a path for
                // a user is kept.
                dao.insertOrReplace(fileEntity);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.debug("UploadTaskTag", "UploadFileHelper insertOrReplace e=[" + e + "]");
        }
    }
}
