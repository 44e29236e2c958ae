/*
 * Decodes nothing: decode only casts the model and wraps it in a FileResource, ignoring the
 * requested width, height and options.
 */
package filemodel;

import androidx.annotation.NonNull;

import java.io.File;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;

/**
 * Turns a File model into a resource that wraps the same file.
 */
public class FileDecoder implements ResourceDecoder<Object, File> {

    @Override
    public Resource<File> decode(@NonNull Object model, int width, int height, @NonNull Options options) {
        // The model must be a File, since handles accepts every model.
        File file = (File) model;
        return new FileResource(file);
    }

    @Override
    public boolean handles(@NonNull Object model, @NonNull Options options) {
        return true;
    }
}
