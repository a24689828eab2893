/*
 * Loads all session and item templates through the table helpers and links each session template
 * to the item template with the same itid. Lookups by stid or itid are linear scans that return
 * the first match or null.
 */
package com.test.conf.db.data;

import com.test.conf.db.DBTableItemTemplate;
import com.test.conf.db.DBTableSessionTemplate;

import java.util.ArrayList;

public class ConferenceTemplate {

	public ArrayList<SessionTemplate> sessionTemplates;
	public ArrayList<ItemTemplate> itemTemplates;
	
	public static ConferenceTemplate getTemplate() {
		ConferenceTemplate conferenceTemplate = new ConferenceTemplate();
		conferenceTemplate.sessionTemplates = DBTableSessionTemplate.getSessionTemplates();
		conferenceTemplate.itemTemplates = DBTableItemTemplate.getItemTemplates();
		
		if( conferenceTemplate.sessionTemplates != null ) {
			for(SessionTemplate st : conferenceTemplate.sessionTemplates ) {
				st.itemTemplate = getItemTemplate(st, conferenceTemplate.itemTemplates);
			}
		}
		// Null only when both lists are null; if only one list is missing, a template is still
		// returned.
		if( conferenceTemplate.sessionTemplates == null && conferenceTemplate.itemTemplates == null ) {
			return null;
		}
		return conferenceTemplate;
	}
	

	
	public SessionTemplate getSessionTemplate(long stid) {
		if( this.sessionTemplates != null ) {
			for( SessionTemplate st : sessionTemplates) {
				if( st.stid == stid ) {
					return st;
				}
			}
		}
		return null;
	}

	public ItemTemplate getItemTemplate(long itid) {
		if( this.itemTemplates != null ) {
			for( ItemTemplate it : itemTemplates) {
				if( it.itid == itid ) {
					return it;
				}
			}
		}
		return null;
	}
	
	/**
	 * Returns the first item template whose itid equals the session's itid, or null when either
	 * input is null or nothing matches.
	 */
	private static ItemTemplate getItemTemplate(SessionTemplate st, ArrayList<ItemTemplate> datas ) {
		if( st == null || datas == null ) {
			return null;
		}
		for( ItemTemplate data : datas ) {
			if( data.itid == st.itid ) {
				return data;
			}
		}
		return null;
	}
}
