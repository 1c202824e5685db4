/*
 * Keeps one lock-file path in a single shared instance; each setLockPath call replaces it.
 */
package com.alvotor.lock;

/**
 * Holds the path of the application's lock file.
 */
public class LockManager {

    private static volatile LockManager instance;

    private String lockPath;

    /**
     * Double-checked locking on the volatile field makes racing first calls share one instance.
     */
    public static LockManager getInstance() {
        if (instance == null) {
            synchronized (LockManager.class) {
                if (instance == null) {
                    instance = new LockManager();
                }
            }
        }
        return instance;
    }

    public final void setLockPath(String path) {
        this.lockPath = path;
    }
}
