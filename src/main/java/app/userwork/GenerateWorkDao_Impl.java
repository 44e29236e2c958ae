/*
 * Implements the generate_work operations against a RoomDatabase. The constructor prepares
 * reusable statement objects once: an insertion adapter, an update adapter and two shared delete
 * statements, each binding fields into positional parameters. Every write runs in its own
 * transaction and commits only if setTransactionSuccessful is reached. Every read maps cursor
 * columns to fields by name and closes the cursor and query in finally. Each method first asserts
 * it is not running inside a suspending transaction.
 */
package app.userwork;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class GenerateWorkDao_Impl implements GenerateWorkDao {
    /**
     * Owns the connection and transactions; each adapter and statement below is created against
     * this same instance.
     */
    public final RoomDatabase database;

    /**
     * Reused for every insert; it binds the nine columns in the order the INSERT statement lists
     * them.
     */
    public final EntityInsertionAdapter<GenerateWork> insertionAdapter;

    /**
     * Reused by update; its handle call returns how many rows matched the WHERE clause.
     */
    public final EntityDeletionOrUpdateAdapter<GenerateWork> updateAdapter;

    /**
     * Shared statements are lent out with acquire and must come back through release, which both
     * delete methods do in finally.
     */
    public final SharedSQLiteStatement deleteByTaskIdStatement;

    public final SharedSQLiteStatement deleteAllStatement;

    public GenerateWorkDao_Impl(final RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<GenerateWork>(database) {
            @Override
            public String createQuery() {
                // The column list fixes the parameter numbers used by bind: id is 1, taskId 2, and
                // so on through resolution at 9.
                return "INSERT OR REPLACE INTO `generate_work` (`id`,`taskId`,`orderId`,`vendor`,`model`,`prompt`,`theme`,`ratio`,`resolution`) VALUES (?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final GenerateWork value) {
                if(value.id == null) {
                    statement.bindNull(1);
                } else {
                    // A set id, for example 5, makes OR REPLACE overwrite row 5 when it exists
                    // instead of adding a new row.
                    statement.bindLong(1, value.id);
                }
                if(value.taskId == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.taskId);
                }
                if(value.orderId == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.orderId);
                }
                if(value.vendor == null) {
                    statement.bindNull(4);
                } else {
                    // vendor is bound as an integer, unlike the text columns around it.
                    statement.bindLong(4, value.vendor);
                }
                if(value.model == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.model);
                }
                if(value.prompt == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.prompt);
                }
                if(value.theme == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, value.theme);
                }
                if(value.ratio == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, value.ratio);
                }
                if(value.resolution == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, value.resolution);
                }
            }
        };
        // deletion adapter is built but never kept
        new EntityDeletionOrUpdateAdapter<GenerateWork>(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `generate_work` WHERE `id` = ?";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final GenerateWork value) {
                if(value.id == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, value.id);
                }
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<GenerateWork>(database) {
            @Override
            public String createQuery() {
                // The id appears both in SET and in WHERE, so the statement has ten parameters;
                // the row is found by its id, and id is written back with that same value.
                return "UPDATE OR ABORT `generate_work` SET `id` = ?,`taskId` = ?,`orderId` = ?,`vendor` = ?,`model` = ?,`prompt` = ?,`theme` = ?,`ratio` = ?,`resolution` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final GenerateWork value) {
                if(value.id == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, value.id);
                }
                if(value.taskId == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.taskId);
                }
                if(value.orderId == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.orderId);
                }
                if(value.vendor == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindLong(4, value.vendor);
                }
                if(value.model == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.model);
                }
                if(value.prompt == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.prompt);
                }
                if(value.theme == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, value.theme);
                }
                if(value.ratio == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, value.ratio);
                }
                if(value.resolution == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, value.resolution);
                }
                // Parameter 10 repeats the id for the WHERE clause. A null id binds NULL there,
                // and since NULL equals nothing in SQL, no row is updated and handle returns 0.
                if(value.id == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindLong(10, value.id);
                }
            }
        };
        this.deleteByTaskIdStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Removes every row with the given taskId, which may be several rows because
                // taskId is not unique.
                return "DELETE FROM generate_work WHERE taskId = ?";
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM generate_work";
            }
        };
    }

    @Override
    public int update(final GenerateWork work) {
        // This check comes first in every method here; it throws if a suspending transaction is
        // already in progress.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // handle returns the number of rows changed, so 0 means no row had this id. If handle
            // throws, setTransactionSuccessful is skipped and endTransaction rolls the change
            // back.
            final int total = this.updateAdapter.handle(work);
            this.database.setTransactionSuccessful();
            return total;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public List<GenerateWork> getAll() {
        // The query has no placeholders, hence the argument count of 0; the pooled query object is
        // released in finally.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM generate_work", 0);
        this.database.assertNotSuspendingTransaction();
        // The null argument means no cancellation signal is passed to the query.
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            // Column positions are resolved by name once, before the loop; a missing column throws
            // instead of yielding -1.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskId");
            final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "orderId");
            final int _cursorIndexOfVendor = CursorUtil.getColumnIndexOrThrow(_cursor, "vendor");
            final int _cursorIndexOfModel = CursorUtil.getColumnIndexOrThrow(_cursor, "model");
            final int _cursorIndexOfPrompt = CursorUtil.getColumnIndexOrThrow(_cursor, "prompt");
            final int _cursorIndexOfTheme = CursorUtil.getColumnIndexOrThrow(_cursor, "theme");
            final int _cursorIndexOfRatio = CursorUtil.getColumnIndexOrThrow(_cursor, "ratio");
            final int _cursorIndexOfResolution = CursorUtil.getColumnIndexOrThrow(_cursor, "resolution");
            // Sizes the list to the row count; an empty table gives an empty list, not null.
            final List<GenerateWork> _result = new ArrayList<>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final Integer _tmpId;
                // isNull is checked first because getInt would turn NULL into 0; the boxed field
                // keeps the two apart.
                if(_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getInt(_cursorIndexOfId);
                }
                final String _tmpTaskId;
                if(_cursor.isNull(_cursorIndexOfTaskId)) {
                    _tmpTaskId = null;
                } else {
                    _tmpTaskId = _cursor.getString(_cursorIndexOfTaskId);
                }
                final String _tmpOrderId;
                if(_cursor.isNull(_cursorIndexOfOrderId)) {
                    _tmpOrderId = null;
                } else {
                    _tmpOrderId = _cursor.getString(_cursorIndexOfOrderId);
                }
                final Integer _tmpVendor;
                if(_cursor.isNull(_cursorIndexOfVendor)) {
                    _tmpVendor = null;
                } else {
                    _tmpVendor = _cursor.getInt(_cursorIndexOfVendor);
                }
                final String _tmpModel;
                if(_cursor.isNull(_cursorIndexOfModel)) {
                    _tmpModel = null;
                } else {
                    _tmpModel = _cursor.getString(_cursorIndexOfModel);
                }
                final String _tmpPrompt;
                if(_cursor.isNull(_cursorIndexOfPrompt)) {
                    _tmpPrompt = null;
                } else {
                    _tmpPrompt = _cursor.getString(_cursorIndexOfPrompt);
                }
                final String _tmpTheme;
                if(_cursor.isNull(_cursorIndexOfTheme)) {
                    _tmpTheme = null;
                } else {
                    _tmpTheme = _cursor.getString(_cursorIndexOfTheme);
                }
                final String _tmpRatio;
                if(_cursor.isNull(_cursorIndexOfRatio)) {
                    _tmpRatio = null;
                } else {
                    _tmpRatio = _cursor.getString(_cursorIndexOfRatio);
                }
                final String _tmpResolution;
                if(_cursor.isNull(_cursorIndexOfResolution)) {
                    _tmpResolution = null;
                } else {
                    _tmpResolution = _cursor.getString(_cursorIndexOfResolution);
                }
                // Arguments follow the constructor's parameter order, which the column reads above
                // mirror.
                final GenerateWork _item = new GenerateWork(_tmpId, _tmpTaskId, _tmpOrderId, _tmpVendor, _tmpModel, _tmpPrompt, _tmpTheme, _tmpRatio, _tmpResolution);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed before the query is released, on both the normal and the
            // exception path.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void deleteAll() {
        this.database.assertNotSuspendingTransaction();
        // The statement is acquired before the transaction starts and released only after
        // endTransaction, so a failing delete still returns it.
        final SupportSQLiteStatement _stmt = this.deleteAllStatement.acquire();
        this.database.beginTransaction();
        try {
            // The count of deleted rows is not used; the method returns nothing.
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteAllStatement.release(_stmt);
        }
    }

    @Override
    public long insert(final GenerateWork work) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Returns the rowid, which for an INTEGER PRIMARY KEY equals the id; for example, if
            // the database assigns 12 to a null id, the result is 12.
            final long rowid = this.insertionAdapter.insertAndReturnId(work);
            this.database.setTransactionSuccessful();
            return rowid;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void deleteByTaskId(final String taskId) {
        this.database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = this.deleteByTaskIdStatement.acquire();
        // A null taskId binds NULL, and since taskId = NULL is never true in SQL, nothing is
        // deleted.
        if(taskId == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, taskId);
        }
        // Binding happens before the transaction begins, so only the execution itself is inside
        // it.
        this.database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteByTaskIdStatement.release(_stmt);
        }
    }

    @Override
    public GenerateWork getByTaskId(final String taskId) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM generate_work WHERE taskId = ?", 1);
        // As with delete, a null taskId matches no row, so the method returns null.
        if(taskId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, taskId);
        }
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskId");
            final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "orderId");
            final int _cursorIndexOfVendor = CursorUtil.getColumnIndexOrThrow(_cursor, "vendor");
            final int _cursorIndexOfModel = CursorUtil.getColumnIndexOrThrow(_cursor, "model");
            final int _cursorIndexOfPrompt = CursorUtil.getColumnIndexOrThrow(_cursor, "prompt");
            final int _cursorIndexOfTheme = CursorUtil.getColumnIndexOrThrow(_cursor, "theme");
            final int _cursorIndexOfRatio = CursorUtil.getColumnIndexOrThrow(_cursor, "ratio");
            final int _cursorIndexOfResolution = CursorUtil.getColumnIndexOrThrow(_cursor, "resolution");
            final GenerateWork _result;
            // Only the first row is read. When several rows share the taskId, which one comes back
            // depends on SQLite's row order, and no match gives null.
            if(_cursor.moveToFirst()) {
                final Integer _tmpId;
                if(_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getInt(_cursorIndexOfId);
                }
                final String _tmpTaskId;
                if(_cursor.isNull(_cursorIndexOfTaskId)) {
                    _tmpTaskId = null;
                } else {
                    _tmpTaskId = _cursor.getString(_cursorIndexOfTaskId);
                }
                final String _tmpOrderId;
                if(_cursor.isNull(_cursorIndexOfOrderId)) {
                    _tmpOrderId = null;
                } else {
                    _tmpOrderId = _cursor.getString(_cursorIndexOfOrderId);
                }
                final Integer _tmpVendor;
                if(_cursor.isNull(_cursorIndexOfVendor)) {
                    _tmpVendor = null;
                } else {
                    _tmpVendor = _cursor.getInt(_cursorIndexOfVendor);
                }
                final String _tmpModel;
                if(_cursor.isNull(_cursorIndexOfModel)) {
                    _tmpModel = null;
                } else {
                    _tmpModel = _cursor.getString(_cursorIndexOfModel);
                }
                final String _tmpPrompt;
                if(_cursor.isNull(_cursorIndexOfPrompt)) {
                    _tmpPrompt = null;
                } else {
                    _tmpPrompt = _cursor.getString(_cursorIndexOfPrompt);
                }
                final String _tmpTheme;
                if(_cursor.isNull(_cursorIndexOfTheme)) {
                    _tmpTheme = null;
                } else {
                    _tmpTheme = _cursor.getString(_cursorIndexOfTheme);
                }
                final String _tmpRatio;
                if(_cursor.isNull(_cursorIndexOfRatio)) {
                    _tmpRatio = null;
                } else {
                    _tmpRatio = _cursor.getString(_cursorIndexOfRatio);
                }
                final String _tmpResolution;
                if(_cursor.isNull(_cursorIndexOfResolution)) {
                    _tmpResolution = null;
                } else {
                    _tmpResolution = _cursor.getString(_cursorIndexOfResolution);
                }
                _result = new GenerateWork(_tmpId, _tmpTaskId, _tmpOrderId, _tmpVendor, _tmpModel, _tmpPrompt, _tmpTheme, _tmpRatio, _tmpResolution);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // Closing and releasing in finally also covers the path where a column lookup throws.
            _cursor.close();
            _statement.release();
        }
    }
}
