/*
 * Search screen over the user's own program: it sets its own title and supplies the query that the
 * shared search base runs through DBCall.searchMyProgram for each search.
 */
package com.test.conf.activity.agenda;

import android.os.Bundle;

import com.test.conf.DBCall;
import com.test.conf.R;
import com.test.conf.db.data.SessionOrItem;

import java.util.ArrayList;

public class SearchMyProgramActivity extends SearchProgramBaseActivity
{

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setTitle(R.string.search_my_program_title);
    }

    @Override
    protected ArrayList<SessionOrItem> realCallDBSearch(String searchWords)
    {
        return DBCall.searchMyProgram(searchWords);
    }

}
