/*
 * Serves a caller-supplied list of fragments to a ViewPager, with one page for each list entry in
 * list order.
 */
package app.ui;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class FragmentsPagerAdapter extends FragmentStatePagerAdapter {

	/**
	 * The list is stored by reference, and the count and the items are read from it on every call,
	 * so it must not be null.
	 */
	public List<Fragment> fragments;

	public FragmentsPagerAdapter(@NonNull FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public int getCount() {
		return this.fragments.size();
	}

	@NonNull
	@Override
	public Fragment getItem(int i) {
		return this.fragments.get(i);
	}

	@Nullable
	@Override
	public CharSequence getPageTitle(int position) {
		// Defers to the base adapter, which returns null, so the pages have no titles.
		return super.getPageTitle(position);
	}

}
