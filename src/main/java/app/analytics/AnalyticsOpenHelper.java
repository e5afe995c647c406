/*
 * Schema hooks for the analytics database: on creation every table is built, and on upgrade tables
 * are created again and older schemas are patched. Any exception in either hook is printed and
 * then swallowed, so the caller goes on with whatever state the database was left in.
 */
package app.analytics;

import android.content.Context;
import android.util.Log;

import dao.DaoMaster;

import orm.OrmDatabase;

public class AnalyticsOpenHelper extends DaoMaster.OpenHelper {
  public AnalyticsOpenHelper(Context context, String name) {
    super(context, name);
  }

  @Override
  public void onCreate(OrmDatabase db) {
    try {
      Log.d("greenDAO", "onCreate db========================");
      DaoMaster.createAllTables(db, false);
    } catch (Throwable throwable) {
      throwable.printStackTrace();
    }
  }

  @Override
  public void onUpgrade(OrmDatabase db, int oldVersion, int newVersion) {
    try {
      Log.d("greenDAO", "Upgrading db schema from version " + oldVersion + " to " + newVersion);
      // onUpgrade passes true here where onCreate passes false, so the two paths call
      // createAllTables differently.
      DaoMaster.createAllTables(db, true);

      // Schema version 1 has no isSecure column on track_table
      if (oldVersion == 1) {
        // The default of 0 fills the new non-null column for rows that already exist, so the ALTER
        // succeeds on a table that has data.
        db.execSQL(String.format("ALTER TABLE %s ADD \"isSecure\" INTEGER NOT NULL DEFAULT 0", "track_table"));
      }
    } catch (Throwable throwable) {
      throwable.printStackTrace();
    }
  }
}
