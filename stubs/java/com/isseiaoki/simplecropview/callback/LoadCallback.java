/* Working replacement for simplecropview's load callback (not served here): told when CropImageView has loaded its image or failed to. */
package com.isseiaoki.simplecropview.callback;

public interface LoadCallback {
    void onSuccess();

    void onError(Throwable e);
}
