package com.test.conf.tool;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 *
 * @Description: To control the attribute of views.
 */
public class AttributeTool {
	public static final int MARGIN_LEFT = 0;
	public static final int MARGIN_TOP = 1;
	public static final int MARGIN_RIGHT = 2;
	public static final int MARGIN_BOTTOM = 3;
	
	/**
	 * set the width(or height) of this view as the width(or height) of current screen.
	 * @param view		the view to deal with.
	 * @param widthOrheight		tag to control it is setting the width (or height)
	 * @param newRequest		tag for new layout after setting
	 * @return		the width (or height) value in pixel
	 */
	public static final int SetSizeAsScreen(Activity act, View view, boolean widthOrheight, boolean newRequest){
		DisplayMetrics dm = new DisplayMetrics();   
		act.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int reValue = ( widthOrheight == true ? dm.widthPixels : dm.heightPixels );
		
		return (AttributeTool.SetSize(view, reValue, widthOrheight, newRequest)? reValue: 0);
	}

	/**
	 * to control the margin of this view.
	 * @param view		the view to deal with.
	 * @param margin		the new margin value, global pixel for all types, LEFT, UP...
	 * @param type		left, up, right, bottom, according to the MARGIN_* values in this class.
	 * @param newRequest		flag to determine if relayout view.
	 * @return		whether the operation is successful.
	 */
	public static final boolean SetMargin(View view, int margin, int type, boolean newRequest){
		if(view==null){
			LogTool.d("AttributeTool.SetMargin", "NULL pointer.");
			return false;
		}
		
		try{
			ViewGroup.LayoutParams lp = view.getLayoutParams();
			ViewGroup.MarginLayoutParams mlp;
			if(lp==null){
				mlp = new ViewGroup.MarginLayoutParams(view.getWidth(), view.getHeight());
			}
			else{
				mlp = (ViewGroup.MarginLayoutParams)lp;
			}
			switch(type){
			case MARGIN_LEFT:
				mlp.leftMargin = margin;
				break;
			case MARGIN_TOP:
				mlp.topMargin = margin;
				break;
			case MARGIN_RIGHT:
				mlp.rightMargin = margin;
				break;
			case MARGIN_BOTTOM:
				mlp.bottomMargin = margin;
				break;
			default:
				return false;
			}
			view.setLayoutParams(mlp);
			if(newRequest){
				view.requestLayout();
			}
			return true;
		}
		catch(Exception ex){
			LogTool.d("AttributeTool.SetMagin", "Exception:"+ex.getMessage());
			return false;
		}
	}

	/**
	 * to control the margin of view, set all the four margins.
	 * @param view		the view to deal with.
	 * @param left		the new left margin value.
	 * @param top		the top margin.
	 * @param right		the right margin.
	 * @param bottom		the bottom margin.
	 * @param newRequest		flag to determine if relayout view.
	 * @return		whether the operation is successful.
	 */
	public static final boolean SetMargin(View view, int left,  int top,  int right,  int bottom, boolean newRequest){
		if(view==null){
			Log.d("AttributeTool.SetMargin", "NULL pointer.");
			return false;
		}
		
		try{
			ViewGroup.LayoutParams lp = view.getLayoutParams();
			ViewGroup.MarginLayoutParams mlp;
			if(lp==null){
				mlp = new ViewGroup.MarginLayoutParams(view.getWidth(), view.getHeight());
			}
			else{
				mlp = (ViewGroup.MarginLayoutParams)lp;
			}
			mlp.setMargins(left, top, right, bottom);
			view.setLayoutParams(mlp);

			if(newRequest){
				view.requestLayout();
			}
			return true;
		}
		catch(Exception ex){
			LogTool.d("AttributeTool.SetMargin", "Exception:"+ex.getMessage());
			return false;
		}
	}

	/**
	 * to get the current margin of specified view.
	 * @param view		the view to deal with.
	 * @param type		left, up, right, bottom, according to the MARGIN_ values in this class.
	 * @return		corresponding direction's margin. 0 means 'not set' or failure.
	 */
	public static final int GetMagin(View view, int type){
		if(view==null){
			LogTool.d("AttributeTool.GetMagin", "NULL pointer.");
			return 0;
		}
		
		try{
			ViewGroup.MarginLayoutParams lp;
			
			lp = (ViewGroup.MarginLayoutParams)view.getLayoutParams();
			switch(type){
			case MARGIN_LEFT:
				return lp.leftMargin;
			case MARGIN_TOP:
				return lp.topMargin;
			case MARGIN_RIGHT:
				return lp.rightMargin;
			case MARGIN_BOTTOM:
				return lp.bottomMargin;
			}
			
		}
		catch(Exception ex){
			LogTool.d("AttributeTool.GetMagin", "Exception:"+ex.getMessage());
		}
		
		return 0;
	}

	/**
	 * to set the size of certain view, as width or height.
	 * @param view		the view.
	 * @param size		the new size, unit for pixels.
	 * @param widthOrheight		flag to decide we are setting the width dimension or height.
	 * @param newRequest		flag to decide if relayout the window.
	 * @return		whether set successfully.
	 */
	public static final boolean SetSize(View view, int size, boolean widthOrheight, boolean newRequest)
	{
		boolean returnValue = true;
		if(view==null){
			LogTool.d("AttributeTool.SetSize" ,"NULL pointer.");
			return false;
		}
		
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		if(lp == null){
			lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			if(widthOrheight){
				lp.width = size;
			}
			else{
				lp.height = size;
			}
		}else{
			if (widthOrheight) {
				lp.width = size;
			}
			else {
				lp.height = size;
			}
		}
		
		view.setLayoutParams(lp);
		if(newRequest){
			view.requestLayout();
		}
		
		return returnValue;
	}

	/**
	 * to set the size of certain view. BOTH width and height dimension.
	 * @param view		the view.
	 * @param width		new width.
	 * @param height		new height.
	 * @param newRequest		flag to decide if relayout the window.
	 * @return		whether set successfully.
	 */
	public static final boolean SetSize(View view, int width, int height, boolean newRequest){
		boolean returnValue = true;
		if(view==null){
			LogTool.d("AttributeTool.SetSize" ,"NULL pointer.");
			return false;
		}
		
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		if(lp == null){
			lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.width = width;
			lp.height = height;
		}else{
			lp.width = width;
			lp.height = height;
		}
		
		view.setLayoutParams(lp);
		if(newRequest){
			view.requestLayout();
		}
		
		return returnValue;
	}

	/**
	 * to set the size of certain view. BOTH width and height dimension.
	 *
	 * @param view the view
	 * @param width the new width
	 * @param height the new height
	 * @param weight the weight
	 * @param newRequest flag to decide if relayout the window
	 * @return whether set successfully
	 */
	public static final boolean SetSize(View view, int width, int height, float weight, boolean newRequest){
		boolean returnValue = true;
		if(view==null){
			LogTool.d("AttributeTool.SetSize" ,"NULL pointer.");
			return false;
		}

		ViewGroup.LayoutParams lp = view.getLayoutParams();
		if(lp == null){
			LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(width, height, weight);
			view.setLayoutParams(lp1);
		}else{
			// The copy takes the margins (and a LinearLayout's gravity) along with the size.
			LinearLayout.LayoutParams lp1 = lp instanceof LinearLayout.LayoutParams
					? new LinearLayout.LayoutParams((LinearLayout.LayoutParams) lp)
					: lp instanceof ViewGroup.MarginLayoutParams
					? new LinearLayout.LayoutParams((ViewGroup.MarginLayoutParams) lp) : new LinearLayout.LayoutParams(lp);
			lp1.width = width;
			lp1.height = height;
			lp1.weight = weight;
			view.setLayoutParams(lp1);
		}

		if(newRequest){
			view.requestLayout();
		}

		return returnValue;
	}
	
}
