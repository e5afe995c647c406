/*
 * The constructor registers the one DAO class with the master, whose config map then feeds each
 * new Session. A Session clones that config, gives the clone its own identity scope and builds its
 * DAO on it. UploadDbHelper opens the named database file at SCHEMA_VERSION and creates the table
 * in onCreate.
 */
package upload.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.lorretix.upload.base.greendao.UploadFileEntityDao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

import upload.file.UploadFileEntity;

/**
 * greenDAO master of biz_upload_file.db: the upload records table (UploadFileEntityDao).
 */
public class UploadDaoSession extends AbstractDaoMaster {
    /**
     * The master and the helper both use this number, so they agree on the schema of the file.
     */
    public static final int SCHEMA_VERSION = 1;

    public UploadDaoSession(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public UploadDaoSession(Database db) {
        super(db, SCHEMA_VERSION);
        // This must run before any newSession, because Session reads this DAO's config from
        // daoConfigMap. Without it the lookup returns null and the clone call throws.
        registerDaoClass(UploadFileEntityDao.class);
    }

    @Override
    public Session newSession() {
        // The no-argument form uses a per-session identity scope, so entities loaded in one
        // session are cached only in that session.
        return new Session(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public Session newSession(IdentityScopeType type) {
        return new Session(db, type, daoConfigMap);
    }

    public static class Session extends AbstractDaoSession {
        private final UploadFileEntityDao uploadFileEntityDao;

        Session(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
            super(db);
            // The config is cloned so that each session's identity scope stays separate from the
            // shared map and from other sessions.
            DaoConfig config = daoConfigMap.get(UploadFileEntityDao.class).clone();
            config.initIdentityScope(type);
            uploadFileEntityDao = new UploadFileEntityDao(config, this);
            registerDao(UploadFileEntity.class, uploadFileEntityDao);
        }

        public UploadFileEntityDao getUploadFileEntityDao() {
            return uploadFileEntityDao;
        }
    }

    /** Opens the database and creates the table on first use. */
    public static class UploadDbHelper extends DatabaseOpenHelper {
        public UploadDbHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // false means greenDAO issues a plain CREATE TABLE without IF NOT EXISTS. That is
            // enough here, since onCreate runs only when the database file is first created.
            UploadFileEntityDao.createTable(db, false);
        }
    }
}
