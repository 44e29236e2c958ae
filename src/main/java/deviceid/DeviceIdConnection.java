/*
 * Links a bound device id service to a DeviceIdClient. On connect it stores a usable OaidService
 * in the client and tells the client's callback; on disconnect it clears the service.
 */
package deviceid;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;

import app.oaid.OaidService;

public class DeviceIdConnection implements ServiceConnection {
    public final DeviceIdClient owner;

    public DeviceIdConnection(DeviceIdClient owner) {
        this.owner = owner;
    }

    @Override
    public synchronized void onServiceConnected(ComponentName className, IBinder service) {
        OaidService deviceIdInterface;
        DeviceIdClient deviceIdClient = this.owner;
        if (service == null) {
            deviceIdInterface = null;
        } else {
            // A local interface object is used directly when it is an OaidService; otherwise the
            // binder is wrapped in the stub's proxy, so calls go through binder transactions.
            IInterface localInterface = service.queryLocalInterface("org.repackage.com.zui.deviceidservice.IDeviceidInterface");
            if (localInterface == null || !(localInterface instanceof OaidService)) {
                deviceIdInterface = new OaidService.OaidServiceStub.OaidServiceProxy(service);
            } else {
                deviceIdInterface = (OaidService) localInterface;
            }
        }
        // Stored even when null, so a null binder leaves the client with no service.
        deviceIdClient.service = deviceIdInterface;
        DeviceIdClient.Callback callback = deviceIdClient.callback;
        if (callback != null) {
            // The callback gets a fixed status string and the client, from which it can read
            // service.
            callback.onResult("Deviceid Service Connected", deviceIdClient);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        this.owner.service = null;
    }
}
