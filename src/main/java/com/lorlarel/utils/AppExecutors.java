package com.lorlarel.utils;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * File Name : AppExecutors
 * <p>
 * Description : This is used to run disk work off the main thread, one task after the other.
 */
public class AppExecutors {

    private static AppExecutors sInstance;
    private final Executor diskIO;

    private AppExecutors(Executor diskIO) {
        this.diskIO = diskIO;
    }

    public static synchronized AppExecutors getInstance() {
        if (sInstance == null) {
            // A single thread, so disk tasks run one at a time, in the order they were handed in.
            sInstance = new AppExecutors(Executors.newSingleThreadExecutor());
        }
        return sInstance;
    }

    public Executor diskIO() {
        return diskIO;
    }
}
