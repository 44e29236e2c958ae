/*
 * Holds one row of the generate_work table as a mutable record of nine public fields. The DAO
 * implementation builds instances through the all-fields constructor when it reads rows back.
 * equals, hashCode and toString each cover every field, id included. As a result, value comparison
 * treats a stored row and an unsaved copy of it, whose id is still null, as different objects.
 */
package app.userwork;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.Objects;

@Entity(tableName = "generate_work")
public final class GenerateWork {
    /**
     * Boxed so a new row can go without an id; insert binds NULL and the database assigns one.
     */
    public @PrimaryKey(autoGenerate = true) Integer id;
    /**
     * The DAO looks rows up and deletes them by taskId, but the entity declares no unique index on
     * it, so several rows may share one value.
     */
    public String taskId;

    public String orderId;
    public Integer vendor;
    public String model;
    public String prompt;
    public String theme;
    public String ratio;
    public String resolution;

    /**
     * The argument order matches the order in which cursor columns are passed back when rows are
     * read. Swapping two of the String parameters would compile but mix up the fields.
     */
    public GenerateWork(final Integer id
            , final String taskId
            , final String orderId
            , final Integer vendor
            , final String model
            , final String prompt, final String theme, final String ratio, final String resolution) {
        this.id = id;
        this.taskId = taskId;

        this.orderId = orderId;
        this.vendor = vendor;
        this.model = model;
        this.prompt = prompt;
        this.theme = theme;
        this.ratio = ratio;
        this.resolution = resolution;
    }

    @Override
    public boolean equals(final Object o) {
        if(this == o) return true;
        if(!(o instanceof GenerateWork)){
            return false;
        }
        final GenerateWork work = (GenerateWork)o;
        // Objects.equals makes two nulls count as equal. Because id takes part, an instance no
        // longer matches its own copy taken before insert once the database assigns the id.
        return Objects.equals(id, work.id)
               && Objects.equals(taskId, work.taskId)
                && Objects.equals(orderId, work.orderId)
                && Objects.equals(vendor, work.vendor)
                && Objects.equals(model, work.model)
                && Objects.equals(prompt, work.prompt)
                && Objects.equals(theme, work.theme)
                && Objects.equals(ratio, work.ratio)
                && Objects.equals(resolution, work.resolution)
                ;
    }

    @Override
    public int hashCode() {
        // Folds each field into a 31-based polynomial in the same order equals checks them, with
        // null counting as 0. An object whose fields are all null hashes to 0; with only id = 2
        // set, the result is 2 multiplied by 31 eight times, in wrapping int arithmetic.
        int result = id == null ? 0 : id.hashCode();
        result = 31*result + (taskId == null ? 0 : taskId.hashCode());
        result = 31*result + (orderId == null ? 0 : orderId.hashCode());
        result = 31*result + (vendor == null ? 0 : vendor.hashCode());
        result = 31*result + (model == null ? 0 : model.hashCode());
        result = 31*result + (prompt == null ? 0 : prompt.hashCode());
        result = 31*result + (theme == null ? 0 : theme.hashCode());
        result = 31*result + (ratio == null ? 0 : ratio.hashCode());
        result = 31*result + (resolution == null ? 0 : resolution.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Prints name=value pairs separated by ", " and closes with ')'; a null field appears as
        // the text null.
        final StringBuilder builder = androidx.appcompat.app.ViewAndTextHelper.builderOf("GenerateWork(id=");
        builder.append(id).append(", ");
        builder.append("taskId=");
        builder.append(taskId).append(", ");
        builder.append("orderId=");
        builder.append(orderId).append(", ");
        builder.append("vendor=");
        builder.append(vendor).append(", ");
        builder.append("model=");
        builder.append(model).append(", ");
        builder.append("prompt=");
        builder.append(prompt).append(", ");
        builder.append("theme=");
        builder.append(theme).append(", ");
        builder.append("ratio=");
        builder.append(ratio).append(", ");
        builder.append("resolution=");
        builder.append(resolution);
        return builder.append(')').toString();
    }
}
