/*
 * Carries one download progress sample, the bytes read so far and the total bytes, and can be
 * passed in a Parcel or serialized.
 */
package download;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class DownloadProgress implements Serializable, Parcelable {

    public long totalBytes; // 总大小
    public long readBytes; // 已经读取的大小
    public String url;

    public DownloadProgress(long totalBytes, long readBytes, String url) {
        this.totalBytes = totalBytes;
        this.readBytes = readBytes;
        // the url argument is not kept
        this.url = null;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special contents flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in this order, and the Parcel constructor must read them in the same
        // order: totalBytes, readBytes, url.
        dest.writeLong(this.totalBytes);
        dest.writeLong(this.readBytes);
        dest.writeString(this.url);
    }

    public DownloadProgress(Parcel in) {
        this.totalBytes = in.readLong();
        this.readBytes = in.readLong();
        this.url = in.readString();
    }

    /**
     * Lets Android rebuild instances from a Parcel through the Parcel constructor.
     */
    public static final Creator<DownloadProgress> CREATOR = new Creator<DownloadProgress>() {
        @Override
        public DownloadProgress createFromParcel(Parcel source) {
            return new DownloadProgress(source);
        }

        @Override
        public DownloadProgress[] newArray(int size) {
            return new DownloadProgress[size];
        }
    };
}
