/*
 * Base for messages-tab screens; it records the messages tab tag so the shared bottom bar
 * highlights that tab.
 */
package com.test.conf.activity.base;

import android.os.Bundle;

import com.test.conf.activity.MainActivity;

public class MessagesBaseActivity extends MyBaseActivity {

    /**
     * Method onCreate.<br>
     * <b>如果要在基础类中做一些事情只能放在onCreate的开头,不能放在最后,不能放在setConentView之后;切记</b>
     * 
     * @param savedInstanceState Bundle
     * @see com.test.conf.activity.base.MyBaseActivity#onCreate(Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The tag is set first so that it is in place when setContentView parses the tabs and
        // marks the focused one.
        setTabTag(MainActivity.TAB_TAG_MESSAGES);
        super.onCreate(savedInstanceState);
    }

}
