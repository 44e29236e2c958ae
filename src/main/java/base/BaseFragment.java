/*
 * Gives subclass pages a fixed setup sequence. onAttach captures the host, and onCreateView
 * inflates the subclass's layout and calls the three hooks before returning the view. The hooks
 * run inside onCreateView, where getView() still returns null, so subclasses must use the view
 * passed to initView.
 */
package base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dorneto.ai.common.base.BaseActivity;

/**
 * Base page: inflates getLayoutId(), then runs initView(view), initData() and initListeners() in
 * that order (listeners use the views and the adapters the data step builds).
 */
public abstract class BaseFragment extends Fragment {
    // the host screen (both names are read by callers)
    public BaseActivity activity;
    /**
     * Set together with activity from the same object, so the two fields always hold the same
     * value.
     */
    public BaseActivity context;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A host that is not a BaseActivity leaves both fields null.
        if (context instanceof BaseActivity) {
            this.activity = (BaseActivity) context;
            this.context = (BaseActivity) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // With attachToRoot false the container only supplies layout params, and the fragment
        // manager adds the view itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        initView(view);
        initData();
        initListeners();
        return view;
    }

    @LayoutRes
    public abstract int getLayoutId();

    public void initView(View view) {
    }

    public void initData() {
    }

    public void initListeners() {
    }
}
