package com.test.conf.activity.agenda;

import android.os.Bundle;

import com.test.conf.R;
import com.test.conf.activity.agenda.adapter.AgendaSessionOrItemAdapter;
import com.test.conf.activity.base.AgendaBaseActivity;
import com.test.conf.db.data.SessionOrItem;
import com.test.conf.interfaces.DataParamInterface;
import com.test.conf.interfaces.SimpleInterface;
import com.test.conf.tool.ToolToast;
import com.test.conf.view.ActivitySearchHelp;

import java.util.ArrayList;

/**
 * Shared search screen. Subclasses supply the query through realCallDBSearch, and the helper
 * passes each result to searchResult.
 */
public class SearchProgramBaseActivity extends AgendaBaseActivity
{

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search);

        // Set an back button, return to the previous screen with a user clicks.
        addTitleBackButton();

        mActivitySearchHelp.parse(this);
        // ActivitySearchHelp data load adapter.
        mActivitySearchHelp.setAdapter(mAdapter);
        // Use the adapter's item click listener for the result list.
        mActivitySearchHelp.setOnItemClickListener(mAdapter.getOnItemClickListener());
        // Runs the database search for the given words.
        mActivitySearchHelp.setOnDBInsideListenr(new DataParamInterface<String, ArrayList<SessionOrItem>>()
        {

            @Override
            public ArrayList<SessionOrItem> CallFunction(String param)
            {
                // The base query returns null, which searchResult treats as no results.
                return realCallDBSearch(param);
            }

        });
        // Handles the search results.
        mActivitySearchHelp.setOnOnDBFinishListenr(new SimpleInterface<ArrayList<SessionOrItem>>()
        {

            @Override
            public boolean CallFunction(ArrayList<SessionOrItem> obj)
            {
                searchResult(obj);
                return false;
            }
        });
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        // The search helper is released after the activity's own teardown.
        mActivitySearchHelp.onDestroy();
    }

    // Overridden by subclasses to run the actual search.
    protected ArrayList<SessionOrItem> realCallDBSearch(String searchWords)
    {
        return null;
    }

    private void searchResult(ArrayList<SessionOrItem> datas)
    {
        // setData still runs with datas, including null or empty, after the no-results toast.
        if (datas == null || datas.size() == 0)
        {
            ToolToast.ShowUIMsg(R.string.no_search_results);
        }
        mAdapter.setData(datas, null);
    }

    AgendaSessionOrItemAdapter mAdapter = new AgendaSessionOrItemAdapter(this, false);
    ActivitySearchHelp<ArrayList<SessionOrItem>> mActivitySearchHelp = new ActivitySearchHelp<ArrayList<SessionOrItem>>();
}
