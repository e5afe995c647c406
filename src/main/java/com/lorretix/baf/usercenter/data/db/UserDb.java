/*
 * Gives one Room database for the user center per process. It is built on the first call from the
 * application context, so no shorter-lived context is kept, and queries may run on the main
 * thread.
 */
package com.lorretix.baf.usercenter.data.db;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.user.db.UserDao;

/** The user center's Room database "baf_user_center.db" (table USER_ENTITY); UserDb_Impl is its implementation. */
public abstract class UserDb extends RoomDatabase {

    private static volatile UserDb instance;

    public abstract UserDao userDao();

    public static UserDb getDatabase(Context context) {
        // Double-checked on the volatile field, so only the first caller builds the database.
        if (instance == null) {
            synchronized (UserDb.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(context.getApplicationContext(), UserDb.class, "baf_user_center.db")
                            .allowMainThreadQueries()
                            .build();
                }
            }
        }
        return instance;
    }
}
