/*
 * Declares the generate_work operations the database layer implements: read all rows or one by
 * taskId, delete all rows or those with a taskId, update by primary key, and insert with
 * replacement.
 */
package app.userwork;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface GenerateWorkDao {

    @Query("SELECT * FROM generate_work")
    List<GenerateWork> getAll();

    @Query("DELETE FROM generate_work")
    void deleteAll();

    @Query("SELECT * FROM generate_work WHERE taskId = :taskId")
    GenerateWork getByTaskId(final String taskId);

    @Query("DELETE FROM generate_work WHERE taskId = :taskId")
    void deleteByTaskId(final String taskId);

    @Update
    int update(final GenerateWork work);

    /**
     * With REPLACE, inserting a row whose id already exists overwrites that row; the returned long
     * is the SQLite rowid.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(final GenerateWork work);
}
