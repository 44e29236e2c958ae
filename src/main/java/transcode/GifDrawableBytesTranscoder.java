/*
 * A Glide transcoder that turns a GifDrawable resource into a BytesResource holding the GIF's
 * encoded bytes, read from the drawable's data buffer. transcode reads that buffer only through
 * read-only views and wraps the resulting array. SafeArray records a backing array with its offset
 * and limit for the check that decides whether a copy is made.
 */
package transcode;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import com.bumptech.glide.load.resource.bytes.BytesResource;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

/**
 * Copies the raw GIF data held by the decoder into a byte array.
 */
public class GifDrawableBytesTranscoder implements ResourceTranscoder<GifDrawable, byte[]> {
    @Override
    @Nullable
    public Resource<byte[]> transcode(@NonNull Resource<GifDrawable> toTranscode, @NonNull Options options) {
        // A read-only view has its own position and limit, so reading it leaves the decoder's
        // buffer untouched.
        ByteBuffer buffer = toTranscode.get().getBuffer().asReadOnlyBuffer();
        SafeArray safeArray;
        if (!buffer.isReadOnly() && buffer.hasArray()) {
            safeArray = new SafeArray(buffer.array(), buffer.arrayOffset(), buffer.limit());
        } else {
            safeArray = null;
        }
        byte[] data;
        // The backing array is used directly only when it spans the whole buffer
        if (safeArray != null && safeArray.offset == 0 && safeArray.limit == safeArray.data.length) {
            data = buffer.array();
        } else {
            // A second view, so the position change below touches neither the decoder's buffer nor
            // buffer.
            ByteBuffer readOnlyBuffer = buffer.asReadOnlyBuffer();
            // Sized to the limit and read from position 0, so the copy covers the whole buffer
            // whatever its current position; a limit of 500 gives 500 bytes.
            data = new byte[readOnlyBuffer.limit()];
            ((Buffer) readOnlyBuffer).position(0);
            // get fills data completely and moves only this view's position, up to its limit.
            readOnlyBuffer.get(data);
        }
        return new BytesResource(data);
    }

    /**
     * A buffer's backing array with the range the buffer covers.
     */
    public static final class SafeArray {
        /**
         * The array behind the buffer; offset is where the buffer's content starts in it, and
         * limit is the buffer's limit.
         */
        public final byte[] data;
        public final int offset;
        public final int limit;

        public SafeArray(byte[] data, int offset, int limit) {
            this.data = data;
            this.offset = offset;
            this.limit = limit;
        }
    }
}
