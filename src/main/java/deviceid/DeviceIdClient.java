/*
 * Holds the state that DeviceIdConnection fills in: the bound OaidService, the ServiceConnection,
 * a context, and a callback told when the service connects.
 */
package deviceid;

import android.content.Context;
import android.content.ServiceConnection;

import app.oaid.OaidService;

public class DeviceIdClient {
    public Callback callback = null;
    public ServiceConnection connection;
    public Context context = null;
    public OaidService service;

    public interface Callback<T> {
        void onResult(T t, DeviceIdClient deviceIdClient);
    }
}
