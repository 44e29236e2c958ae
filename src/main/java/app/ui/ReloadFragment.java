/*
 * Shows the status layout with a reload button whose click goes to a NavClickListener built from
 * this fragment. initView must run before initListeners, because the button it finds is used
 * there.
 */
package app.ui;

import android.view.View;
import android.widget.ImageView;

import app.artist.ui.NavClickListener;
import com.dorneto.ai.artist.R;
import base.BaseFragment;

/**
 * @describe 界面重新启动加载
 */
public class ReloadFragment extends BaseFragment
{
	public ReloadListener reloadListener;
	public ImageView reloadButton;

	@Override
	public int getLayoutId() {
		return R.layout.fragment_status;
	}

	@Override
	public void initView(View v) {
		reloadButton = v.findViewById(R.id.btn_reload);
	}

	@Override
	public void initListeners() {
		reloadButton.setOnClickListener(new NavClickListener(this, 7));
	}

	@Override
	public void initData() {

	}

	public interface ReloadListener {
		void onReload();
	}

}
