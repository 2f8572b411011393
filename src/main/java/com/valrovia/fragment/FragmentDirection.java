/*
 * Inflates the direction layout from OperFactory, which must have a LinearLayout root for the
 * cast, and stores the oper OperFactory builds from that layout, the saved state and this
 * fragment.
 */
package com.valrovia.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.valrovia.util.OperFactory;

public class FragmentDirection extends BaseFragment {

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LinearLayout layout = (LinearLayout) inflater.inflate(OperFactory.getDirectionLayout(), null);
		setOper(OperFactory.getDirectionOper(layout, savedInstanceState, this));
		return layout;
	}
}
