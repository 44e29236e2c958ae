package filemodel;

import androidx.annotation.NonNull;

import java.io.File;

import decode.DataDecoder;
import decode.DecoderOptions;

import resource.DecodedResource;

/**
 * Turns a File model into a resource that wraps the same file.
 */
public class FileModelLoaderFactory implements DataDecoder {

    @Override
    public DecodedResource decode(@NonNull Object model, int width, int height, @NonNull DecoderOptions options) {
        // The model must be a File, since handles accepts every model.
        File file = (File) model;
        return new FileResource(file);
    }

    @Override
    public boolean handles(@NonNull Object model, @NonNull DecoderOptions options) {
        return true;
    }
}
