/*
 * Builds a list of companies for one market-movers category, keeping the input order and keeping
 * only companies whose measure is strictly positive, or strictly negative for losers.
 */
package com.soltevia.datasource.core_data;

import com.soltevia.ui.market_movers.MarketMoverType;

import java.util.ArrayList;
import java.util.List;

public class MoversCompanies {

    public final List<Company> moversCompaniesList;

    public MoversCompanies(MarketMoverType marketMoverType, List<Company> companies) {
        moversCompaniesList = new ArrayList<>();
        for (int i = 0; i < companies.size(); i++) {
            Company company = companies.get(i);
            // Zero never qualifies: a company with 0% change is neither a gainer nor a loser, and
            // zero value, trades or volume keeps it out of those lists. A category with no case
            // here leaves the list empty.
            switch (marketMoverType){
                case LOSERS:
                    if (company.getDoubleValueChangePercentage() < 0){
                        moversCompaniesList.add(company);
                    }
                    break;
                case GAINERS:
                    if (company.getDoubleValueChangePercentage() > 0){
                        moversCompaniesList.add(company);
                    }
                    break;
                case BY_VALUE:
                    if (company.getDoubleValueAmount() > 0){
                        moversCompaniesList.add(company);
                    }
                    break;
                case BY_TRADES:
                    if (company.longContracts > 0){
                        moversCompaniesList.add(company);
                    }
                    break;
                case BY_VOLUME:
                    if (company.getLongValueVolume() > 0){
                        moversCompaniesList.add(company);
                    }
                    break;
            }
        }


    }
}
