/*
 * Binder interface for a remote service that returns an identifier string and whether it is
 * supported. Stub.Proxy wraps the service's IBinder and turns each call into a synchronous
 * transact. It writes the interface token, sends a fixed transaction code, rethrows any exception
 * the remote side wrote, then reads the reply. Both parcels are recycled in finally, even when
 * transact or the read throws.
 */
package oaid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IdSupplier extends IInterface {
    String getOAID() throws RemoteException;

    boolean isSupported() throws RemoteException;

    abstract class Stub extends Binder implements IdSupplier {
        public static final int DESCRIPTOR_CODE = 0;

        public static class Proxy implements IdSupplier {
            public IBinder remote;

            public Proxy(IBinder iBinder) {
                remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public String getOAID() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.bun.lib.MsaIdInterface");
                    // Transaction code 3 answers with a string, which getOAID returns.
                    remote.transact(3, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isSupported() throws RemoteException {
                boolean isSupported = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.bun.lib.MsaIdInterface");
                    remote.transact(1, data, reply, 0);
                    reply.readException();
                    // The reply is an int, and any nonzero value means supported.
                    if (0 != reply.readInt()) {
                        isSupported = true;
                    }
                    return isSupported;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
