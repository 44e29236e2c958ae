/*
 * A Binder interface for fetching a device identifier by key from another process. Proxy wraps a
 * remote IBinder and turns each getDeviceId call into one synchronous transaction.
 */
package deviceid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IDeviceIdManager extends IInterface {

    String getDeviceId(String key) throws RemoteException;

    abstract class Stub extends Binder implements IDeviceIdManager {

        public static class Proxy implements IDeviceIdManager {

            public IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public String getDeviceId(String key) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The descriptor and transaction code 2 must match what the service side
                    // expects.
                    data.writeInterfaceToken("com.coolpad.deviceidsupport.IDeviceIdManager");

                    data.writeString(key);

                    remote.transact(2, data, reply, 0);
                    // Rethrows any exception the remote side wrote before the reply string is
                    // read.
                    reply.readException();

                    return reply.readString();
                } finally {
                    // Both pooled parcels are recycled even when the call throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        public static final int VERSION = 0;
    }
}
