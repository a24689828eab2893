/*
 * Sorts template fields by ascending orderid, treating a null argument as smaller.
 */
package com.test.conf.data;

import com.test.conf.db.data.SessionTemplateFields;

import java.util.Comparator;

public class SessionTemplateFieldsComparator implements Comparator<SessionTemplateFields> {

	@Override
	public int compare(SessionTemplateFields object1, SessionTemplateFields object2) {
		if (object1 == null)
			return -1;
		if (object2 == null)
			return 1;

		return (object1.orderid == object2.orderid) ? 0 : (object1.orderid > object2.orderid) ? 1 : -1;
  	}
}
