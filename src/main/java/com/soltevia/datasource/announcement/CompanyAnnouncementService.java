/*
 * Fetches company announcements over HTTP and hands them back as AnnouncementData lists. Each
 * method builds a URL from LoaderLinksService and issues an asynchronous JSON GET through
 * TcVolleyService. On success the payload is parsed with
 * AnnouncementData.fillMyAnnouncementsArray, using TradeObjectsService for company names. On a
 * request error the callback receives an empty list.
 */
package com.soltevia.datasource.announcement;

import android.net.Uri;

import com.soltevia.datasource.core_data.LoaderLinksService;
import com.soltevia.datasource.core_data.TcVolleyService;
import com.soltevia.datasource.core_data.TradeObjectsService;
import com.soltevia.ui.list_selectors.ListSelector;

import java.util.ArrayList;

public class CompanyAnnouncementService {


    private final LoaderLinksService loaderLinksService;
    private final TcVolleyService tcVolleyService;
    private final TradeObjectsService tradeObjectsService;


    public CompanyAnnouncementService(LoaderLinksService loaderLinksService, TradeObjectsService tradeObjectsService, TcVolleyService tcVolleyService) {
        this.loaderLinksService = loaderLinksService;
        this.tradeObjectsService = tradeObjectsService;
        this.tcVolleyService = tcVolleyService;
    }


    /**
     * A failed request calls back with an empty list.
     */
    public void downloadLatestAnnouncements(String abbr, CompanyAnnouncementServiceCallback companyAnnouncementServiceCallback) {
        // The link service chooses the latest-news URL for the given market abbreviation.
        String url = loaderLinksService.getAnnouncementLatestNewsUrl(abbr);
        tcVolleyService.httpGetJsonObjectRequest(url,
                announcementJson ->
                        companyAnnouncementServiceCallback.response(AnnouncementData.fillMyAnnouncementsArray(announcementJson, tradeObjectsService)),
                error -> companyAnnouncementServiceCallback.response(new ArrayList<>())
                );
    }


    public void loadCompanyFilteredAnnouncement(ListSelector listSelector, CompanyAnnouncementServiceCallback companyAnnouncementServiceCallback) {
        String searchBaseUrl = loaderLinksService.getAnnouncementSearchUrl();
        // The market abbreviation comes from the trade object for the selected symbol, so the
        // symbol must be known to TradeObjectsService.
        String marketAbbr = tradeObjectsService.getTradeObject(listSelector.getSymbol()).getMarketAbbr();

        // The base URL is part of the format pattern, so it must not contain '%'. The keyword is
        // URL-encoded; the other selector values are inserted as returned.
        String url = String.format(searchBaseUrl + "&from_date=%s&to_date=%s&keyword=%s&symbol=%s&abbr=%s",
                listSelector.getFromDate(), listSelector.getToDate(), Uri.encode(listSelector.getWordKeySearch()), listSelector.getSymbol(), marketAbbr);
        // Results come back through the same callback either way: parsed and sorted rows on
        // success, an empty list on a request error.
        tcVolleyService.httpGetJsonObjectRequest(url,
                announcementJson ->
                        companyAnnouncementServiceCallback.response(AnnouncementData.fillMyAnnouncementsArray(announcementJson, tradeObjectsService)),
                error -> companyAnnouncementServiceCallback.response(new ArrayList<>())
        );
    }


    /**
     * One callback serves both outcomes, so an empty list cannot tell a failed request from a
     * search with no matches.
     */
    public interface CompanyAnnouncementServiceCallback {
        void response(ArrayList<AnnouncementData> announcementDatas);
    }
}
