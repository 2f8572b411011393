/*
 * Shows one full-screen popup at a time over a BaseActivity. showPopWindow closes the previous
 * popup, inflates the layout into a focusable PopupWindow, and then either shows it at once at the
 * anchor view or hands it to showDirect. showDirect polls on mHandler until the anchor has a
 * non-zero size. The showPopWindowDirect overloads all take the immediate path and fill in
 * R.id.main and R.style.ScaleFadeAnimation as defaults.
 */
package com.valrovia.util;

import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.valrovia.R;
import com.valrovia.view.BaseActivity;

public class BasePopUpManager{
	    
	    /**
	     * Created without a Looper argument, so it runs posted work on the thread that built this
	     * manager.
	     */
	    protected Handler mHandler = new Handler();
	    protected BaseActivity activity;
	    protected PopupWindow mPopupWindow;
	    protected LayoutInflater mInflater;	   
	    
	    public BasePopUpManager(BaseActivity currentActivity) {
	        this.activity = currentActivity;       
	        mInflater = LayoutInflater.from(activity);
	    }	   
	   
	    /**
	     * The field is cleared whether or not the popup is showing, so a popup still waiting for
	     * its anchor view is not shown later.
	     */
	    protected void closePopWindow() {
	    	if (mPopupWindow != null && mPopupWindow.isShowing()) {
	    		mPopupWindow.dismiss();
	    	}
	    	mPopupWindow = null;
	    }

	    /**
	     * @param rootId relative view id
	     */
	    protected View showPopWindow(int layoutId, int animationStyle,int rootId, boolean showDirect){      
	        closePopWindow();	       
	        View view = mInflater.inflate(layoutId, null);
	        mPopupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);	        
	        mPopupWindow.setFocusable(true);
	        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());

	        // Zero keeps the PopupWindow's default animation.
	        if(animationStyle!=0){
	        	mPopupWindow.setAnimationStyle(animationStyle);
	        }	      	        
	        
	        if(showDirect){
	        	showDirect(rootId);	        	
	        }else{
	        	// The anchor view only supplies the window token and parent; offsets of 0,0 from
	        	// the top left place the match-parent popup over the whole window.
	        	mPopupWindow.showAtLocation(activity.findViewById(rootId), Gravity.LEFT | Gravity.TOP,0,0);
	        }	    	            
	        return view;
	    }
	    
	    private void showDirect(final int rootId){
	    	   Runnable showPopWindowRunnable = new Runnable() {
			      @Override
			      public void run() {
			      // Shows the popup only once the anchor exists and is laid out; otherwise it
			      // reposts itself every F.POP_WINDOW_TEST_DELAY ms. For example, an anchor that
			      // is sized by the third pass is shown about 10 ms after the first check.
			      if (activity.findViewById(rootId)!=null 
			    		  && activity.findViewById(rootId).getHeight()>0
			    		  && activity.findViewById(rootId).getWidth()>0){
					      if(mPopupWindow != null){
					         mPopupWindow.showAtLocation(activity.findViewById(rootId), Gravity.LEFT | Gravity.TOP,0,0);
					      }
					      // Drops any other pending copy of this runnable so that polling stops.
					      mHandler.removeCallbacks(this);
			      }else{
			    	  mHandler.postDelayed(this, F.POP_WINDOW_TEST_DELAY);
			      }			         
			      }
			    };
			    // retries until the anchor view has been laid out
			    mHandler.postDelayed(showPopWindowRunnable, 0);
	    }
	    
	    protected View showPopWindowDirect(int layoutId, int animationStyle, int rootId) {
	    	return showPopWindow(layoutId, animationStyle, rootId, false);
	    }	    
	    
	   protected View showPopWindowDirect(int layoutId, int animationStyle) {
	    	return showPopWindow(layoutId, animationStyle, R.id.main, false);
	    }
	    
	    protected View showPopWindowDirect(int layoutId) {
	    	return showPopWindow(layoutId, R.style.ScaleFadeAnimation, R.id.main, false);
	    }
	   
}
