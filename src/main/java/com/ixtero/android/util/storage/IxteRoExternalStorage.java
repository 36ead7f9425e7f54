/*
 * Keeps one absolute root path for the SDK's files; init must run before getDirRoot, which throws
 * until then.
 */
package com.ixtero.android.util.storage;

import java.io.File;

/**
 * The SDK's storage root directory, set once at SDK init.
 */
public final class IxteRoExternalStorage {

    private static final IxteRoExternalStorage INSTANCE = new IxteRoExternalStorage();

    private volatile String root;

    private IxteRoExternalStorage() {
    }

    public static IxteRoExternalStorage get() {
        return INSTANCE;
    }

    /**
     * Sets the root (SDKOptions.sdkStorageRootPath, or the app's files dir) and creates it.
     */
    public void init(String rootPath) {
        File dir = new File(rootPath);
        if (!dir.exists()) {
            // mkdirs also creates missing parents; the path is recorded below whether or not it
            // succeeds.
            dir.mkdirs();
        }
        // Stored as an absolute path, so a relative rootPath is resolved against the process's
        // working directory.
        root = dir.getAbsolutePath();
    }

    /**
     * The root path, without a trailing separator: callers append "/name".
     *
     * @throws IllegalStateException before {@link #init(String)}
     */
    public String getDirRoot() {
        String r = root;
        if (r == null) {
            throw new IllegalStateException("IxteRoExternalStorage not initialized");
        }
        return r;
    }
}
