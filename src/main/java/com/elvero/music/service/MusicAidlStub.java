/*
 * Base Binder for the music service interface. It attaches itself under DESCRIPTOR and answers the
 * interface-descriptor query with that string. Every other transaction code falls through to
 * Binder's default handling.
 */
package com.elvero.music.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class MusicAidlStub extends Binder implements MusicAidl {
    private static final java.lang.String DESCRIPTOR = "com.elvero.music.service.MusicAidl";

    /** Construct the stub and attach it to the interface. */
    public MusicAidlStub() {
        // Attaching under DESCRIPTOR lets queryLocalInterface return this object to callers in the
        // same process.
        this.attachInterface(this, DESCRIPTOR);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        switch (code) {
            case INTERFACE_TRANSACTION: {
                reply.writeString(DESCRIPTOR);
                return true;
            }
        }
        return super.onTransact(code, data, reply, flags);
    }
}
