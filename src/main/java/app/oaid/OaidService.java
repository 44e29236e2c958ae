/*
 * Wraps a remote binder in a client-side proxy that asks a separate service for an OAID string and
 * for whether that is supported. Each call takes a fresh request parcel and writes the interface
 * token into it. It then sends the parcel under a fixed transaction code and rethrows any
 * exception the service wrote back. Finally it reads the single reply value and returns both
 * parcels to the pool. The proxy holds only the binder, so the two calls share no other state and
 * need no set order.
 */
package app.oaid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface OaidService extends IInterface {
    String getOAID() throws RemoteException;

    boolean isSupport() throws RemoteException;
    /**
     * Declares no transaction handling of its own here and serves as the holder for the proxy
     * class.
     */
    abstract class OaidServiceStub extends Binder implements OaidService {
        public static final int UNSET_CODE = 0;
        public static class OaidServiceProxy implements OaidService {

            public IBinder remote;

            public OaidServiceProxy(IBinder proxy) {
                this.remote = proxy;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public String getOAID() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.zui.deviceidservice.IDeviceidInterface");
                    // a failed transaction is not handled; the reply is read anyway
                    remote.transact(IBinder.FIRST_CALL_TRANSACTION, _data, _reply, 0);
                    // The reply starts with an exception header, so it must be read before the
                    // payload; otherwise readString would read the header instead of the result.
                    _reply.readException();
                    return _reply.readString();
                }finally {
                    // Both parcels came from Parcel.obtain, so they are recycled in finally even
                    // when transact or readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isSupport() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.zui.deviceidservice.IDeviceidInterface");
                    // a failed transaction is not handled; the reply is read anyway
                    remote.transact(IBinder.FIRST_CALL_TRANSACTION + 2, _data, _reply, 0);
                    _reply.readException();
                    // The flag arrives as an int: 0 maps to false, and any other value, for
                    // example 1, maps to true.
                    return _reply.readInt() != 0;
                }finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
