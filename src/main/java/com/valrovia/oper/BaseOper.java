/*
 * Base for the key-pad helpers: it holds the root layout, saved state and owning fragment that
 * subclasses use to find views and reach the activity.
 */
package com.valrovia.oper;

import android.os.Bundle;
import android.view.View;

import com.valrovia.fragment.BaseFragment;
import com.valrovia.view.RemoteActivity;

abstract public class BaseOper {

	protected View layout;
	protected Bundle savedInstanceState;
			
	protected BaseFragment fragment;

	public BaseOper(View layout, Bundle savedInstanceState, BaseFragment fragment) {
		super();
		this.layout = layout;
		this.savedInstanceState = savedInstanceState;
		this.fragment = fragment;
	}

	/**
	 * The cast requires that the fragment be hosted by a RemoteActivity.
	 */
	protected RemoteActivity getMainAcitvity() {
		return (RemoteActivity) fragment.getActivity();
	}

}
