package app.userwork;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.Objects;

@Entity(tableName = "user_work")
public final class UserWork {
    /**
     * Boxed so an unsaved instance can carry null. The list queries sort by this id in descending
     * order, so higher ids come first.
     */
    public @PrimaryKey(autoGenerate = true) Integer id;
    public String wid;
    public String title;
    /**
     * The DAO looks rows up and deletes them by url, but the entity declares no unique index on
     * it, so duplicate urls are possible.
     */
    public String url;
    public String author;
    public String tag;
    public String model;
    public String prompt;
    public String theme;
    public String ratio;
    public String resolution;
    /**
     * Being a primitive int, it cannot be null, so Room treats the column as NOT NULL; ColumnInfo
     * maps it to the column name involve_yellow.
     */
    public @ColumnInfo(name = "involve_yellow") int involveYellow;

    /**
     * Ten of these parameters are adjacent Strings, so swapping two of them compiles silently and
     * mixes up the fields.
     */
    public UserWork(final Integer id
            , final String wid
            , final String title
            , final String url
            , final String author
            , final String tag
            , final String model
            , final String prompt
            , final String theme
            , final String ratio
            , final String resolution
            , final int involveYellow) {
        this.id = id;
        this.wid = wid;
        this.title = title;
        this.url = url;
        this.author = author;
        this.tag = tag;
        this.model = model;
        this.prompt = prompt;
        this.theme = theme;
        this.ratio = ratio;
        this.resolution = resolution;
        this.involveYellow = involveYellow;
    }

    @Override
    public boolean equals(final Object o) {
        if(this == o) return true;
        if(!(o instanceof UserWork)){
            return false;
        }
        final UserWork work = (UserWork)o;
        // Objects.equals makes nulls match nulls; the int field is compared with == as the last
        // check.
        return Objects.equals(id, work.id)
               && Objects.equals(wid, work.wid)
                && Objects.equals(title, work.title)
                && Objects.equals(url, work.url)
                && Objects.equals(author, work.author)
                && Objects.equals(tag, work.tag)
                && Objects.equals(model, work.model)
                && Objects.equals(prompt, work.prompt)
                && Objects.equals(theme, work.theme)
                && Objects.equals(ratio, work.ratio)
                && Objects.equals(resolution, work.resolution)
                && involveYellow == work.involveYellow;
    }

    @Override
    public int hashCode() {
        // Uses the same 31-based folding, in the order equals uses. involveYellow is added as its
        // own value, so two instances that differ only there, with 0 and 1, have hashes exactly 1
        // apart.
        int result = id == null ? 0 : id.hashCode();
        result = 31*result + (wid == null ? 0 : wid.hashCode());
        result = 31*result + (title == null ? 0 : title.hashCode());
        result = 31*result + (url == null ? 0 : url.hashCode());
        result = 31*result + (author == null ? 0 : author.hashCode());
        result = 31*result + (tag == null ? 0 : tag.hashCode());
        result = 31*result + (model == null ? 0 : model.hashCode());
        result = 31*result + (prompt == null ? 0 : prompt.hashCode());
        result = 31*result + (theme == null ? 0 : theme.hashCode());
        result = 31*result + (ratio == null ? 0 : ratio.hashCode());
        result = 31*result + (resolution == null ? 0 : resolution.hashCode());
        result = 31*result + involveYellow;
        return result;
    }

    @Override
    public String toString() {
        // Labels the output Work( and prints involveYellow under its column name, ending for
        // example with involve_yellow=0).
        final StringBuilder builder = androidx.appcompat.app.ViewAndTextHelper.builderOf("Work(id=");
        builder.append(id).append(", ");
        builder.append("wid=");
        builder.append(wid).append(", ");
        builder.append("title=");
        builder.append(title).append(", ");
        builder.append("url=");
        builder.append(url).append(", ");
        builder.append("author=");
        builder.append(author).append(", ");
        builder.append("tag=");
        builder.append(tag).append(", ");
        builder.append("model=");
        builder.append(model).append(", ");
        builder.append("prompt=");
        builder.append(prompt).append(", ");
        builder.append("theme=");
        builder.append(theme).append(", ");
        builder.append("ratio=");
        builder.append(ratio).append(", ");
        builder.append("resolution=");
        builder.append(resolution).append(", ");
        builder.append("involve_yellow=");
        builder.append(involveYellow);
        return builder.append(')').toString();
    }
}
