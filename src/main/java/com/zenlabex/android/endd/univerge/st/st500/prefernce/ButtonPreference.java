/*
 * A preference whose row is always the inflated preference_iem4k_get_button layout in place of the
 * default preference view.
 */
package com.zenlabex.android.endd.univerge.st.st500.prefernce;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenlabex.android.endd.univerge.st.st500.R;

public class ButtonPreference extends Preference {

	public ButtonPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ButtonPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ButtonPreference(Context context) {
		super(context);
	}

	@Override
	protected View onCreateView(ViewGroup parent) {
		// The default view is built and then discarded. Because the layout is inflated with no
		// parent, its root's layout attributes are not applied.
		View view = super.onCreateView(parent);
		LayoutInflater layoutInflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = layoutInflater.inflate(R.layout.preference_iem4k_get_button,
				null);
		return view;
	}

}
