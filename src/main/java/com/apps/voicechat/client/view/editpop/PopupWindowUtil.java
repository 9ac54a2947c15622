package com.apps.voicechat.client.view.editpop;

import android.view.View;

import com.apps.voicechat.client.view.ScreenViewUtil;

/**
 * Places a popup around a touch point and reports which side it opened to.
 */
public class PopupWindowUtil {
	//orientation
	public static int top_flag;
	public static int bottom_flag = 1<<1;
	public static int left_flag;
	public static int right_flag = 1<<0;
	
	
	/**
	 * Returns {x, y, flags}; the popup width and height come from an unconstrained measure of the
	 * content view.
	 */
	public static int[] calculatePopWindowPos(View anchorView, View contentView, int xInParent, int yInParent){
		
        int[] pos = new int[3];
        anchorView.getLocationOnScreen(new int[2]);
        anchorView.getHeight();
        final int screenHeight = ScreenViewUtil.getScreenHeight(anchorView.getContext());  
        final int screenWidth = ScreenViewUtil.getScreenWidth(anchorView.getContext());  
        contentView.measure(0, 0);
        int heightOfPopwindowContent = contentView.getMeasuredHeight();
        int widthOfPopwindowContent = contentView.getMeasuredWidth();
   
        // in the right half of the screen the popup opens to the left of the touch point
        pos[0] = xInParent;
        // E.g. a 1080 px wide screen with x = 700 and a 300 px popup gives pos[0] = 400 plus the
        // right flag.
        if(xInParent > screenWidth/2){
        	pos[0] -= widthOfPopwindowContent;
        	pos[2] |= right_flag;
        }
        // open upwards when the popup would run past the bottom of the screen
        pos[1] = yInParent;
        // E.g. a 1920 px tall screen with y = 1800 and a 400 px popup gives pos[1] = 1400 plus the
        // bottom flag.
        if(yInParent + heightOfPopwindowContent > screenHeight){
        	pos[1] = yInParent - heightOfPopwindowContent;
        	pos[2] |= bottom_flag;
        }
        return pos;
	}

}
