/*
 * Client side of a Binder interface that asks a remote service for an identifier string and a
 * tracking-limited flag. For each call, the proxy writes the interface token into a fresh request
 * Parcel and sends a synchronous transaction through the wrapped IBinder. It then rethrows any
 * exception the remote side recorded and reads the result: code 1 returns the string, and code 2
 * returns an int read as a boolean. Both Parcels are recycled in finally, so they go back to the
 * pool even when transact or readException throws.
 */
package opendevice.identifier;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IdentifierService extends IInterface {
   String getIdentifier() throws RemoteException;

   boolean isTrackingLimited() throws RemoteException;

   public abstract static class IdentifierServiceStub extends Binder implements IdentifierService {
      public static final int DEFAULT_VALUE = 0;

      public static class IdentifierServiceProxy implements IdentifierService {
         /**
          * The binder every transaction goes through; asBinder hands back this same object.
          */
         public IBinder remote;

         public IdentifierServiceProxy(IBinder remote) {
            this.remote = remote;
         }

         @Override
         public IBinder asBinder() {
            return this.remote;
         }

         @Override
         public boolean isTrackingLimited() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            boolean result;
            try {
               data.writeInterfaceToken("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
               // Flag 0 makes this a blocking two-way call, so reply is already filled when
               // transact returns.
               this.remote.transact(2, data, reply, 0);
               reply.readException();
               // The remote side writes the flag as an int, and any non-zero value means true.
               result = 0 != reply.readInt();
            } finally {
               reply.recycle();
               data.recycle();
            }

            return result;
         }

         @Override
         public String getIdentifier() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            String result;
            try {
               data.writeInterfaceToken("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
               this.remote.transact(1, data, reply, 0);
               reply.readException();
               result = reply.readString();
            } finally {
               reply.recycle();
               data.recycle();
            }

            return result;
         }
      }
   }
}
