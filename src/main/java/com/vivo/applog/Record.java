package com.vivo.applog;

import android.content.ContentValues;

/**
 * A row RealCall can insert or update: it fills its column values and takes the inserted row id.
 */
public abstract class Record implements Item {
    /**
     * -1 until setId gives it the inserted row id.
     */
    protected int id = -1;

    @Override
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public abstract ContentValues fillValues(ContentValues values);
}
