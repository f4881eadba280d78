/*
 * Binder IPC contract with a single call, deliverMessage(payload, extras). Stub is the receiving
 * side: onTransact decodes an incoming Parcel and calls the subclass's deliverMessage. asInterface
 * gives callers either the local Stub itself or a proxy that packs the arguments into a Parcel and
 * transacts. Proxy and Stub must write and read in the same order: interface token, payload
 * string, an int presence flag, then the Bundle if present.
 */
package com.brinoto.jiemopush.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface JiemoPushReceiver extends IInterface {
    public void deliverMessage(String payload, Bundle extras) throws RemoteException;

    public static abstract class Stub extends Binder implements JiemoPushReceiver {
        private static final String DESCRIPTOR = "com.brinoto.jiemopush.aidl.JiemoPushReceiver";

        /**
         * Null in gives null out; when the binder lives in this process, queryLocalInterface
         * returns the Stub itself, so calls run directly without any parcelling.
         */
        public static JiemoPushReceiver asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof JiemoPushReceiver))) {
                return ((JiemoPushReceiver) iin);
            }
            return new JiemoPushReceiverProxy(obj);
        }

        public Stub() {
            // Registering under DESCRIPTOR is what lets queryLocalInterface in asInterface find
            // this object.
            this.attachInterface(this, DESCRIPTOR);
        }

        @Override public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
            switch (code) {
                // Answers a remote query for which interface this binder implements by writing the
                // descriptor.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_deliverMessage: {
                    // Checks the token the proxy wrote with writeInterfaceToken and throws
                    // SecurityException on a mismatch, before any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    Bundle _arg1;
                    // The flag written by the proxy: 1 means a Bundle follows in the parcel, 0
                    // means the caller passed null extras.
                    if ((0 != data.readInt())) {
                        _arg1 = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        _arg1 = null;
                    }
                    this.deliverMessage(_arg0, _arg1);
                    // Marks success so that the proxy's readException returns normally.
                    reply.writeNoException();
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class JiemoPushReceiverProxy implements JiemoPushReceiver {
            private IBinder mRemote;

            JiemoPushReceiverProxy(IBinder remote) {
                mRemote = remote;
            }

            @Override public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override public void deliverMessage(String payload, Bundle extras)
                throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(payload);
                    if ((extras != null)) {
                        _data.writeInt(1);
                        extras.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Flags 0 makes this a blocking call that waits for the remote onTransact to
                    // finish; readException then rethrows any exception reported by the remote
                    // side.
                    mRemote.transact(Stub.TRANSACTION_deliverMessage, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Both parcels come from a pool via obtain and are returned in finally, even
                    // when transact throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * First user-defined transaction code; proxy and Stub must use the same value for the call
         * to dispatch.
         */
        static final int TRANSACTION_deliverMessage = (IBinder.FIRST_CALL_TRANSACTION + 0);
    }
}
