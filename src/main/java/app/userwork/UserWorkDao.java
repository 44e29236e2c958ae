/*
 * Declares the user_work operations: full listings with the newest id first, returned as a one-off
 * list or as LiveData, a capped latest listing, lookup and delete by url, delete all, update by
 * id, and an insert that replaces.
 */
package app.userwork;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface UserWorkDao {

    /**
     * The LiveData form runs the query again and emits a new list whenever Room sees user_work
     * change.
     */
    @Query("SELECT * FROM user_work order by id desc")
    LiveData<List<UserWork>> getAllLiveData();

    @Query("SELECT * FROM user_work order by id desc")
    List<UserWork> getAll();

    /**
     * limit caps the row count, so 5 gives the five highest ids; a negative limit means no upper
     * bound in SQLite.
     */
    @Query("SELECT * FROM user_work order by id desc LIMIT :limit")
    LiveData<List<UserWork>> getLatest(final int limit);

    /**
     * Returns the first matching row, or null when no row has this url.
     */
    @Query("SELECT * FROM user_work WHERE url = :url")
    UserWork getByUrl(final String url);

    @Query("DELETE FROM user_work WHERE url = :url")
    void deleteByUrl(final String url);

    @Query("DELETE FROM user_work")
    void deleteAll();

    @Update
    int update(final UserWork work);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(final UserWork work);
}
