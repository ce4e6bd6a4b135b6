/*
 * Fragment with no logic of its own that only inflates its layout as its view.
 */
package com.c1.yqb.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.c1.yqb.R;

/**
 * 我的关注：眼科
 */
public class AttentionOphthalmologyFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.fragment_attention_ophthalmology, container, false);
	}
}
