/*
 * Adds no members of its own; HomeActivity calls DB's static getConference through this name.
 */
package com.test.conf;

import com.test.conf.db.DB;

public class DBCall extends DB {
	
}
