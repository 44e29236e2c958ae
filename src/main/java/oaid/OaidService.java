/*
 * Declares a remote identifier service with a support check and an ID getter, plus a client-side
 * proxy that implements both by sending calls over a Binder. For each call the proxy writes an
 * interface token into a fresh request Parcel and sends it with a fixed transaction code through
 * the wrapped IBinder. It then rethrows any remote exception and reads the result from the reply
 * Parcel. Both Parcels are recycled on every exit path, including when transact or readException
 * throws.
 */
package oaid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

// 声明获取 OAID 的接口，继承自 IInterface
public interface OaidService  extends IInterface {
    boolean isSupport() throws RemoteException;
    String getOAID() throws RemoteException;
     abstract class OaidStub extends Binder implements OaidService {
        /**
         * Zero is the ordinary two-way transact flag, so the caller blocks until the reply Parcel
         * has been filled.
         */
        public  static  final int NO_CODE = 0;
        // 代理类：通过 Binder 向远程服务发送命令，并从返回的数据中读取结果
        public static class OaidProxy implements OaidService{
            public IBinder remote;

            public OaidProxy(IBinder iBinder) {
              this.remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public boolean isSupport() throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();  //数据的接收
                try {
                    parcel.writeInterfaceToken("com.asus.msa.SupplementaryDID.IDidAidlInterface");
                    remote.transact(1, parcel, reply, NO_CODE);
                    // Must come before reading the result, because a remote failure is written at
                    // the front of the reply and is rethrown here instead of being misread as
                    // data.
                    reply.readException();
                    // Any non-zero int counts as supported; zero means unsupported.
                    return reply.readInt()!=0;
                }finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public String getOAID() throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();  //数据的接收
                try {
                    parcel.writeInterfaceToken("com.asus.msa.SupplementaryDID.IDidAidlInterface");
                    remote.transact(3, parcel, reply, NO_CODE);  // 获取不到也返回
                    reply.readException();
                    return reply.readString();
                }finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }
        }
    }
}
