/*
 * Session view of the agenda: lists the sessions of the rooms chosen in the room filter, grouped
 * by the session cache, and opens a session or item screen when one is tapped. The base class
 * builds the title bar and calls onRoomFilterChanged on the first resume and on each later room
 * change, which reloads the adapter here.
 */
package com.test.conf.activity.agenda;

import android.os.Bundle;
import android.widget.ListView;

import com.test.conf.R;
import com.test.conf.activity.agenda.adapter.AgendaSessionAdapter;
import com.test.conf.data.MyDate;
import com.test.conf.data.SessionCache;
import com.test.conf.db.data.Item;
import com.test.conf.db.data.Session;
import com.test.conf.interfaces.SimpleInterface;
import com.test.conf.tool.ConfActivityTool;
import com.test.conf.tool.LogTool;
import com.test.conf.tool.TimeTool;

import java.util.ArrayList;
import java.util.Date;

public class AgendaSessionActivity extends AgendaViewBaseActivity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Index 1 puts the focus of the middle title button on the session entry, the second of
        // the three views the base class offers.
        setContentView(R.layout.activity_agenda_session, 1);
        
        // The listeners are field initializers, so they already exist here, and the adapter gets
        // them before it is attached to the list.
        mAdapter.setOnItemClickListener(onClickItemListener);
        mAdapter.setOnSessionClickListener(onClickSessionListener);
        
        listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(mAdapter);
        
        // Debug log of the local date formatting.
        long time = (new Date(113, 4, 17, 8, 0)).getTime();
        // The timestamp is fixed and built with the deprecated Date constructor, so the log shows
        // the same instant on every start. These lines only log and do not touch the list.
        MyDate d = TimeTool.getLocalDate(time);
        String dateStr = TimeTool.getLocalDateShortDate(d);
        String timeStr = TimeTool.getLocalDateShortTime(d);
        LogTool.e(d.toString() + ":" + dateStr + ":" + timeStr);
    }
    
    @Override
    protected void onRoomFilterChanged(boolean isFirstChanged)
    {
        super.onRoomFilterChanged(isFirstChanged);
        
        // Reload on every room change: the first onResume, the filter's OK, and an onResume after
        // another view changed the selected rooms or a sync.
        initData();
    }

    private void initData()
    {
        // Reads the current room selection on each call, then asks the cache for the grouped rows.
        // The rows come back as plain Objects and replace the adapter's data wholesale.
        ArrayList<String> rooms = SessionCache.getSelectedSessionRooms();
        ArrayList<Object> result = SessionCache.getSessionGroupsBySessions(rooms);
        mAdapter.setDatas(result);
    }

    AgendaSessionAdapter mAdapter = new AgendaSessionAdapter(this);
    ListView listView;
    
    SimpleInterface<Item> onClickItemListener = new SimpleInterface<Item>()
    {

        @Override
        public boolean CallFunction(Item obj)
        {
            // A null item is ignored. Otherwise its session and item ids pick the item screen.
            // Session clicks below use the same null guard.
            if(obj != null)
            {
                ConfActivityTool.switchToAItemActivity(obj.sid, obj.iid, AgendaSessionActivity.this);
            }
            return false;
        }
    };

    SimpleInterface<Session> onClickSessionListener = new SimpleInterface<Session>()
    {

        @Override
        public boolean CallFunction(Session obj)
        {
            if(obj != null)
            {
                ConfActivityTool.switchToASessionActivity(obj.sid, AgendaSessionActivity.this);
            }
            return false;
        }
    };
}
