/*
 * Declares the Room database over the user_work and generate_work tables at schema version 3. It
 * adds hand-written migrations from 1 to 2 and from 2 to 3. getInstance on the Companion lazily
 * builds one shared instance, using double-checked locking on the volatile INSTANCE field, and
 * registers both migrations so an older file is upgraded step by step. DAOs are reached through
 * the two abstract getters.
 */
package com.dorneto.ai.artist.data.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import markers.ConstructorMarker;
import app.userwork.GenerateWork;
import app.userwork.GenerateWorkDao;
import app.userwork.UserWork;
import app.userwork.UserWorkDao;


/**
 * exportSchema is false, so no schema file is written at build time. The version here must equal
 * the version given to the RoomOpenHelper delegate in AppDatabase_Impl.
 */
@Database(entities = {UserWork.class, GenerateWork.class}, version = 3, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {
    public static final Companion Companion = new Companion(null);
    public static final Migration1To2 MIGRATION_1_2 = new Migration1To2();
    public static final Migration2To3 MIGRATION_2_3 = new Migration2To3();

    /**
     * 迁移
     */
    public static final class Migration1To2 extends Migration {
        public Migration1To2() {
            super(1, 2);
        }

        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Drops generate_work and recreates it, so any rows it held at version 1 are lost; its
            // column names and types match those that schema validation expects.
            String TABLE_NAME = "generate_work";

            database.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);

            database.execSQL("CREATE TABLE IF NOT EXISTS '" + TABLE_NAME +
                    "'" +
                    " ('id' INTEGER PRIMARY KEY AUTOINCREMENT," +
                    " 'taskId' TEXT," +
                    " 'orderId' TEXT," +
                    " 'vendor' INTEGER," +
                    " 'model' TEXT," +
                    " 'prompt' TEXT," +
                    " 'theme' TEXT," +
                    " 'ratio' TEXT," +
                    " 'resolution' TEXT)");
        }
    }

    public static final class Migration2To3 extends Migration {
        public Migration2To3() {
            super(2, 3);
        }

        @Override
        public void migrate(SupportSQLiteDatabase database) {
            String TABLE_NAME = "user_work";
            // The column is NOT NULL, so SQLite requires a non-null default when adding it to a
            // table that may already hold rows; existing rows get 0, and validation expects
            // notNull true for this column.
            String nameAddInvolveYellow = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN `involve_yellow` INTEGER NOT NULL DEFAULT 0";

            database.execSQL(nameAddInvolveYellow);
        }
    }


    public abstract UserWorkDao getWorkDao();

    public abstract GenerateWorkDao getGenerateWorkDao();

    public static final class Companion {

        public Companion(ConstructorMarker constructorMarker) {
        }

        /**
         * Returns the process-wide database and creates it on the first call; the context passed
         * on any later call is ignored.
         */
        public final AppDatabase getInstance(Context context) {
            AppDatabase appDatabase = AppDatabase.INSTANCE;
            // Fast path without the lock: once INSTANCE is set, the volatile read returns the
            // built database.
            if (appDatabase == null) {


                synchronized (this) {
                    // Re-read under the lock, so two threads that both passed the first check
                    // still build only one database.
                    AppDatabase existing = AppDatabase.INSTANCE;
                    if (existing == null) {

                        // allowMainThreadQueries permits DAO calls on the UI thread. Registering
                        // both migrations lets a version 1 file go from 1 to 2 and then from 2 to
                        // 3.
                        appDatabase = Room.databaseBuilder(context, AppDatabase.class, "artist-db")
                                .allowMainThreadQueries()
                                .addMigrations(AppDatabase.MIGRATION_1_2)
                                .addMigrations(AppDatabase.MIGRATION_2_3)
                                .build();
                        // INSTANCE is assigned only after build() returns, so the unlocked read
                        // never sees a database that is only partly built.
                        AppDatabase.INSTANCE = appDatabase;
                    } else {
                        appDatabase = existing;
                    }
                }
            }
            return appDatabase;
        }
    }

    // volatile makes the assignment in getInstance visible to the unlocked read on other threads.
    public static volatile AppDatabase INSTANCE;
}
