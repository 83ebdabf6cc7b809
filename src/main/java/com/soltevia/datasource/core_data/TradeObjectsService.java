package com.soltevia.datasource.core_data;

import com.soltevia.datasource.loaders.TradeObjectHttpLoaderService;
import com.soltevia.datasource.utils.EssentialDataLoader;
import com.soltevia.ui.market_details.MarketDetailsEvents;
import com.soltevia.ui.market_movers.MarketMoverType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds every trade object (categories and companies) of the loaded markets, indexed the ways the
 * screens need them. synchronousLoad fills it from the COMPANIES_CATEGORIES_LIST and
 * MARKET_DETAILED_QUOTE links, blocking the calling (background) thread.
 *
 * COMPANIES_CATEGORIES_LIST answers {"<ABB>": {"CATEGORY": [..], "COMPANY": [..]}, ..}; each entry
 * has TICKER, NAME, CATEGORY_ID, COMPANY_ID and MARKET_ID as strings (optional TAGS). A company
 * belongs to the category with its CATEGORY_ID; the category whose TICKER is the market's
 * GENERAL_INDEX is the general index. MARKET_DETAILED_QUOTE ({marketId} = MARKET_ID) answers an
 * array of entries with TICKER plus the fields TradeObject.updateTradeObjectFromHttp reads.
 */
public class TradeObjectsService {

    private final MultiMarketService multiMarketService;
    private final TradeObjectHttpLoaderService tradeObjectHttpLoaderService;

    // All keyed by market abbreviation, except the two by symbol / company id.
    public final Map<String, TradeObject> allTradeObjectsBySymbolMap = Collections.synchronizedMap(new LinkedHashMap<>());
    public final Map<String, List<Company>> marketsCompanyMap = new ConcurrentHashMap<>();
    public final Map<String, List<Category>> marketsCategoriesMap = new ConcurrentHashMap<>();
    public final Map<String, List<Category>> marketCategoriesWithoutGeneralIndexMap = new ConcurrentHashMap<>();
    // Same as above with an "all companies" entry first.
    public final Map<String, List<Category>> allMarketCategoriesWithoutGeneralIndexMap = new ConcurrentHashMap<>();
    public final Map<String, List<TradeObject>> marketsTradeObjectAllCompaniesMap = new ConcurrentHashMap<>();
    public final Map<String, List<TradeObject>> tradeObjectMarketWatchMap = new ConcurrentHashMap<>();
    public final Map<String, Map<MarketMoverType, MoversCompanies>> moversCompaniesMap = new ConcurrentHashMap<>();
    private final Map<String, Category> generalIndexMap = new ConcurrentHashMap<>();
    private final Map<String, Company> companiesByIdMap = new ConcurrentHashMap<>();

    public TradeObjectsService(MultiMarketService multiMarketService, TradeObjectHttpLoaderService tradeObjectHttpLoaderService) {
        this.multiMarketService = multiMarketService;
        this.tradeObjectHttpLoaderService = tradeObjectHttpLoaderService;
    }

    /**
     * Loads the trade objects of every market in the loader's response (already parsed by
     * MultiMarketService). Optional COMPANY_FLAGS of the response: [{"SYMBOL": .., "FLAG": ..}].
     */
    public void synchronousLoad(JSONObject response) throws JSONException, ExecutionException, InterruptedException {
        JSONObject marketsJson = tradeObjectHttpLoaderService.loadTradeObjects(multiMarketService.marketInformationMap.keySet());

        Map<String, TradeObject> bySymbol = new LinkedHashMap<>();
        clearMaps();
        for (MarketInformation marketInformation : multiMarketService.marketInformationMap.values()) {
            String marketAbbr = marketInformation.marketAbbreviation;
            JSONObject marketJson = marketsJson.getJSONObject(marketAbbr);

            List<Category> categories = new ArrayList<>();
            Map<String, Category> categoriesById = new HashMap<>();
            JSONArray categoriesJson = marketJson.getJSONArray(EssentialDataLoader.CATEGORIES_JSON_KEY);
            for (int i = 0; i < categoriesJson.length(); i++) {
                JSONObject categoryJson = categoriesJson.getJSONObject(i);
                Category category = new Category(categoryJson, marketAbbr);
                if (categoryJson.getString(EssentialDataLoader.TICKER_JSON_KEY).equals(marketInformation.generalIndex)) {
                    category.setGeneralIndex(true);
                    generalIndexMap.put(marketAbbr, category);
                }
                categories.add(category);
                categoriesById.put(category.getCategoryId(), category);
            }

            List<Company> companies = new ArrayList<>();
            JSONArray companiesJson = marketJson.getJSONArray(EssentialDataLoader.COMPANIES_JSON_KEY);
            for (int i = 0; i < companiesJson.length(); i++) {
                Company company = new Company(companiesJson.getJSONObject(i), marketAbbr);
                companies.add(company);
                Category category = categoriesById.get(company.getCategoryId());
                if (category != null) {
                    category.getCompanies().add(company);
                }
            }

            List<Category> withoutGeneralIndex = new ArrayList<>();
            for (Category category : categories) {
                if (!category.isGeneralIndex()) {
                    withoutGeneralIndex.add(category);
                }
            }
            List<Category> withAllCompanies = new ArrayList<>();
            withAllCompanies.add(new AllCategory(marketAbbr, companies));
            withAllCompanies.addAll(withoutGeneralIndex);

            // Market watch order: general index, then each sector followed by its companies, then
            // companies of no known sector.
            List<TradeObject> marketWatch = new ArrayList<>();
            Category generalIndex = generalIndexMap.get(marketAbbr);
            if (generalIndex != null) {
                marketWatch.add(generalIndex);
            }
            for (Category category : withoutGeneralIndex) {
                marketWatch.add(category);
                marketWatch.addAll(category.getCompanies());
            }
            for (Company company : companies) {
                if (!categoriesById.containsKey(company.getCategoryId())) {
                    marketWatch.add(company);
                }
            }

            List<TradeObject> all = new ArrayList<>(categories);
            all.addAll(companies);
            for (TradeObject tradeObject : all) {
                bySymbol.put(tradeObject.getSymbol(), tradeObject);
            }
            // Watch lists hold companies only.
            for (Company company : companies) {
                companiesByIdMap.put(company.getCompanyId(), company);
            }

            marketsCompanyMap.put(marketAbbr, companies);
            marketsCategoriesMap.put(marketAbbr, categories);
            marketCategoriesWithoutGeneralIndexMap.put(marketAbbr, withoutGeneralIndex);
            allMarketCategoriesWithoutGeneralIndexMap.put(marketAbbr, withAllCompanies);
            marketsTradeObjectAllCompaniesMap.put(marketAbbr, all);
            tradeObjectMarketWatchMap.put(marketAbbr, marketWatch);

            JSONArray detailedQuotes = tradeObjectHttpLoaderService.loadTradeObjectsHttpData(marketInformation.marketId);
            for (int i = 0; i < detailedQuotes.length(); i++) {
                JSONObject quote = detailedQuotes.getJSONObject(i);
                TradeObject tradeObject = bySymbol.get(quote.getString(EssentialDataLoader.TICKER_JSON_KEY) + "." + marketAbbr);
                if (tradeObject != null) {
                    tradeObject.updateTradeObjectFromHttp(quote);
                }
            }

            updateMovers(marketAbbr);
        }

        JSONArray flags = response.optJSONArray(EssentialDataLoader.COMPANY_FLAGS_KEY);
        if (flags != null) {
            for (int i = 0; i < flags.length(); i++) {
                JSONObject flag = flags.getJSONObject(i);
                TradeObject tradeObject = bySymbol.get(flag.getString(EssentialDataLoader.COMPANY_SYMBOL_KEY));
                if (tradeObject != null) {
                    tradeObject.setCompanyFlag(flag.getString(EssentialDataLoader.COMPANY_FLAG_KEY));
                }
            }
        }

        allTradeObjectsBySymbolMap.putAll(bySymbol);
    }

    private void clearMaps() {
        allTradeObjectsBySymbolMap.clear();
        marketsCompanyMap.clear();
        marketsCategoriesMap.clear();
        marketCategoriesWithoutGeneralIndexMap.clear();
        allMarketCategoriesWithoutGeneralIndexMap.clear();
        marketsTradeObjectAllCompaniesMap.clear();
        tradeObjectMarketWatchMap.clear();
        moversCompaniesMap.clear();
        generalIndexMap.clear();
        companiesByIdMap.clear();
    }

    /**
     * Null for an unknown or null symbol.
     */
    public TradeObject getTradeObject(String symbol) {
        return allTradeObjectsBySymbolMap.get(symbol);
    }

    public boolean tradeObjectMapContainsSymbol(String symbol) {
        return allTradeObjectsBySymbolMap.containsKey(symbol);
    }

    public TradeObject getGeneralIndex(String marketAbbr) {
        return generalIndexMap.get(marketAbbr);
    }

    /**
     * The general index of the default market.
     */
    public TradeObject getGeneralIndex() {
        return getGeneralIndex(multiMarketService.getDefaultMarketAbbr());
    }

    /**
     * The known companies for the given company ids, in the given order; unknown ids are
     * skipped.
     */
    public List<TradeObject> getWatchListTradeObjects(List<String> companiesIds) {
        List<TradeObject> tradeObjects = new ArrayList<>();
        for (String companyId : companiesIds) {
            TradeObject tradeObject = companiesByIdMap.get(companyId);
            if (tradeObject != null) {
                tradeObjects.add(tradeObject);
            }
        }
        return tradeObjects;
    }

    /**
     * The company name for a symbol, or the symbol itself when it is unknown.
     */
    public String getCompanyNameBySymbol(String symbol) {
        TradeObject tradeObject = getTradeObject(symbol);
        return tradeObject != null ? tradeObject.getCompanyName() : symbol;
    }

    /**
     * Rebuilds the market movers lists of a market after a quote update that touches what they
     * are sorted by, and tells the movers screens.
     */
    public void sortReportLists(Map<String, String> fields, String marketAbbr) {
        if (fields.containsKey("pchange") || fields.containsKey("value") || fields.containsKey("volume") || fields.containsKey("trades")) {
            updateMovers(marketAbbr);
        }
    }

    private void updateMovers(String marketAbbr) {
        List<Company> companies = marketsCompanyMap.get(marketAbbr);
        if (companies == null) {
            return;
        }
        Map<MarketMoverType, MoversCompanies> movers = new HashMap<>();
        for (MarketMoverType type : MarketMoverType.values()) {
            List<Company> sorted = new ArrayList<>(companies);
            Collections.sort(sorted, getMoversComparator(type));
            movers.put(type, new MoversCompanies(type, sorted));
        }
        moversCompaniesMap.put(marketAbbr, movers);
        EventBus.getDefault().postSticky(new MarketDetailsEvents.UpdateMarketMoversEvent(marketAbbr));
    }

    private Comparator<Company> getMoversComparator(MarketMoverType type) {
        switch (type) {
            case GAINERS:
                return Company.GainersComparator;
            case LOSERS:
                return Company.LoserComparator;
            case BY_VOLUME:
                return Company.VolumeComparator;
            case BY_VALUE:
                return Company.ValueComparator;
            default:
                return Company.ContractsComparator;
        }
    }

    /**
     * Posted after the trade objects have been (re)loaded.
     */
    public static class UpdateTradeObjects {
    }
}
