/*
 * Stores UserWork rows in the user_work table through Room. The constructor prepares the insert,
 * update and delete statements once. Each write binds its arguments and runs in its own
 * transaction, and pooled statements are released in finally blocks. bindWork and readWorks do the
 * column work for every method and must keep the same twelve-column order as the SQL strings.
 * Reads either run once on the calling thread (getAll, getByUrl) or are wrapped in LiveData that
 * queries again when Room's invalidation tracker reports a change to user_work.
 */
package app.userwork;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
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
import java.util.concurrent.Callable;

/**
 * The Room implementation of UserWorkDao, written the way GenerateWorkDao_Impl is (no annotation
 * processor runs). Every write runs in its own transaction; the LiveData queries re-run whenever
 * user_work changes.
 */
public final class UserWorkDaoImpl implements UserWorkDao {
    public final RoomDatabase database;

    public final EntityInsertionAdapter<UserWork> insertionAdapter;

    public final EntityDeletionOrUpdateAdapter<UserWork> updateAdapter;

    public final SharedSQLiteStatement deleteByUrlStatement;

    public final SharedSQLiteStatement deleteAllStatement;

    public UserWorkDaoImpl(final RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<UserWork>(database) {
            @Override
            public String createQuery() {
                // OR REPLACE means a row that breaks a uniqueness constraint is replaced instead
                // of making the insert fail.
                return "INSERT OR REPLACE INTO `user_work` (`id`,`wid`,`title`,`url`,`author`,`tag`,`model`,`prompt`,`theme`,`ratio`,`resolution`,`involve_yellow`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final UserWork value) {
                bindWork(statement, value);
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<UserWork>(database) {
            @Override
            public String createQuery() {
                // OR ABORT makes a constraint failure stop this statement and throw; there are
                // thirteen parameters, twelve for SET plus the id in WHERE.
                return "UPDATE OR ABORT `user_work` SET `id` = ?,`wid` = ?,`title` = ?,`url` = ?,`author` = ?,`tag` = ?,`model` = ?,`prompt` = ?,`theme` = ?,`ratio` = ?,`resolution` = ?,`involve_yellow` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final UserWork value) {
                bindWork(statement, value);
                // Parameter 13 is the WHERE key, the same id as parameter 1.
                if(value.id == null) {
                    // With a null id the WHERE becomes id = NULL, which matches no row, so update
                    // returns 0 for such a work.
                    statement.bindNull(13);
                } else {
                    statement.bindLong(13, value.id);
                }
            }
        };
        this.deleteByUrlStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM user_work WHERE url = ?";
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM user_work";
            }
        };
    }

    /** Binds the twelve columns in the order of the insert and update statements. */
    static void bindWork(final SupportSQLiteStatement statement, final UserWork value) {
        if(value.id == null) {
            statement.bindNull(1);
        } else {
            statement.bindLong(1, value.id);
        }
        // The array order fixes the parameter numbers: wid at index 0 goes to parameter 2, and
        // resolution at index 9 goes to parameter 11.
        final String[] texts = {value.wid, value.title, value.url, value.author, value.tag,
                value.model, value.prompt, value.theme, value.ratio, value.resolution};
        for (int i = 0; i < texts.length; i++) {
            if(texts[i] == null) {
                statement.bindNull(i + 2);
            } else {
                statement.bindString(i + 2, texts[i]);
            }
        }
        // involveYellow is a primitive, so parameter 12 is always bound and never NULL.
        statement.bindLong(12, value.involveYellow);
    }

    /** Reads every row of the cursor into a UserWork; columns are found by name. */
    static List<UserWork> readWorks(final Cursor _cursor) {
        // A missing column throws IllegalArgumentException here, before any row is read.
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final String[] names = {"wid", "title", "url", "author", "tag", "model", "prompt", "theme", "ratio", "resolution"};
        final int[] indices = new int[names.length];
        for (int i = 0; i < names.length; i++) {
            indices[i] = CursorUtil.getColumnIndexOrThrow(_cursor, names[i]);
        }
        final int _cursorIndexOfInvolveYellow = CursorUtil.getColumnIndexOrThrow(_cursor, "involve_yellow");
        // The list is sized from the row count up front.
        final List<UserWork> _result = new ArrayList<>(_cursor.getCount());
        while(_cursor.moveToNext()) {
            // A NULL id gives a null Integer instead of 0.
            final Integer _tmpId = _cursor.isNull(_cursorIndexOfId) ? null : _cursor.getInt(_cursorIndexOfId);
            final String[] v = new String[names.length];
            for (int i = 0; i < names.length; i++) {
                v[i] = _cursor.isNull(indices[i]) ? null : _cursor.getString(indices[i]);
            }
            // Read with no null check because the field is a primitive int.
            final int _tmpInvolveYellow = _cursor.getInt(_cursorIndexOfInvolveYellow);
            // Constructor arguments follow the names array: v[0] is wid and v[9] is resolution,
            // with id first and involve_yellow last.
            _result.add(new UserWork(_tmpId, v[0], v[1], v[2], v[3], v[4], v[5], v[6], v[7], v[8], v[9], _tmpInvolveYellow));
        }
        return _result;
    }

    private List<UserWork> queryWorks(final RoomSQLiteQuery _statement) {
        // false means the cursor is not copied, and null means no cancellation signal.
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            return readWorks(_cursor);
        } finally {
            // The cursor is closed even when readWorks throws.
            _cursor.close();
        }
    }

    /** A LiveData over user_work; the pooled query is released when the LiveData is collected. */
    private LiveData<List<UserWork>> liveWorks(final RoomSQLiteQuery _statement) {
        // The false argument runs the callable outside a transaction; Room calls it again after
        // each change to user_work while the LiveData has active observers.
        return this.database.getInvalidationTracker().createLiveData(new String[]{"user_work"}, false, new Callable<List<UserWork>>() {
            @Override
            public List<UserWork> call() {
                return queryWorks(_statement);
            }

            @Override
            protected void finalize() {
                // The query stays bound for as long as the LiveData lives, so it must not be
                // released anywhere else.
                _statement.release();
            }
        });
    }

    @Override
    public LiveData<List<UserWork>> getAllLiveData() {
        // Newest first, since rows are sorted by id in descending order.
        return liveWorks(RoomSQLiteQuery.acquire("SELECT * FROM user_work order by id desc", 0));
    }

    @Override
    public List<UserWork> getAll() {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM user_work order by id desc", 0);
        // Room throws here if the thread is inside a suspending transaction, where this blocking
        // call is not allowed.
        this.database.assertNotSuspendingTransaction();
        try {
            return queryWorks(_statement);
        } finally {
            _statement.release();
        }
    }

    @Override
    public LiveData<List<UserWork>> getLatest(final int limit) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM user_work order by id desc LIMIT ?", 1);
        // Example: getLatest(5) yields the five rows with the highest ids; in SQLite a negative
        // LIMIT means no limit.
        _statement.bindLong(1, limit);
        return liveWorks(_statement);
    }

    @Override
    public UserWork getByUrl(final String url) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM user_work WHERE url = ?", 1);
        if(url == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, url);
        }
        this.database.assertNotSuspendingTransaction();
        try {
            // Only the first row is returned; no matching row gives null.
            final List<UserWork> _rows = queryWorks(_statement);
            return _rows.isEmpty() ? null : _rows.get(0);
        } finally {
            _statement.release();
        }
    }

    @Override
    public void deleteByUrl(final String url) {
        this.database.assertNotSuspendingTransaction();
        // The compiled statement is shared and reused, so it has to be handed back in finally even
        // after a failure.
        final SupportSQLiteStatement _stmt = this.deleteByUrlStatement.acquire();
        // A null url binds NULL, and url = NULL matches nothing, so deleteByUrl(null) removes no
        // rows.
        if(url == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, url);
        }
        this.database.beginTransaction();
        try {
            // The number of deleted rows is not returned.
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            // If setTransactionSuccessful was not reached, endTransaction rolls back, so a failed
            // delete leaves the table unchanged.
            this.database.endTransaction();
            this.deleteByUrlStatement.release(_stmt);
        }
    }

    @Override
    public void deleteAll() {
        this.database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = this.deleteAllStatement.acquire();
        this.database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteAllStatement.release(_stmt);
        }
    }

    @Override
    public int update(final UserWork work) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // handle returns the number of rows updated, 0 when no row has the work's id.
            final int total = this.updateAdapter.handle(work);
            this.database.setTransactionSuccessful();
            return total;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public long insert(final UserWork work) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Returns the rowid of the inserted row, or -1 when nothing was inserted.
            final long rowid = this.insertionAdapter.insertAndReturnId(work);
            this.database.setTransactionSuccessful();
            return rowid;
        } finally {
            this.database.endTransaction();
        }
    }
}
