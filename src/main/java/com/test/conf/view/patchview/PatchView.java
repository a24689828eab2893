/*
 * Builds a titled panel from the patch_view layout with header, content and footer containers,
 * plus a help area that starts hidden. After XML inflation, children declared with the header,
 * content or footer ids are moved into the matching containers; other code can add views through
 * the add methods. setHelpVisible fades the help area in or out. In the layout editor nothing is
 * inflated, so all container fields stay null.
 */
package com.test.conf.view.patchview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.test.conf.R;
import com.test.conf.tool.AttributeTool;
import com.test.conf.tool.LayoutInflaterTool;

/*
 * Child views declared in XML with the header/content/footer ids are moved
 * into the matching containers of the inflated layout.
 */
public class PatchView extends LinearLayout {
	ViewGroup relativeLayoutHeader;
	ViewGroup relativeLayoutContent;
	ViewGroup relativeLayoutFooter;
	TextView textViewTitle;
	ViewGroup relativeLayoutContentFooterHelp;
	ViewGroup linearLayoutHelp;
	TextView textViewHelp;

	public PatchView(Context context) {
		super(context);
		this.init();
	}

	public PatchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.init();
	}

	private void init() {
		// Skipped in the layout editor, which leaves every container field null.
		if (!isInEditMode()) {
			View view = LayoutInflaterTool.getView(getContext(),
					R.layout.patch_view);
			// The inflated layout becomes this view's first child, before any XML-declared
			// children are attached.
			this.addView(view);
			relativeLayoutHeader = (ViewGroup) this
					.findViewById(R.id.relativeLayoutHeader);
			textViewTitle = (TextView) this.findViewById(R.id.textViewTitle);
			relativeLayoutContentFooterHelp = (ViewGroup) this
					.findViewById(R.id.relativeLayoutContentFooterHelp);
			relativeLayoutContent = (ViewGroup) this
					.findViewById(R.id.relativeLayoutContent);
			relativeLayoutFooter = (ViewGroup) this
					.findViewById(R.id.relativeLayoutFooter);
			linearLayoutHelp = (ViewGroup) this
					.findViewById(R.id.linearLayoutHelp);
			textViewHelp = (TextView) this.findViewById(R.id.textViewHelp);
			// Help starts hidden; only setHelpVisible(true) makes it visible.
			linearLayoutHelp.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (!isInEditMode()) {
			// Walks children from the end because removing one shifts the indexes of later
			// children; counting down keeps the unvisited indexes valid.
			for (int i = this.getChildCount() - 1; i >= 0; i--) {
				View view = this.getChildAt(i);
				if (view != null) {
					switch (view.getId()) {
					case R.id.patch_view_header_id:
						if (view.getParent() == null
								|| view.getParent() != relativeLayoutHeader) {
							// A view can have only one parent, so it must be detached from this
							// layout before another container can take it.
							removeViewInLayout(view);
							relativeLayoutHeader.addView(view);
						}
						break;
					case R.id.patch_view_content_id:
						if (view.getParent() == null
								|| view.getParent() != relativeLayoutContent) {
							removeViewInLayout(view);
							relativeLayoutContent.addView(view);
						}
						break;
					case R.id.patch_view_footer_id:
						if (view.getParent() == null
								|| view.getParent() != relativeLayoutFooter) {
							removeViewInLayout(view);
							relativeLayoutFooter.addView(view);
						}
						break;
					// Children with other ids, including the inflated layout itself, stay where
					// they are.
					default:
						// Do nothing
						break;
					}
				}
			}
		}
	}

	public void addContentView(View aContentView) {
		// Fails with a NullPointerException if called on an instance built in the layout editor,
		// as do all the methods below.
		this.relativeLayoutContent.addView(aContentView);
	}

	public void addHeaderView(View aHeaderView) {
		this.relativeLayoutHeader.addView(aHeaderView);
	}

	public void addFooterView(View aFooterView) {
		this.relativeLayoutFooter.addView(aFooterView);
	}

	public void setTitle(int aTextResID) {
		this.textViewTitle.setText(aTextResID);
	}

	public void setTitle(String aText) {
		this.textViewTitle.setText(aText);
	}

	public void setHelp(int aTextResID) {
		this.textViewHelp.setText(aTextResID);
	}

	public void setHelp(String aText) {
		this.textViewHelp.setText(aText);
	}

	public boolean getHelpVisible() {
		return this.linearLayoutHelp.getVisibility() == View.VISIBLE;
	}

	public void setHelpVisible(boolean aIsVisible) {
		// Stop animation
		this.linearLayoutHelp.clearAnimation();
		long animationDuration = 1000;
		if (aIsVisible) {
			// The help area is sized from the container's current height, which is 0 if the view
			// has not been laid out yet.
			AttributeTool.SetSize(linearLayoutHelp,
					relativeLayoutContentFooterHelp.getHeight(), false, true);

			AlphaAnimation alpha = new AlphaAnimation(0.0F, 1.0F);
			alpha.setDuration(animationDuration);
			// fillAfter keeps the final alpha after the animation ends, so the faded-in view stays
			// opaque.
			alpha.setFillAfter(true);
			alpha.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					// Display this Help view in the animation start
					linearLayoutHelp.setVisibility(View.VISIBLE);
				}

				@Override
				public void onAnimationEnd(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}
			});
			this.linearLayoutHelp.startAnimation(alpha);

		} else {
			AlphaAnimation alpha = new AlphaAnimation(1.0F, 0.0F);
			alpha.setDuration(animationDuration);
			alpha.setFillAfter(true);
			alpha.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// Close this Help view in the animation end
					linearLayoutHelp.setVisibility(View.GONE);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}
			});
			this.linearLayoutHelp.startAnimation(alpha);
		}
	}

	public void setOnFooterClickListener(View.OnClickListener aClickListener) {
		this.relativeLayoutFooter.setOnClickListener(aClickListener);
	}

	public void setOnContentClickListener(View.OnClickListener aClickListener) {
		this.relativeLayoutContent.setOnClickListener(aClickListener);
	}
}
