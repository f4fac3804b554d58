/*
 * Slides a content view sideways to uncover a menu view. The two views are this LinearLayout's
 * first and second children. A Scroller runs each slide for 500 ms, and a Handler polls it every
 * 16 ms, moving the content by the scroller's current x. The static currentMenuState goes HIDDEN,
 * SHOWING, SHOWN, HIDING, then HIDDEN again, and MainActivity.isSlideMenuShowing is kept in step.
 * onMeasure sets the margins, and onLayout places the menu on the left or the right depending on
 * MainActivity.layot1.
 */
package com.norvitra.smartapps;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

public class MainLayout extends LinearLayout {
	
	/**
	 * A 16 ms polling period gives roughly 60 content moves per second during a slide.
	 */
	private static final int QUERY_INTERVAL = 16;
	private static final int SLIDING_DURATION = 500;
	
	/**
	 * Both margins are static, so all instances share them, and onMeasure overwrites them.
	 */
	private static int menuRightMargin = 15;
	
	
	private static int menuLeftMargin = 15;
	/**
	 * Static, so every instance and other classes see the same menu state.
	 */
	public static MenuState currentMenuState = MenuState.HIDDEN;
	
	
	private Scroller menuScroller = new Scroller(getContext(), new EaseInInterpolator());
	private Runnable menuRunnable = new MenuRunnable();
	private Handler menuHandler = new Handler();

	int prevX = 0;
	boolean isDragging = false;
	int lastDiffX = 0;

	public MainLayout(Context context) {
		super(context);
	}
	
	public MainLayout(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
	}
	

int mainLayoutWidth ;
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	    super.onMeasure(widthMeasureSpec, heightMeasureSpec); 
	    
	    mainLayoutWidth = MeasureSpec.getSize(widthMeasureSpec);

	    // A quarter of the width, multiplied before dividing: 1080 gives 270, and 1079 gives 269.
	    menuRightMargin = mainLayoutWidth * 25/100;
	    
	    menuLeftMargin = mainLayoutWidth * 25/100;
	}
	
	
	private View menu;
	private View content;
	private int contentXOffset;
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	
		// Assumes the menu is child 0 and the content is child 1. The menu starts out GONE.
		menu = getChildAt(0);
		content = getChildAt(1);
		
		content.setOnTouchListener(new OnTouchListener(){
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				return onContentTouch(view, event);
			}
		});
		
		menu.setVisibility(GONE);
		currentMenuState = MenuState.HIDDEN;
		MainActivity.isSlideMenuShowing = false;
	}
	
	  @Override
	    protected void onLayout(boolean changed, int l, int t, int r, int b) {
		  
		 // When layot1 is true, the menu fills the left side up to the right margin. Otherwise it
		 // starts after menuRightMargin and runs to the right edge.
		 if(MainActivity.layot1){
			 
			 // Changed layout params take effect on a later pass, while the layout() calls below
			 // place the views now.
			 if (changed) {
				   
				
		            LayoutParams contentLP = (LayoutParams) content.getLayoutParams();
		            contentLP.height = getHeight();
		            contentLP.width = getWidth();
		            
		            
		            LayoutParams menuLP = (LayoutParams) menu.getLayoutParams();
		            menuLP.height = getHeight();
		            menuLP.width =  getWidth()-menuRightMargin;
		            
		            
		        }
			 
			 menu.layout(l, t, r - menuRightMargin, b);
		       
			 // The content keeps its full width, shifted by contentXOffset, so a positive offset
			 // uncovers the left menu.
			 content.layout(l + contentXOffset, t, r + contentXOffset, b);
		        
		 } else {
			 
				
			 if (changed) {
				   
		            LayoutParams contentLP = (LayoutParams) content.getLayoutParams();
		            contentLP.height = getHeight();	            
		            contentLP.width = getWidth();
		            
		            LayoutParams menuLP = (LayoutParams) menu.getLayoutParams();
		            
		        }
			 
			 LayoutParams contentLP = (LayoutParams) content.getLayoutParams();
             contentLP.height = getHeight();
             contentLP.width = getWidth();
			   
			 menu.layout(l + menuRightMargin, t, r , b);
				
			 content.layout(l + contentXOffset, t, r + contentXOffset, b);
				 
		 }
	        
	    }

	public void toggleMenu() {
		
		
		// Toggles are ignored while a slide is running.
		if (currentMenuState == MenuState.HIDING || currentMenuState == MenuState.SHOWING) return;
		
		
		switch (currentMenuState) {
		
		
		case HIDDEN:
			MainActivity.isSlideMenuShowing = true;
			
			currentMenuState = MenuState.SHOWING;
			menu.setVisibility(VISIBLE);
			
			// Slides the content right by the menu's layout width. At width 1080 the margin is
			// 270, so the content moves 810 px.
			menuScroller.startScroll(0, 0, menu.getLayoutParams().width, 0, SLIDING_DURATION);
			
			break;
		case SHOWN:
			MainActivity.isSlideMenuShowing = false;
			currentMenuState = MenuState.HIDING;
			menuScroller.startScroll(contentXOffset, 0, -contentXOffset, 0, SLIDING_DURATION);
			break;
		}
		// Starts the polling loop that MenuRunnable keeps reposting.
		menuHandler.postDelayed(menuRunnable, QUERY_INTERVAL);
		invalidate();
		
	}
	
	public void toggleMenu1() {
		
		
		if (currentMenuState == MenuState.HIDING || currentMenuState == MenuState.SHOWING) return;
		
		
		switch (currentMenuState) {
		
		
		case HIDDEN:
			
			MainActivity.isSlideMenuShowing = true;
			
			currentMenuState = MenuState.SHOWING;
			menu.setVisibility(VISIBLE);
			int x = menu.getWidth();
			
			Log.e(getClass().getName(),"Starting scrolling "+ getWidth() +"context  "+ -menu.getWidth());
			
			// Slides the content left by the menu's width, uncovering a menu on the right side.
			menuScroller.startScroll(0, 0, -menu.getWidth(), 0, SLIDING_DURATION);
			Log.e(getClass().getName(),"Starting scrolling completed...");
			
			break;
		case SHOWN:
			
			MainActivity.isSlideMenuShowing = false;
			currentMenuState = MenuState.HIDING;
			
			Log.e(getClass().getName(),"Starting scrolling "+  -contentXOffset + "context  " + contentXOffset);
			
			menuScroller.startScroll(contentXOffset, 0, -contentXOffset, 0, SLIDING_DURATION);
			break;
		}
		
		menuHandler.postDelayed(menuRunnable, QUERY_INTERVAL);
		invalidate();
		
	}
	
	/**
	 * Moves the content by the difference between the scroller position and the stored offset, so
	 * the steps add up to the scroller position. For example, an offset of 100 with currX at 160
	 * moves it 60 and stores 160.
	 */
	private void adjustContentPosition(boolean isScrolling) {
	    int scrollerXOffset = menuScroller.getCurrX();
	    content.offsetLeftAndRight(scrollerXOffset - contentXOffset);	
	    contentXOffset = scrollerXOffset;
	    invalidate();
	    
	    
	    if (isScrolling) {
	    	menuHandler.postDelayed(menuRunnable, QUERY_INTERVAL);
	    	
	    } 
	    else {
	    	onMenuSlidingComplete();
	    }
	}
	
	/**
	 * The menu is set to GONE only after the hide slide ends, so it stays visible while the
	 * content moves back.
	 */
	private void onMenuSlidingComplete() {
		
		
		switch (currentMenuState) {
		case SHOWING:
			
			currentMenuState = MenuState.SHOWN;
			break;
		case HIDING:
			
			currentMenuState = MenuState.HIDDEN;
			menu.setVisibility(GONE);
			break;
		}
	}
	
	
	protected class MenuRunnable implements Runnable {
		@Override
		public void run() { 
			// computeScrollOffset updates currX and returns false once the slide is done, so the
			// last move reaches the end position.
			boolean isScrolling = menuScroller.computeScrollOffset();
			adjustContentPosition(isScrolling);
			
		}
	}
	protected class EaseInInterpolator implements Interpolator {
		@Override
		public float getInterpolation(float t) {
			// (t−1)^5+1 rises quickly and then levels off: t=0 gives 0, t=0.5 gives 0.96875, and
			// t=1 gives 1.
			return (float)Math.pow(t-1, 5)+ 1;
		}
	}
	
	
	

	public boolean isMenuShown() {		   
	    return currentMenuState == MenuState.SHOWN;
	}
	
	public static enum MenuState {
		HIDING, HIDDEN, SHOWING, SHOWN;
	}
	
	/**
	 * Returns false on every path, so touches on the content are never consumed here.
	 */
	public boolean onContentTouch(View view, MotionEvent event)
	{

		if(currentMenuState == MenuState.HIDING || currentMenuState == MenuState.SHOWING)
			return false;

		if(Data.Account.fromLogin){
			return false;
		}

		int posX=(int) event.getRawX();

		return false;

	}

}
