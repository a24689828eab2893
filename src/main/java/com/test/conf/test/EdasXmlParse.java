/*
 * Converts a conference agenda XML asset into the app's agenda JSON and writes it to
 * agenda_ads.json. getJsonFromXml parses the asset with DOM, turns each session element into an
 * object through parseSessionSingleJson, and wraps them with the account's cid. Each session uses
 * helpers for its time range, room, description, chair and speaker fields, and its paper items,
 * and each paper gets its own numbered field list. Missing child elements come back as null
 * strings, which the helpers either skip or let into concatenated text. A toast reports success or
 * failure.
 */
package com.test.conf.test;

import android.content.Context;

import com.test.conf.data.AccountManager;
import com.test.conf.tool.FilePathUtility;
import com.test.conf.tool.FileUtility;
import com.test.conf.tool.LogTool;
import com.test.conf.tool.ToolToast;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class EdasXmlParse {
    public static boolean getJsonFromXml(Context c, String assetFileName) throws IOException,
            ParserConfigurationException, SAXException {

        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        DocumentBuilder builder = factory.newDocumentBuilder();
        // The stream is closed in the finally block even when parsing throws. Parse and IO
        // exceptions reach the caller, unlike the JSON and file errors that are caught below.
        InputStream is = c.getResources().getAssets().open(assetFileName);
        Document document;
        try {
            document = builder.parse(is);
        } finally {
            is.close();
        }

        Element root = document.getDocumentElement(); // 获得XML文档根元素

        // getElementsByTagName searches all descendants, so session elements at any depth are
        // collected in document order.
        NodeList sessionList = root.getElementsByTagName("session");

        try {
            JSONObject totalObject = new JSONObject();
            totalObject.put("cid", AccountManager.getCid());
            JSONArray array = new JSONArray();
            for (int i = 0; i < sessionList.getLength(); i++) {
                Element element = (Element) sessionList.item(i);
                JSONObject object = parseSessionSingleJson(element);
                // A session that failed partway comes back null and is left out.
                if (object != null) {
                    array.put(object);
                }
            }
            totalObject.put("session", array);
            String json = totalObject.toString();
            LogTool.d("getJsonFromXml:" + json);
            String jsonFile = FilePathUtility.GetProjectFilePath(c,
                    "agenda_ads.json", true);
            FileUtility.WriteFile(jsonFile, json.getBytes());
            ToolToast.ShowUIMsg("EDAS:Success to gen json from xml");
            return true;
        } catch (Exception e) {
            LogTool.e("getJsonFromXml:" + e + ":" + e.getMessage());
            ToolToast.ShowUIMsg("EDAS:Fail to gen json from xml");
        }
        return false;
    }

    /**
     * Returns the text of the first descendant with the given tag by joining the node values of
     * all its direct children, or null when it has no children. A child that is itself an element
     * has a null node value and adds the text "null". Example: <room>A</room> gives "A".
     */
    public static String getSubAttribute(Element ele, String nodeName) {
        String re = null;
        NodeList nodeList = ele.getElementsByTagName(nodeName);
        if (nodeList != null || nodeList.getLength() != 0) {
            Element tmpNode = (Element) nodeList.item(0);
            if (tmpNode != null) {
            	NodeList tmpList = tmpNode.getChildNodes();
                if (tmpList != null && tmpList.getLength() != 0) {
                	re = "";
                    for (int j = 0; j < tmpList.getLength(); j++) {
                        re += tmpList.item(j).getNodeValue();
                    }
                }
            }
        }
        return re;
    }

    // Converts one <session> element into an agenda session JSON object
    public static JSONObject parseSessionSingleJson(Element ele) {
        String sessiontitle = getSubAttribute(ele, "sessiontitle");
        String code = getSubAttribute(ele, "code");

        JSONObject object = new JSONObject();

        // Any exception below is logged and null is returned, so no partly filled object is kept.
        try {
            // stid is the same constant for every session built here.
            object.put("stid", 6L);
            object.put("cid", AccountManager.getCid());
            // A missing code or sessiontitle element shows up as the text "null" in the title; the
            // session is not skipped.
            object.put("title", code + ":" + sessiontitle);

            String date = getSubAttribute(ele, "date");
            String range = getSubAttribute(ele, "range");

            // date: "dd Month yyyy", range: "HH:mm-HH:mm"
            String[] dateSplit = date.split(" ");

            // Reorders the day, month name and year into year, two-digit month and day to match
            // the format in getTimeSeconds. A date with fewer than three space-separated parts
            // throws here and drops the session. An unknown month name yields null, so the time
            // string no longer parses.
            String dateNew = dateSplit[2] + " " + getMonthString(dateSplit[1]) + " " + dateSplit[0];//"yyyy MM dd"
            
            String[] rangeSplit = range.split("-");
            
            // Example: range "09:00-10:30" gives start "09:00 " and end "10:30 ", each followed by
            // the reordered date. A range with no hyphen has no second part and throws, which
            // drops the session.
            String startTimeString = rangeSplit[0] + " " + dateNew;//"HH:mm yyyy MM dd"
            String EndTimeString = rangeSplit[1] + " " + dateNew;//"HH:mm yyyy MM dd"
            
            // Both values are seconds, parsed in the device's default time zone. An unparseable
            // string gives Long.MIN_VALUE, and that value is still written.
            long startTime = getTimeSeconds(startTimeString);
            long endime = getTimeSeconds(EndTimeString);
            
            object.put("starttime", startTime);
            object.put("endtime", endime);

            String roomSimple = getSubAttribute(ele, "room");
            if (roomSimple != null) {
                String room = roomSimple + " hall";
                object.put("room", room);
            }
            String sessiondetails = getSubAttribute(ele, "sessiondetails");
            // An empty description is left out, not written as an empty string.
            if (sessiondetails != null && sessiondetails.length() > 0) {
                object.put("description", sessiondetails);
            }

            // getJsonFields and getItems can return null, and putting a null value into a
            // JSONObject removes the key, so those fields are then absent.
            object.put("sessiontemplatecontents", getJsonFields(ele));
            object.put("items", getItems(ele));

        } catch (Exception e) {
            LogTool.e("parseSessionSingleJson:" + e + ":" + e.getMessage());
            return null;
        }
        return object;
    }

    /**
     * Maps an English month name, matched exactly and with case, to its two-digit number. Any
     * other name returns null, and a null argument throws.
     */
    public static String getMonthString(String monthSource) {
        String re = null;
        if (monthSource.equals("January")) {
            re = "01";
        } else if (monthSource.equals("February")) {
            re = "02";
        } else if (monthSource.equals("March")) {
            re = "03";
        } else if (monthSource.equals("April")) {
            re = "04";
        } else if (monthSource.equals("May")) {
            re = "05";
        } else if (monthSource.equals("June")) {
            re = "06";
        } else if (monthSource.equals("July")) {
            re = "07";
        } else if (monthSource.equals("August")) {
            re = "08";
        } else if (monthSource.equals("September")) {
            re = "09";
        } else if (monthSource.equals("October")) {
            re = "10";
        } else if (monthSource.equals("November")) {
            re = "11";
        } else if (monthSource.equals("December")) {
            re = "12";
        }
        return re;
    }

    /**
     * Returns null when there is no papers element or the first one has no paper descendants,
     * which leaves "items" out.
     */
    public static JSONArray getItems(Element parentElement) {
        JSONArray arrayItems = null;
        Element elePapers = (Element) (parentElement.getElementsByTagName("papers").item(0));
        if (elePapers == null) {
            return null;
        }
        NodeList nodeListPaper = elePapers.getElementsByTagName("paper");
        if (nodeListPaper == null || nodeListPaper.getLength() == 0) {
            return null;
        }
        arrayItems = new JSONArray();

        // Each paper under the first papers element becomes one entry, in document order, through
        // getItemSingle.
        for (int i = 0; i < nodeListPaper.getLength(); i++) {
            Element element = (Element) nodeListPaper.item(i);
            JSONObject object = getItemSingle(element);
            if (element != null) {
                arrayItems.put(object);
            }
        }

        return arrayItems;
    }

    /**
     * Builds one paper item with its title and field list. A missing papertitle leaves the title
     * key out. On a JSON error the stack trace is printed and the partly filled object is still
     * returned.
     */
    public static JSONObject getItemSingle(Element element) {
        JSONObject object = new JSONObject();
        try {

            String papertitle = getSubAttribute(element, "papertitle");
            object.put("title", papertitle);
            object.put("itemtemplatecontents", getPaperJsonFields(element));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Collects the paper's fields as fid/content pairs with fixed ids 2 to 7 and skips any whose
     * source is missing. The result may be empty but is never null.
     */
    public static JSONArray getPaperJsonFields(Element ele) {
        JSONArray array = new JSONArray();

        final int FIELD_START = 2;// 开始时间
        String starttime = getSubAttribute(ele, "starttime");
        tryAddfieldSingle(FIELD_START, starttime, array);

        final int FIELD_END = 3;// 结束时间
        String endtime = getSubAttribute(ele, "endtime");
        tryAddfieldSingle(FIELD_END, endtime, array);

        final int FIELD_PAPER_ID = 4;// paperid
        String content = getSubAttribute(ele, "paperid");
        tryAddfieldSingle(FIELD_PAPER_ID, content, array);

        final int FIELD_TRACK_NAME = 5;// trackname
        String trackname = getSubAttribute(ele, "trackname");
        tryAddfieldSingle(FIELD_TRACK_NAME, trackname, array);

        final int FIELD_ABSTRACT = 6;// abstract
        String abstractT = getSubAttribute(ele, "abstract");
        tryAddfieldSingle(FIELD_ABSTRACT, abstractT, array);

        final int FIELD_AUTHOR = 7;// authors
        String author = getAuthorsString(ele);
        tryAddfieldSingle(FIELD_AUTHOR, author, array);

        return array;
    }

    /**
     * Appends one fid/content object when content is non-null. Returns false only when building
     * the object throws, and returns true both when the object was added and when content was
     * null.
     */
    private static boolean tryAddfieldSingle(int fid, String content, JSONArray array) {
        boolean re = true;
        if (content != null) {
            try {
                JSONObject objectSub = new JSONObject();
                objectSub.put("fid", fid);
                objectSub.put("content", content);
                array.put(objectSub);
            } catch (JSONException e) {
                re = false;
                LogTool.e("tryAddfieldSingle:" + e);
            }
        }
        return re;
    }

    /**
     * Each field has its own try block, so a JSON error in the chairs entry does not stop the
     * speaker entry. An empty result becomes null so the caller leaves the key out.
     */
    public static JSONArray getJsonFields(Element ele) {
        JSONArray array = new JSONArray();

        final int FIELD_CHAIRS = 1;
        try {
            String chairs = getChairsString(ele);
            if (chairs != null) {
                JSONObject objectSub = new JSONObject();
                objectSub.put("fid", FIELD_CHAIRS);
                objectSub.put("content", chairs);
                array.put(objectSub);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final int FIELD_SESSION_SPEAKER = 2;
        try {
            String sessionspeaker = getSubAttribute(ele, "sessionspeaker");
            if (sessionspeaker != null) {
                JSONObject objectSub = new JSONObject();
                objectSub.put("fid", FIELD_SESSION_SPEAKER);
                objectSub.put("content", sessionspeaker);
                array.put(objectSub);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return array.length() == 0 ? null : array;
    }

    /**
     * Joins every chair under the first chairs element as name(affiliation,country), separated by
     * "; ". Example: two chairs give "A(U,X); B(V,Y)". A missing part appears as "null". The
     * result is null both when there is no chairs element and when it holds no chair elements.
     */
    public static String getChairsString(Element ele) {
        Element chairs = (Element) (ele.getElementsByTagName("chairs").item(0));
        String re = null;
        if (chairs == null) {
            return re;
        }
        NodeList nodeListChair = chairs.getElementsByTagName("chair");
        if (nodeListChair.getLength() != 0) {
            re = "";
            for (int i = 0; i < nodeListChair.getLength(); i++) {
                Element element = (Element) nodeListChair.item(i);
                String name = getSubAttribute(element, "name");
                String affiliation = getSubAttribute(element, "affiliation");
                String country = getSubAttribute(element, "country");
                String chair = name + "(" + affiliation + "," + country + ")";
                if (i > 0) {
                    re += ("; ");
                }
                re += (chair);
            }
        }

        return re;
    }

    /**
     * Uses the same format and null rules as getChairsString, applied to author elements under the
     * first authors element.
     */
    public static String getAuthorsString(Element elemntParent) {
        Element authors = (Element) (elemntParent.getElementsByTagName("authors").item(0));
        String re = null;
        if (authors == null) {
            return re;
        }
        NodeList nodeListAuthor = authors.getElementsByTagName("author");
        if (nodeListAuthor.getLength() != 0) {
            re = "";
            for (int i = 0; i < nodeListAuthor.getLength(); i++) {
                Element element = (Element) nodeListAuthor.item(i);
                String name = getSubAttribute(element, "name");
                String affiliation = getSubAttribute(element, "affiliation");
                String country = getSubAttribute(element, "country");
                String author = name + "(" + affiliation + "," + country + ")";
                if (i > 0) {
                    re += ("; ");
                }
                re += (author);
            }
        }

        return re;
    }

    /**
     * Parses "HH:mm yyyy MM dd" in the default time zone and returns whole seconds since the
     * epoch. A parse failure is swallowed and returns Long.MIN_VALUE. A new formatter is made on
     * each call, so calls share no formatter state.
     */
    public static long getTimeSeconds(String timeString) {
        SimpleDateFormat df = new SimpleDateFormat("HH:mm yyyy MM dd");
        long re = Long.MIN_VALUE;
        try {
            Date date = df.parse(timeString);
            re = date.getTime() / 1000;
        } catch (ParseException e) {

        }
        return re;
    }
}
