/*
 * Tab item that inflates a layout into itself, switches between a black-on-white and a
 * white-on-black look, and can show a count badge. Both constructors run init, which keeps the
 * inner views that setFocusStatus, setTextResId and refreshNbr later change. The badge starts
 * hidden.
 */
package com.test.conf.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.test.conf.R;
import com.test.conf.tool.AttributeTool;
import com.test.conf.tool.LayoutInflaterTool;

/**
 * 选项卡子项目
 */
public class MainTabItem extends LinearLayout {

    TextView textViewMain;
    RelativeLayout relativeLayoutCount;
    TextView textViewCount;
    LinearLayout linearLayoutMain;

    public MainTabItem(Context context) {
        super(context);
        init();
    }

    public MainTabItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        View view = LayoutInflaterTool.getView(getContext(), R.layout.main_tab_item);
        addView(view);

        linearLayoutMain = (LinearLayout) view.findViewById(R.id.linearLayoutMain);
        textViewMain = (TextView) view.findViewById(R.id.textViewMain);
        // Looked up from this layout rather than from the inflated view; the search still reaches
        // it because the inflated view was added as a child just above.
        relativeLayoutCount = (RelativeLayout) findViewById(R.id.relativeLayoutCount);
        textViewCount = (TextView) findViewById(R.id.textViewCount);
        relativeLayoutCount.setVisibility(GONE);
        AttributeTool.SetSize(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
    }

    public void setFocusStatus(boolean focuse) {
        if (focuse) {
            linearLayoutMain.setBackgroundColor(Color.BLACK);
            textViewMain.setTextColor(Color.WHITE);

        } else {
            linearLayoutMain.setBackgroundColor(Color.WHITE);
            textViewMain.setTextColor(Color.BLACK);
        }
    }

    public void setTextResId(int resId) {
        textViewMain.setText(resId);
    }

    /**
     * Hides the badge for zero or negative counts and caps the shown text at 99, so 150 shows "99"
     * and 7 shows "7".
     */
    public void refreshNbr(int nbr) {
        if (nbr <= 0) {
            relativeLayoutCount.setVisibility(GONE);
        } else {
            String show = String.valueOf(nbr > 99 ? 99 : nbr);
            textViewCount.setText(show);
            relativeLayoutCount.setVisibility(VISIBLE);
        }
    }
}
