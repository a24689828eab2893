/*
 * Shared base for the three agenda views: it fills the title bar with a room-filter button, a
 * search button and a centre switcher between the glance, session and location activities, and it
 * tells subclasses when the selected rooms change. Subclasses must call setContentView(layout,
 * focus index) to get this title bar. A change is detected in two ways: onResume compares the
 * cache's room list by reference with the last one shown, and the filter dialog's OK reports
 * directly. Both paths go through callRoomFilterChanged, which records the shown list and calls
 * the overridable onRoomFilterChanged.
 */
package com.test.conf.activity.agenda;

import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.test.conf.R;
import com.test.conf.activity.base.AgendaBaseActivity;
import com.test.conf.data.SessionCache;
import com.test.conf.dialog.RoomFilterDialog;
import com.test.conf.interfaces.SimpleCallBack;
import com.test.conf.tool.LogTool;
import com.test.conf.tool.StringTool;
import com.test.conf.tool.SwitchActivityTool;
import com.test.conf.tool.ToolToast;
import com.test.conf.view.TitleButtonCenter;

import java.util.ArrayList;

/**
 * Conference page subclass switching glance, location view activity base class.
 * 
 */
public class AgendaViewBaseActivity extends AgendaBaseActivity
{

    LinearLayout lineanLayoutViewBaseContent;

    /**
     * Calling parent class setContentView title configuration methods.
     */
    public void setContentView(int layoutResID, int focusTitleID)
    {
        super.setContentView(layoutResID);

        // Title configuration.
        // filter,filter icon,
        ImageView imageViewFilter = addTitleLeftImageView(R.drawable.navi_filter);
        imageViewFilter.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                onClickButtonFilter();
            }
        });

        // serach icon.
        ImageView imageViewSearch = addTitleRightImageView(R.drawable.navi_search);
        imageViewSearch.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                onClickButtonSearch();
            }
        });

        // No internal title text.
        setTitle(null);

        // Middle button.
        TitleButtonCenter buttonTitle = new TitleButtonCenter(this);
        // The position of each string here is the position the switcher passes back and the case
        // handled in onClickButtonTitleItem. The strings, the icons and focusTitleID must
        // therefore keep the order glance, session, location.
        final int[] titleResIDs = new int[]
        { R.string.agenda_conference_glance, R.string.agenda_conference_session, R.string.agenda_conference_location };
        buttonTitle.setData(titleResIDs, new int[]
        { R.drawable.agenda_glance, R.drawable.agenda_session, R.drawable.agenda_location }, focusTitleID);
        buttonTitle.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                onClickButtonTitleItem(position, titleResIDs);
            }
        });
        addTitleCenterView(buttonTitle);
    }

    /**
     * Shows a toast for a valid position, then starts the chosen view unless this activity already
     * is that view. For example, tapping position 1 in the session view only shows the toast. A
     * position outside 0 to 2 does nothing.
     */
    private void onClickButtonTitleItem(int position, int[] titleResIDs)
    {
        // Show which view is selected.
        if (titleResIDs != null && position >= 0 && position < titleResIDs.length)
        {
            int titleRes = titleResIDs[position];
            String msg = "Switch to conference view: " + StringTool.loadString(titleRes);
            ToolToast.ShowUIMsg(msg);
        }

        //According info:swtich activity.
        switch (position)
        {
        case 0:
            if (!(this instanceof AgendaGlanceActivity))
            {
                SwitchActivityTool.Switch(this, AgendaGlanceActivity.class);
            }
            break;
        case 1:
            if (!(this instanceof AgendaSessionActivity))
            {
                SwitchActivityTool.Switch(this, AgendaSessionActivity.class);
            }
            break;
        case 2:
            if (!(this instanceof AgendaLocationActivity))
            {
                SwitchActivityTool.Switch(this, AgendaLocationActivity.class);
            }
            break;
        default:
            break;
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        //Release dialog.
        if (mRoomFilterDialog != null)
        {
            mRoomFilterDialog.dismiss();
            mRoomFilterDialog = null;
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // SessionCache hands out a new room list after a filter OK or a sync, and the same list
        // otherwise: a new one (or none shown yet) means the shown sessions are stale, so notify
        // the subclass.
        ArrayList<String> rooms = SessionCache.getSelectedSessionRooms();
        // The != compares references, not contents, so a new list with the same rooms still
        // triggers a reload. mShownRooms is null until the first change, so the first resume
        // always reports one.
        if (mShownRooms == null || rooms != mShownRooms)
        {
            callRoomFilterChanged();
        }
    }

    protected void onClickButtonFilter()
    {
        // The dialog is built on first use and reused after that. Cancelling only hides it, so the
        // same instance shows again on the next tap.
        if (mRoomFilterDialog == null)
        {
            mRoomFilterDialog = new RoomFilterDialog(this);
            mRoomFilterDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
            {

                @Override
                public void onCancel(DialogInterface dialog)
                {
                    mRoomFilterDialog.hide();
                }
            });
            mRoomFilterDialog.setOnClickOKListener(new SimpleCallBack()
            {

                @Override
                public boolean CallFunction()
                {
                    callRoomFilterChanged();
                    return false;
                }
            });
        }
        mRoomFilterDialog.show();
    }
    
    private void callRoomFilterChanged()
    {
        // The list is stored before the callback so that the next onResume sees the same reference
        // and does not reload again. The flag is cleared afterwards, so only the first call passes
        // true.
        mShownRooms = SessionCache.getSelectedSessionRooms();
        onRoomFilterChanged(isFirstChanged);
        isFirstChanged = false;
    }
    
    /**
     * The default only logs. Subclasses override it to reload their data.
     */
    protected void onRoomFilterChanged(boolean isFirstChanged)
    {
        LogTool.d(this, "onRoomFilterChanged:" + isFirstChanged);
    }

    protected void onClickButtonSearch()
    {
        SwitchActivityTool.Switch(this, SearchConferenceProgramActivity.class);
    }

    // rooms currently shown.
    ArrayList<String> mShownRooms = null;
    // current filter box ,default is null.
    RoomFilterDialog mRoomFilterDialog = null;
    boolean isFirstChanged = true;

}
