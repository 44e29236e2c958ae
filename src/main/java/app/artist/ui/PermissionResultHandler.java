package app.artist.ui;

import android.content.Intent;

import log.Logger;
import function.ObjectConsumer;

/**
 * Receives the result of the permission request started from ModelFragment. The value must be a
 * Boolean.
 */
public final class PermissionResultHandler implements ObjectConsumer {

    public final ModelFragment fragment;

    public PermissionResultHandler(ModelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(Object o) {
        Boolean granted = (Boolean) o;
        if (granted) {
            Logger.info("#create-model#", "permissions granted.");
            // permissionGranted records the grant, so later menu picks in PermissionDialogListener
            // skip the request. Request code 2 matches the picker started there.
            fragment.permissionGranted = true;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            // open album
            fragment.startActivityForResult(intent, 2);
        } else {
            Logger.info("#create-model#", "permissions not granted.");
            fragment.permissionGranted = false;
        }
    }
}
