/*
 * Concrete Room database behind AppDatabase. createOpenHelper installs a RoomOpenHelper delegate
 * that does the following: it creates both tables and Room's master table on a fresh file, drops
 * them on destructive migration, checks the on-disk layout against the expected columns, and
 * passes lifecycle events on to registered callbacks. The two DAO getters build their
 * implementations lazily under the instance lock and cache them in volatile fields. clearAllTables
 * empties both tables in one transaction, then checkpoints and vacuums the file.
 */
package com.dorneto.ai.artist.data.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.userwork.GenerateWorkDao;
import app.userwork.GenerateWorkDao_Impl;
import app.userwork.UserWorkDao;
import app.userwork.UserWorkDaoImpl;

/**
 * 数据库实现类
 *
 */
public final class AppDatabase_Impl extends AppDatabase {

    public static final int DEFAULT_INDEX;
    /**
     * Cached DAOs stay null until first requested; volatile lets the unlocked read in each getter
     * see a fully assigned reference.
     */
    public volatile GenerateWorkDao generateWorkDao;

    public volatile UserWorkDao workDao;

    static {
        DEFAULT_INDEX = 0;
    }

    @NonNull
    @Override
    public InvalidationTracker createInvalidationTracker() {
        // There are no FTS shadow tables and no views, so both maps are empty and the tracker
        // watches only the two base tables.
        HashMap<String, String> shadowTables = new HashMap<>(0);
        HashMap<String, Set<String>> viewTables = new HashMap<>(0);
        // Only the tables named here can raise change notifications to observers when writes touch
        // them.
        return new InvalidationTracker(this, shadowTables, viewTables, "user_work", "generate_work");
    }

    @NonNull
    @Override
    public SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration databaseConfiguration) {
        // Delegate version 3 must match the @Database version. The two hash strings passed after
        // the delegate are checked against room_master_table to decide whether the file matches
        // this schema.
        RoomOpenHelper roomOpenHelper = new RoomOpenHelper(databaseConfiguration, new RoomOpenHelper.Delegate(3) {
            @Override
            public void createAllTables(SupportSQLiteDatabase database) {
                // Schema for a fresh install at version 3. These columns must agree with
                // onValidateSchema below and with what the migrations produce.
                database.execSQL("CREATE TABLE IF NOT EXISTS `user_work` (`id` INTEGER, `wid` TEXT, `title` TEXT, `url` TEXT, `author` TEXT, `tag` TEXT, `model` TEXT, `prompt` TEXT, `theme` TEXT, `ratio` TEXT, `resolution` TEXT, `involve_yellow` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                database.execSQL("CREATE TABLE IF NOT EXISTS `generate_work` (`id` INTEGER, `taskId` TEXT, `orderId` TEXT, `vendor` INTEGER, `model` TEXT, `prompt` TEXT, `theme` TEXT, `ratio` TEXT, `resolution` TEXT, PRIMARY KEY(`id`))");
                database.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The single bookkeeping row with id 42 stores the identity hash. It must equal
                // the hash given to RoomOpenHelper, or Room refuses to open the file.
                database.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '26d1e5d2759cd895a2f259cbe42548e6')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase database) {
                // Runs on destructive migration. Only the two app tables are dropped, and then
                // each registered callback's onDestructiveMigration is called.
                database.execSQL("DROP TABLE IF EXISTS `user_work`");
                database.execSQL("DROP TABLE IF EXISTS `generate_work`");
                List<RoomDatabase.Callback> callbacks = AppDatabase_Impl.this.mCallbacks;
                // The callback list can be null when none were added, so it is checked before
                // looping.
                if (callbacks != null) {
                    int size = callbacks.size();
                    for (int i = 0; i < size; i++) {
                        AppDatabase_Impl.this.mCallbacks.get(i).onDestructiveMigration(database);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase database) {
                List<RoomDatabase.Callback> callbacks = AppDatabase_Impl.this.mCallbacks;
                if (callbacks != null) {
                    int size = callbacks.size();
                    for (int i = 0; i < size; i++) {
                        AppDatabase_Impl.this.mCallbacks.get(i).onCreate(database);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase database) {
                // mDatabase is set and the invalidation tracker initialised on this same
                // connection before any callback's onOpen runs.
                AppDatabase_Impl.this.mDatabase = database;
                AppDatabase_Impl.this.internalInitInvalidationTracker(database);
                List<RoomDatabase.Callback> callbacks = AppDatabase_Impl.this.mCallbacks;
                if (callbacks != null) {
                    int size = callbacks.size();
                    for (int i = 0; i < size; i++) {
                        AppDatabase_Impl.this.mCallbacks.get(i).onOpen(database);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase database) {
                // Removes Room's FTS sync triggers before any migration step runs.
                DBUtil.dropFtsSyncTriggers(database);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase database) {
                // Expected user_work layout. Each Column gives the name, the SQL type, the notNull
                // flag, the primary-key position (1 for id, 0 for the others) and the default
                // value.
                HashMap<String, TableInfo.Column> workColumns = new HashMap<>(12);
                workColumns.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
                workColumns.put("wid", new TableInfo.Column("wid", "TEXT", false, 0, null, 1));
                workColumns.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
                workColumns.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, 1));
                workColumns.put("author", new TableInfo.Column("author", "TEXT", false, 0, null, 1));
                workColumns.put("tag", new TableInfo.Column("tag", "TEXT", false, 0, null, 1));
                workColumns.put("model", new TableInfo.Column("model", "TEXT", false, 0, null, 1));
                workColumns.put("prompt", new TableInfo.Column("prompt", "TEXT", false, 0, null, 1));
                workColumns.put("theme", new TableInfo.Column("theme", "TEXT", false, 0, null, 1));
                workColumns.put("ratio", new TableInfo.Column("ratio", "TEXT", false, 0, null, 1));
                workColumns.put("resolution", new TableInfo.Column("resolution", "TEXT", false, 0, null, 1));
                // involve_yellow is the only NOT NULL column, matching both the create statement
                // and the 2-to-3 migration.
                workColumns.put("involve_yellow", new TableInfo.Column("involve_yellow", "INTEGER", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> workForeignKeys = new HashSet<>(0);
                HashSet<TableInfo.Index> workIndices = new HashSet<>(0);
                TableInfo workExpected = new TableInfo("user_work", workColumns, workForeignKeys, workIndices);
                // TableInfo.read takes the real layout from the file. Any difference in columns,
                // foreign keys or indices fails the equals check.
                TableInfo workFound = TableInfo.read(database, "user_work");
                if (!workExpected.equals(workFound)) {
                    // Returns at the first mismatch, so generate_work is not checked when
                    // user_work already fails; the message shows both layouts.
                    return new RoomOpenHelper.ValidationResult(false,
                            "user_work(com.dorneto.ai.artist.data.db.Work).\n Expected:\n" + workExpected + "\n Found:\n" + workFound);
                }
                // Expected generate_work layout. None of its columns is NOT NULL, and the 1-to-2
                // migration recreates the table with these same names and types.
                HashMap<String, TableInfo.Column> generateColumns = new HashMap<>(9);
                generateColumns.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
                generateColumns.put("taskId", new TableInfo.Column("taskId", "TEXT", false, 0, null, 1));
                generateColumns.put("orderId", new TableInfo.Column("orderId", "TEXT", false, 0, null, 1));
                generateColumns.put("vendor", new TableInfo.Column("vendor", "INTEGER", false, 0, null, 1));
                generateColumns.put("model", new TableInfo.Column("model", "TEXT", false, 0, null, 1));
                generateColumns.put("prompt", new TableInfo.Column("prompt", "TEXT", false, 0, null, 1));
                generateColumns.put("theme", new TableInfo.Column("theme", "TEXT", false, 0, null, 1));
                generateColumns.put("ratio", new TableInfo.Column("ratio", "TEXT", false, 0, null, 1));
                generateColumns.put("resolution", new TableInfo.Column("resolution", "TEXT", false, 0, null, 1));
                HashSet<TableInfo.ForeignKey> generateForeignKeys = new HashSet<>(0);
                HashSet<TableInfo.Index> generateIndices = new HashSet<>(0);
                TableInfo generateExpected = new TableInfo("generate_work", generateColumns, generateForeignKeys, generateIndices);
                TableInfo generateFound = TableInfo.read(database, "generate_work");
                if (!generateExpected.equals(generateFound)) {
                    return new RoomOpenHelper.ValidationResult(false,
                            "generate_work(com.dorneto.ai.artist.data.db.GenerateWork).\n Expected:\n" + generateExpected
                            + "\n Found:\n" + generateFound);
                }
                // Both tables matched their expected layouts, so the file is accepted.
                return new RoomOpenHelper.ValidationResult(true, null);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase database) {}
        }, "26d1e5d2759cd895a2f259cbe42548e6", "1c14616ca37de1d5a54fe3905dcd93da");
        // The RoomOpenHelper is installed as the SQLite open callback, so creation, upgrade,
        // validation and open all pass through the delegate above. The factory from the
        // configuration builds the actual helper.
        SupportSQLiteOpenHelper.Configuration.Builder builder = SupportSQLiteOpenHelper.Configuration.builder(databaseConfiguration.context);
        SupportSQLiteOpenHelper.Configuration configuration = builder.name(databaseConfiguration.name).callback(roomOpenHelper).build();
        return databaseConfiguration.sqliteOpenHelperFactory.create(configuration);
    }

    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Neither DAO needs type converters, so each DAO class maps to an empty list.
        HashMap converters = new HashMap();
        converters.put(UserWorkDao.class, Collections.emptyList());
        converters.put(GenerateWorkDao.class, Collections.emptyList());
        return converters;
    }

    @Override
    public void clearAllTables() {
        // This is Room's main-thread guard. It is skipped when the builder allowed main-thread
        // queries, as AppDatabase.getInstance does.
        super.assertNotMainThread();
        SupportSQLiteDatabase writableDatabase = super.getOpenHelper().getWritableDatabase();
        try {
            // Both deletes run in one transaction, so both tables are emptied or neither is.
            super.beginTransaction();
            writableDatabase.execSQL("DELETE FROM `user_work`");
            writableDatabase.execSQL("DELETE FROM `generate_work`");
            super.setTransactionSuccessful();
        } finally {
            // This cleanup runs even if a delete throws. The transaction is ended and rolled back
            // unless it was marked successful, then a full WAL checkpoint is forced and its cursor
            // closed.
            super.endTransaction();
            writableDatabase.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite cannot run VACUUM inside a transaction, so it runs only when no outer
            // transaction is still open on this connection.
            if (!writableDatabase.inTransaction()) {
                writableDatabase.execSQL("VACUUM");
            }
        }
    }

    @Override
    public GenerateWorkDao getGenerateWorkDao() {
        GenerateWorkDao dao;
        // Double-checked lazy creation: a volatile read without the lock comes first, then a
        // re-check and creation under the instance lock, so all callers share one
        // GenerateWorkDao_Impl.
        if (this.generateWorkDao != null) {
            return this.generateWorkDao;
        }
        synchronized (this) {
            if (this.generateWorkDao == null) {
                this.generateWorkDao = new GenerateWorkDao_Impl(this);
            }
            dao = this.generateWorkDao;
        }
        return dao;
    }

    @Override
    public List<Migration> getAutoMigrations(@NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        // There are no auto-migrations; version changes rely only on the manual migrations
        // registered in AppDatabase.
        return Arrays.asList(new Migration[0]);
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // No auto-migration specs are required, so an empty set is returned.
        return new HashSet<Class<? extends AutoMigrationSpec>>();
    }

    @Override
    public UserWorkDao getWorkDao() {
        UserWorkDao dao;
        // Uses the same lazy, locked caching as getGenerateWorkDao, for the user_work DAO.
        if (this.workDao != null) {
            return this.workDao;
        }
        synchronized (this) {
            if (this.workDao == null) {
                this.workDao = new UserWorkDaoImpl(this);
            }
            dao = this.workDao;
        }
        return dao;
    }
}
