/*
 * Base fragment holding the BaseOper that a subclass assigns through setOper.
 */
package com.valrovia.fragment;

import android.support.v4.app.Fragment;

import com.valrovia.oper.BaseOper;

public abstract class BaseFragment extends Fragment {
	protected BaseOper oper;

	public void setOper(BaseOper oper) {
		this.oper = oper;
	}

}
