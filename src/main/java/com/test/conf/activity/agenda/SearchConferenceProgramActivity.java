/*
 * Search screen over the whole conference program: it sets its own title and supplies the query
 * that the shared search base runs through DBCall.searchConferenceProgram for each search.
 */
package com.test.conf.activity.agenda;

import android.os.Bundle;

import com.test.conf.DBCall;
import com.test.conf.R;
import com.test.conf.db.data.SessionOrItem;

import java.util.ArrayList;

public class SearchConferenceProgramActivity extends SearchProgramBaseActivity
{

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setTitle(R.string.search_conference_program_title);
    }
    
    @Override
    protected ArrayList<SessionOrItem> realCallDBSearch(String searchWords)
    {
        return DBCall.searchConferenceProgram(searchWords);
    }
}
