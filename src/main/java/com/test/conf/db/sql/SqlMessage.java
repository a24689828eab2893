/*
 * Generates the messaging sample script by clearing five tables and then inserting social media
 * links, 100 news rows, two RSS feeds, 100 notifications and three contacts, all tied to CID. Rows
 * are appended to the shared SqlCreate buffer between prStart and prEnd, and the result is
 * returned and saved as SqlMessage.txt.
 */
package com.test.conf.db.sql;

import com.test.conf.db.data.Contact;
import com.test.conf.db.data.News;
import com.test.conf.db.data.NewsRss;
import com.test.conf.db.data.Notification;
import com.test.conf.db.data.SocialMedia;

import java.util.Date;

public class SqlMessage extends SqlCreate {

	public static String create() {

		prStart();

		// Deleting first makes a rerun of the script replace earlier rows instead of adding to
		// them.
		pr("delete from SocialMedia;");
		pr("delete from News;");
		pr("delete from NewsRss;");
		pr("delete from Notification;");
		pr("delete from Contact;");

		// SocialMedia
		pr(SocialMedia.toSql(CID, "Facebook", "http://www.iconpng.com/png/bubbles/facebook.png",
				"http://www.facebook.com/group.php?gid=8051572579", 0));
		pr(SocialMedia.toSql(CID, "Twitter", "http://www.iconpng.com/png/bubbles/twitter.png",
				"http://www.twitter.com", 1));
		pr(SocialMedia.toSql(CID, "LinkedIn", "http://www.iconpng.com/download/png/23640",
				"http://www.linkedin.com", 2));
		pr(SocialMedia.toSql(CID, "Weibo", "http://www.iconpng.com/download/png/23640", "http://www.weibo.com", 3));
		pr(SocialMedia.toSql(CID, "Weibo2", "http://www.iconpng.com/download/png/23640", "http://www.weibo.com", 3));
		pr(SocialMedia.toSql(CID, "Weibo3", "http://www.iconpng.com/download/png/23640", "http://www.weibo.com", 3));
		pr(SocialMedia.toSql(CID, "Weibo4", "http://www.iconpng.com/download/png/23640", "http://www.weibo.com", 3));

		// News
		long time = new Date(113, 4, 17, 8, 0).getTime();
		String[] newsPics = { "http://news.mydrivers.com/img/20081210/03053753.jpg",
				"http://news.mydrivers.com/pages/images/20050805091814_94362.jpg",
				"http://www.vrp3d.com/uploadfile/article/uploadfile/200712/20071203050139878.jpg" };

		for (int nid = 1; nid <= 100; nid++) {
			// Each row is one minute later than the last, starting at 8:01. For example, nid 59
			// gives 8:59, nid 60 rolls over to 9:00, and nid 100 ends at 9:40.
			time = new Date(113, 4, 17, 8 + nid / 60, nid % 60).getTime();

			// Pictures rotate by nid modulo 3, so nid 1 takes the second URL and nid 3 the first.
			// The same URL is passed for two fields.
			String pica = newsPics[nid % newsPics.length];
			pr(News
					.toSql(
							nid,
							CID,
							"News Title " + nid + " Title Title Title Title ",
							time,
							"Content about this news, "
									+ " Content about this news, "
									+ " Content about this news, "
									+ " Content about this news, "
									+ " Content about this news, "
									+ " Content about this news, "
									+ " Content about this news, "
									+ " Content about this news, "
									+ " Content about this news, "
									+ " Content about this news, "
									+ " Content about this news, "
									+ " Content about this news, "
									+ " Content about this news, "
									+ " Content about this news, "
									+ " Content about this news, " + " ", pica, pica, "News"));
		}

		// NewsRss
		long rssIndex = 0;
		// Pre-incrementing numbers the two feeds 1 and 2.
		pr(NewsRss.toSql(++rssIndex, CID, "http://tech.163.com/special/000944OI/headlines.xml"));
		pr(NewsRss.toSql(++rssIndex, CID, "http://tech.qq.com/web/webnews/rss_11.xml"));

		// Notification Message
		long time2 = 0;
		// Notifications follow the same minute-per-row schedule as the news, so a mid and a nid
		// with equal values share a time.
		for (int mid = 1; mid <= 100; mid++) {
			time2 = new Date(113, 4, 17, 8 + mid / 60, mid % 60).getTime();

			pr(Notification.toSql(mid, CID, "Notification Title " + mid + " Title Title Title Title ", time2,
					"Content about this Notification ", 0, ""));
		}

		// Contact
		long index = 0;
		int indexInList = 0;
		// Both index and indexInList pre-increment, so the three contacts get 1, 2 and 3 in each.
		pr(Contact.toSql(++index, CID, "Email", "info@conference.example", ++indexInList));
		pr(Contact.toSql(++index, CID, "Tel", "(0)55-501234", ++indexInList));
		pr(Contact.toSql(++index, CID, "Website", "Http://www.amd.com", ++indexInList));

		// The script is returned even when saving fails, because prEnd only logs write errors.
		return prEnd("SqlMessage.txt");
	}
}
