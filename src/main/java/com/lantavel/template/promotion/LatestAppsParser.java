/*
 * Holds the result of one list download in public fields that callers read after parseXML returns.
 * The constructor picks the URL from the more_apps_links array by index. parseXML fetches that URL
 * over HTTP and walks it with a pull parser, filling the featured-app fields and the three
 * parallel lists. The call blocks on the network, so Android requires it to run off the main
 * thread.
 */
package com.lantavel.template.promotion;

import android.content.Context;
import android.util.Xml;

import com.lantavel.template.R;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Downloads the promo list and reads it into the fields MoreKeyboards shows. The list's form:
 * {@code <apps><one_app title graphic link/><app title icon link/>...</apps>}, where one_app, the
 * featured app, is optional and app repeats.
 */
public class LatestAppsParser {
    /**
     * Used for both connecting and reading, so a stalled server fails each stage after 15 seconds.
     */
    private static final int TIMEOUT_MS = 15000;

    /**
     * 1 when the list names a featured app, else 0.
     */
    public int oneAppExists = 0;
    public String oneTitle, onePromoGraphic, oneMarketLink;
    /**
     * Index i of the three lists describes one app, and the lists only grow together. A second
     * parseXML call appends to them rather than replacing them.
     */
    public ArrayList<String> appTitles = new ArrayList<String>();
    public ArrayList<String> appIconLinks = new ArrayList<String>();
    public ArrayList<String> appMarketLinks = new ArrayList<String>();
    private final String listUrl;

    /**
     * @param index the entry of the string array more_apps_links to download
     */
    public LatestAppsParser(Context context, int index) {
        listUrl = context.getResources().getStringArray(R.array.more_apps_links)[index];
    }

    /**
     * @throws IOException when the list cannot be downloaded
     * @throws XmlPullParserException when it is no such list
     */
    public void parseXML(Context context) throws IOException, XmlPullParserException {
        HttpURLConnection connection = (HttpURLConnection) new URL(listUrl).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        try {
            InputStream in = connection.getInputStream();
            XmlPullParser parser = Xml.newPullParser();
            // A null encoding lets the parser detect the encoding from the document.
            parser.setInput(in, null);
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                // Only start tags matter; text, end tags and the apps root are passed over, so
                // element nesting is never checked.
                if (event != XmlPullParser.START_TAG) continue;
                if ("one_app".equals(parser.getName())) {
                    oneAppExists = 1;
                    oneTitle = parser.getAttributeValue(null, "title");
                    onePromoGraphic = parser.getAttributeValue(null, "graphic");
                    // A missing attribute gives null, and a second one_app overwrites the first.
                    oneMarketLink = parser.getAttributeValue(null, "link");
                } else if ("app".equals(parser.getName())) {
                    appTitles.add(parser.getAttributeValue(null, "title"));
                    appIconLinks.add(parser.getAttributeValue(null, "icon"));
                    appMarketLinks.add(parser.getAttributeValue(null, "link"));
                }
            }
            in.close();
        } finally {
            connection.disconnect();
        }
    }
}
