/*
 * Stands in for the Qiniu upload SDK's per-upload options (com.qiniu.android.storage); the app
 * passes none (null), so it holds nothing.
 */
package com.qiniu.android.storage;

/**
 * Qiniu's own class carries params, a MIME type, a progress handler and a cancellation signal.
 */
public final class UploadOptions {
}
