/*
 * Lays out a day's subscribed sessions as absolutely positioned cell views inside a given
 * ViewGroup. The subscriptions are first split into columns so that neighbours within a column do
 * not conflict. Each one is then widened across the following columns it fits beside. Finally one
 * view per subscription is added, placed by start time and sized by duration. The public fields
 * set the cells' colours, border and text size and are read when each view is created.
 */
package com.test.conf.activity.agenda;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.test.conf.DBCall;
import com.test.conf.data.MyDate;
import com.test.conf.db.data.Session;
import com.test.conf.db.data.UserSubscribe;
import com.test.conf.tool.ControlGenTool;
import com.test.conf.tool.LogTool;

import java.util.ArrayList;

public class CalendarDayWeekTool
{
    public int textColor = Color.BLACK;
    public int borderColor = Color.BLACK;
    public int bkColor = Color.argb(255, 230, 255, 255);
    public int borderSize = 1;
    public int textSizeSP = 10;

    /**
     * Returns the smallest cell top in pixels, or Float.MAX_VALUE when there are no subscriptions.
     * Tops and heights are minutes since midnight times rowHeightForEachMinute.
     */
    public float initUserSubscribes(MyDate currentTime, ViewGroup viewGroup,
            View.OnClickListener onClickCellListener, int screenWidth, int initLeft,
            float rowHeightForEachMinute)
    {
        ArrayList<UserSubscribe> userSubsribes = DBCall.getUserSubscribesByTime(currentTime);
        int dataSize;
        float minTop = Float.MAX_VALUE;
        if (userSubsribes == null || (dataSize = userSubsribes.size()) == 0)
        {
            return minTop;
        }
        ArrayList<ArrayList<UserSubscribe>> dataGroups = new ArrayList<ArrayList<UserSubscribe>>(1);

        // Array list marked to check records treatment.
        ArrayList<Boolean> dataAdded = new ArrayList<Boolean>(dataSize);
        for (int i = 0; i < dataSize; i++)
        {
            dataAdded.add(false);
        }
        int addedSize = 0;
        UserSubscribe lastData = null;
        int nextID = 0;
        ArrayList<UserSubscribe> curGroup = new ArrayList<UserSubscribe>();
        // Each pass scans all records from index 0 and puts an unplaced one into the current group
        // when it does not conflict with the last record taken in that pass. Only that last record
        // is checked. Example with A, B, C where only A and B conflict: pass one takes A, skips B
        // and takes C; pass two takes B, giving groups [A, C] and [B]. The first unplaced record
        // of a pass is always taken, so every pass makes progress and the loop ends.
        while (addedSize < dataSize)
        {
            UserSubscribe curData = userSubsribes.get(nextID);
            boolean curAdded = dataAdded.get(nextID);
            if (!curAdded)
            {
                if (lastData == null)
                {
                    curGroup.add(curData);
                    lastData = curData;
                    addedSize++;
                    dataAdded.set(nextID, true);
                }
                else
                {
                    Session lastSession = lastData.session;
                    Session curSession = curData.session;
                    boolean isConflict = Session.isConflict(lastSession, curSession);
                    {
                        LogTool.e(isConflict + ":(" + lastSession.starttime + "," + lastSession.endtime
                                + ") - " + ":(" + curSession.starttime + "," + curSession.endtime + ") ");
                    }
                    if (!isConflict)
                    {
                        curGroup.add(curData);
                        lastData = curData;
                        addedSize++;
                        dataAdded.set(nextID, true);
                    }
                }
            }
            nextID++;
            if (nextID >= dataSize)
            {
                // One pass over all data done, start a new group.
                lastData = null;
                nextID = 0;
                dataGroups.add(curGroup);
                curGroup = new ArrayList<UserSubscribe>();
            }
        }
        // Adds the group still open when the loop stopped mid-pass. When a pass ended exactly at
        // the last index, the open group is empty and is skipped.
        if (curGroup != null && curGroup.size() > 0)
        {
            dataGroups.add(curGroup);
        }

        // Compute how many groups each item spans across.
        initClientAcross(dataGroups);
        // init control through datas.
        minTop = initCells(dataGroups, viewGroup, onClickCellListener, screenWidth, initLeft,
                rowHeightForEachMinute);
        return minTop;
    }

    /**
     * For each record in group i, counts the later groups it can share, starting at group i + 1.
     * With a single group nothing is widened.
     */
    private void initClientAcross(ArrayList<ArrayList<UserSubscribe>> dataGroups)
    {
        if (dataGroups == null)
        {
            return;
        }
        int groupSize = dataGroups.size();
        if (groupSize <= 1)
        {
            // no need cross.
            return;
        }
        // Loop all the data without intersection.
        for (int i = 0; i < groupSize; i++)
        {
            ArrayList<UserSubscribe> curGroup = dataGroups.get(i);
            int itemSize = curGroup.size();
            for (int j = 0; j < itemSize; j++)
            {
                UserSubscribe itemTemp = curGroup.get(j);
                initOneUserSubscribeClientAcross(dataGroups, itemTemp, i + 1);
            }
        }
    }

    private void initOneUserSubscribeClientAcross(
            ArrayList<ArrayList<UserSubscribe>> dataGroups,
            UserSubscribe curItem,
            int startGroup)
    {
        // Adds one column for each consecutive later group with no conflicting record and stops at
        // the first group that has one, so a span never skips a column. With groups [A, C] and [B]
        // where only A and B conflict, C gains one column and A gains none.
        int groupSize = dataGroups.size();
        for (int i = startGroup; i < groupSize; i++)
        {
            ArrayList<UserSubscribe> curGroup = dataGroups.get(i);
            int itemSize = curGroup.size();
            for (int j = 0; j < itemSize; j++)
            {
                UserSubscribe itemTemp = curGroup.get(j);
                Session lastSession = itemTemp.session;
                Session curSession = curItem.session;
                boolean isConflict = Session.isConflict(lastSession, curSession);
                if (isConflict)
                {
                    // has conflict,
                    return;
                }
            }
            curItem.client_across++;
        }

    }

    private float initCells(ArrayList<ArrayList<UserSubscribe>> dataGroups, ViewGroup viewGroup,
            View.OnClickListener onClickCellListener, int screenWidth, int initLeft,
            float rowHeightForEachMinute)
    {
        float minTop = Float.MAX_VALUE;
        if (dataGroups == null)
        {
            return minTop;
        }
        int groupSize = dataGroups.size();
        {
            LogTool.d("group size:" + groupSize);
        }
        if (groupSize == 0)
        {

            return minTop;
        }
        // groups not empty.
        float eachGroupWidth = screenWidth * 1F / groupSize;
        int width = (int) eachGroupWidth;
        int left = 0;
        // Loop all the dataes,draw control, set data set event.
        for (int i = 0; i < groupSize; i++)
        {
            ArrayList<UserSubscribe> curGroup = dataGroups.get(i);
            left = initLeft + (int) (i * eachGroupWidth);
            for (int j = 0; j < curGroup.size(); j++)
            {
                UserSubscribe userSubscribe = curGroup.get(j);
                Session session = userSubscribe.session;
                {
                    LogTool.d(session.starttime + ":" + session.title);
                }
                float top = 0;
                if (session.starttime != null)
                {
                    // Minutes since midnight of the start, in local time through the deprecated
                    // Date getters, scaled to pixels: 9:30 at 2 pixels per minute gives 570 × 2 =
                    // 1140. A missing start or end counts as 0.
                    top = (session.starttime.getHours() * 60 + session.starttime.getMinutes())
                            * rowHeightForEachMinute;
                }
                float bottom = 0;
                if (session.endtime != null)
                {
                    bottom = (session.endtime.getHours() * 60 + session.endtime.getMinutes())
                            * rowHeightForEachMinute;
                }

                int height = (int) (bottom - top);
                // Cell width is the column width times client_across, so a widened record covers
                // the free columns next to it.
                View view = ControlGenTool.getSessionView(userSubscribe.client_across * width, height, textColor,
                        left, (int) top, session.title, borderColor, bkColor,
                        borderSize, textSizeSP, Gravity.LEFT);
                // The tag carries the record, so the shared click listener can tell which cell was
                // tapped.
                view.setTag(userSubscribe);
                view.setOnClickListener(onClickCellListener);
                viewGroup.addView(view);

                if (top < minTop)
                {
                    minTop = top;
                }
            }
        }
        return minTop;
    }

}
