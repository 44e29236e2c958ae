package app.permission;

import android.content.pm.PackageManager;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * Stands in for RxPermissions (com.tbruyelle.rxpermissions2, not served): request() asks Android
 * for the permissions and emits once, true when all of them are granted.
 */
public class PermissionRequest {
    public static final AtomicInteger NEXT_KEY = new AtomicInteger();

    public final FragmentActivity activity;

    public PermissionRequest(FragmentActivity activity) {
        this.activity = activity;
    }

    public Observable<Boolean> request(String... permissions) {
        boolean granted = true;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (granted) {
            return Observable.just(true);
        }
        PublishSubject<Boolean> result = PublishSubject.create();
        ActivityResultLauncher<String[]>[] holder = new ActivityResultLauncher[1];
        holder[0] = activity.getActivityResultRegistry().register(
                "permission_request_" + NEXT_KEY.incrementAndGet(),
                new ActivityResultContracts.RequestMultiplePermissions(),
                (Map<String, Boolean> answers) -> {
                    holder[0].unregister();
                    boolean all = !answers.isEmpty();
                    for (Boolean answer : answers.values()) {
                        all &= Boolean.TRUE.equals(answer);
                    }
                    result.onNext(all);
                    result.onComplete();
                });
        return result.doOnSubscribe(d -> holder[0].launch(permissions));
    }
}
