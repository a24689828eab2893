-- Builds src/main/assets/conf.sqlite (remove the old file first): sqlite3 src/main/assets/conf.sqlite < src/main/schema/conf.sql
PRAGMA user_version = 1;

CREATE TABLE conference (cid INTEGER, conf_title TEXT, conf_title_abb TEXT, conf_start INTEGER, conf_end INTEGER, conf_citys TEXT, timezone REAL, website TEXT, description TEXT, icon TEXT, launch_pic TEXT, keywords TEXT, create_time INTEGER, update_time INTEGER);
CREATE TABLE poster (pid INTEGER, cid INTEGER, pic TEXT, orderid INTEGER, nid INTEGER);

CREATE TABLE Session (sid INTEGER PRIMARY KEY, cid INTEGER, title TEXT, description TEXT, starttime INTEGER, endtime INTEGER, room TEXT, stid INTEGER);
CREATE TABLE SessionTemplate (stid INTEGER, cid INTEGER, name TEXT, itid INTEGER);
CREATE TABLE SessionTemplateFields (stid INTEGER, fid INTEGER, name TEXT, orderid INTEGER, is_detail INTEGER);
CREATE TABLE SessionTemplateContent (sid INTEGER, fid INTEGER, content TEXT);
CREATE TABLE Item (sid INTEGER, iid INTEGER, title TEXT);
CREATE TABLE ItemTemplate (itid INTEGER, name TEXT, cid INTEGER);
CREATE TABLE ItemTemplateFields (itid INTEGER, fid INTEGER, name TEXT, orderid INTEGER, is_detail INTEGER, width INTEGER);
CREATE TABLE ItemTemplateContent (sid INTEGER, iid INTEGER, fid INTEGER, content TEXT);
CREATE TABLE UserSubscribe (cid INTEGER, sid INTEGER, iid INTEGER, token TEXT, subscribe INTEGER, addtime INTEGER, alerttime INTEGER, upload INTEGER, PRIMARY KEY (cid, sid, iid));

CREATE TABLE Building (bid INTEGER, cid INTEGER, name TEXT, country TEXT, city TEXT, address TEXT, lon REAL, lat REAL, tel TEXT, website TEXT, info TEXT, banner TEXT);
CREATE TABLE FloorPlan (fpid INTEGER, bid INTEGER, pic TEXT, name TEXT, orderid INTEGER, distanceeachpixel REAL);
CREATE TABLE Room (rid INTEGER, room TEXT, address TEXT, info TEXT, pid INTEGER, bid INTEGER);
CREATE TABLE Position (pid INTEGER, fpid INTEGER, x REAL, y REAL, name TEXT, type INTEGER);
CREATE TABLE WifiPosition (cid INTEGER, wpid INTEGER, fpid INTEGER, x REAL, y REAL, ctime INTEGER);
CREATE TABLE WifiData (cid INTEGER, wpid INTEGER, bssid TEXT, ssid TEXT, level INTEGER);

CREATE TABLE News (nid INTEGER PRIMARY KEY ON CONFLICT REPLACE, cid INTEGER, title TEXT, ctime INTEGER, content TEXT, pic TEXT, piclow TEXT, topic TEXT, views INTEGER);
CREATE TABLE NewsRss (rid INTEGER, cid INTEGER, url TEXT);
CREATE TABLE Notification (nid INTEGER PRIMARY KEY ON CONFLICT REPLACE, cid INTEGER, title TEXT, ctime INTEGER, content TEXT, operate INTEGER, param TEXT, read INTEGER DEFAULT 0);
CREATE TABLE Contact (conid INTEGER, cid INTEGER, title TEXT, content TEXT, orderid INTEGER);
CREATE TABLE SocialMedia (cid INTEGER, name TEXT, picurl TEXT, url TEXT, orderid INTEGER);
CREATE TABLE Page (cid INTEGER, pid INTEGER, type INTEGER, url TEXT, text TEXT, pic TEXT);

CREATE TABLE Setting (key TEXT PRIMARY KEY, value TEXT);
CREATE TABLE UrlHistory (url TEXT PRIMARY KEY, title TEXT, addTime INTEGER);
