package com.activeandroid;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for ActiveAndroid's Model (not served by any registry): records are kept in memory
 * for the life of the process, which is all the app asks of them (save, then delete when done).
 */
public abstract class Model {

    private static final List<Model> sSaved = new ArrayList<Model>();
    private static long sNextId = 1;

    private Long mId;

    public final Long save() {
        synchronized (sSaved) {
            if (mId == null) {
                mId = sNextId++;
                sSaved.add(this);
            }
            return mId;
        }
    }

    public final void delete() {
        synchronized (sSaved) {
            sSaved.remove(this);
            mId = null;
        }
    }
}
