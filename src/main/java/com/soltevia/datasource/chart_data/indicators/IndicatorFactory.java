/*
 * Turns an indicator key from a BaseIndicatorConfiguration into a newly constructed indicator
 * object. Separately, it turns an indicator name into the list of series names that belong to it.
 * The factory is a lazily created singleton with no state of its own, so getBaseIndicator behaves
 * the same for every caller, and getIndicatorSeries is static and needs no instance at all. Each
 * getBaseIndicator call builds a new indicator from the configuration passed in. The two lookups
 * keep separate key lists, so a key known to one may be rejected by the other.
 */
package com.soltevia.datasource.chart_data.indicators;

/**this is class is responsible for creating technical indicators from their names specified as string
 *
 */
public class IndicatorFactory {
    /**
     * Shared instance, created on the first getInstance call and never replaced afterwards.
     */
    private static IndicatorFactory instance;
    private IndicatorFactory(){}

    /**
     * Synchronized so that two threads making the first call cannot both see null and build two
     * factories; every later call still takes the lock but only returns the stored instance.
     */
    public static synchronized IndicatorFactory getInstance(){
        if(instance == null) instance = new IndicatorFactory();
        return instance;
    }

    /**
     *
     * @param indicatorConfiguration config to indicate which indicator to create
     * @return created technical indicator already instantiated, or null for an unknown key
     */
    public BaseIndicator getBaseIndicator(BaseIndicatorConfiguration indicatorConfiguration){

        // A switch on a String compares with equals, so keys match case-sensitively, and a null
        // key throws NullPointerException before any case is tried. Each case hands the same
        // configuration object to the new indicator; nothing here copies it.
        switch (indicatorConfiguration.getIndicatorKey()){
            case "MAXV":
                return new MAXV(indicatorConfiguration);
            // Letter case matters: "VOLUME" builds a Volume, while "Volume" further down builds a
            // TCVolumePanel.
            case "VOLUME":
                return new Volume(indicatorConfiguration);
            case "priceChannel":
                return new PriceChannel(indicatorConfiguration);
            case "PERF":
                return new PERF(indicatorConfiguration);
            case "ICHIMOKU":
                return new Ichimoku(indicatorConfiguration);
            case "AROON":
                return new Aroon(indicatorConfiguration);
            case "AROONOSC":
                return new AroonOscillator(indicatorConfiguration);
            case "ADX":
                return new ADX(indicatorConfiguration);
            case "BB":
                return new BollingerBands(indicatorConfiguration);
            case "WR":
                return new WR(indicatorConfiguration);
            case "CCI":
                return new CCI(indicatorConfiguration);
            case "CMO":
                return new CMO(indicatorConfiguration);
            case "DPO":
                return new DPO(indicatorConfiguration);
            case "VHF":
                return new VHF(indicatorConfiguration);
            case "TRIX":
                return new TRIX(indicatorConfiguration);
            case "SMI":
                return new SMI(indicatorConfiguration);
            case "KC":
                return new KeltnerChannel(indicatorConfiguration);
            case "BBI":
                return new BBI(indicatorConfiguration);
            case "MA":
                return new SimpleMA(indicatorConfiguration);
            case "WEIGHTEDMA":
                return new WMA(indicatorConfiguration);
            case "EMA":
                return new ExponentialMA(indicatorConfiguration);
            case "VMA":
                return new VariableMA(indicatorConfiguration);
            case "DEMA":
                return new DEMA(indicatorConfiguration);
            case "LINEARREG":
                return new LinearRegression(indicatorConfiguration);
            case "TRIMA":
                return new TRIMA(indicatorConfiguration);
            case "VIDYAMA":
                return new VIDYA(indicatorConfiguration);
            case "TEMA":
                return new TEMA(indicatorConfiguration);
            case "MFI":
                return new Mfi(indicatorConfiguration);
            case "OBV":
                return new OBV(indicatorConfiguration);
            case "SAR":
                return new Sar(indicatorConfiguration);
            case "PSY":
                return new PSY(indicatorConfiguration);
            case "HLB":
                return new HighLowBand(indicatorConfiguration);
            case "PPO":
                return new PPO(indicatorConfiguration);
            case "ROC":
                return new ROC(indicatorConfiguration);
            case "RSI":
                return new Rsi(indicatorConfiguration);
            case "MOMENTUM":
                return new Momentum(indicatorConfiguration);
            case "STOCHRSI":
                return new StochasticRsi(indicatorConfiguration);
            case "PVT":
                return new PVT(indicatorConfiguration);
            case "MAX":
                return new MAX(indicatorConfiguration);
            case "STD":
                return new StdDev(indicatorConfiguration);
            case "DMI":
                return new DMI(indicatorConfiguration);
            case "DMA":
                return new DMA(indicatorConfiguration);
            case "TVI":
                return new TVI(indicatorConfiguration);
            case "TSMA":
                return new TSMA(indicatorConfiguration);
            case "STOCH":
                return new SlowStochastic(indicatorConfiguration);
            case "MASS":
                return new MASS(indicatorConfiguration);
            case "NVI":
                return new NVI(indicatorConfiguration);
            case "PVI":
                return new PVI(indicatorConfiguration);
            case "EOM":
                return new EOM(indicatorConfiguration);
            case "HV":
                return new HV(indicatorConfiguration);
            case "IMI":
                return new IMI(indicatorConfiguration);
            case "ULT":
                return new ULT(indicatorConfiguration);
            case "TP":
                return new TPrice(indicatorConfiguration);
            case "MPRICE":
                return new MPrice(indicatorConfiguration);
            case "HML":
                return new HML(indicatorConfiguration);
            case "WCLPRICE":
                return new WeightedClose(indicatorConfiguration);
            case "DC":
                return new DonchainChannel(indicatorConfiguration);
            case "MACD":
                return new Macd(indicatorConfiguration);
            case "AD":
                return new AD(indicatorConfiguration);
            case "SI":
                return new SI(indicatorConfiguration);
            case "VR":
                return new VR(indicatorConfiguration);
            case "TR":
                return new TR(indicatorConfiguration);
            case "ATR":
                return new ATR(indicatorConfiguration);
            case "STOCHF":
                return new FastStochastic(indicatorConfiguration);
            case "ENV":
                return new Envelops(indicatorConfiguration);
            case "ZigZag":
                return new ZigZag(indicatorConfiguration);
            // Differs from the "VOLUME" key only by letter case, yet yields a different class.
            case "Volume":
                return new TCVolumePanel(indicatorConfiguration);
            case "DDI":
                return new DDI(indicatorConfiguration);
            case "SR2":
                return new SR2(indicatorConfiguration);

        }
        // Any key not listed above ends here without logging or throwing, so callers must handle a
        // null result.
        return null;
    }

    /**
     * Returns the series names an indicator name expands to. Single-line indicators give a
     * one-element array holding their own name, while multi-line ones give several; for example
     * "BB" gives BBU, BBM and BBL in that order. A new array is created on every call. The
     * accepted names are a smaller set than getBaseIndicator's keys and include "CLOSE", which
     * getBaseIndicator does not know; "ADX", for instance, builds an indicator there but throws
     * here.
     */
    public static String[] getIndicatorSeries(String indicatorName){
        switch (indicatorName){
            case "STOCHRSI":
                return new String[]{"STOCHRSI"};
            case "VOLUME":
                return new String[]{"VOLUME"};
            case "WEIGHTEDMA":
                return new String[]{"WEIGHTEDMA"};
            case "AROONOSC":
                return new String[]{"AROONOSC"};
            case "ICHIMOKU":
                return new String[]{"TENKANSEN", "KIJUNSEN", "SENKOUSPANA", "SENKOUSPANB"};
            case "BB":
                return new String[]{"BBU", "BBM", "BBL"};
            case "DC":
                return new String[]{"DCHU", "DCHM", "DCHL"};
            case "KC":
                return new String[]{"KELTNERU", "KELTNERM", "KELTNERL"};
            case "MA":
                return new String[]{"MA"};
            case "WR":
                return new String[]{"WR"};
            case "ATR":
                return new String[]{"ATR"};
            case "CCI":
                return new String[]{"CCI"};
            case "DPO":
                return new String[]{"DPO"};
            case "EMA":
                return new String[]{"EMA"};
            case "ENV":
                return new String[]{"ENVU", "ENVL"};
            case "EOM":
                return new String[]{"EOM"};
            case "IMI":
                return new String[]{"IMI"};
            case "MFI":
                return new String[]{"MFI"};
            case "OBV":
                return new String[]{"OBV"};
            case "PPO":
                return new String[]{"PPO"};
            case "ROC":
                return new String[]{"ROC"};
            case "RSI":
                return new String[]{"RSI"};
            case "SAR":
                return new String[]{"SAR"};
            case "STD":
                return new String[]{"STD"};
            case "MACD":
                return new String[]{"MACD", "MACDSIGNAL", "MACDH"};
            case "MASS":
                return new String[]{"MASS"};
            case "TRIX":
                return new String[]{"TRIX"};
            case "AROON":
                return new String[]{"AROONUP", "AROONDOWN"};
            case "CLOSE":
                return new String[]{"CLOSE"};
            case "STOCH":
                return new String[]{"SLOWSTOD", "SLOWSTOK"};
            case "MOMENTUM":
                return new String[]{"MOMENTUM"};

            default:
                // Unlike getBaseIndicator, an unknown name is an error rather than a null result,
                // and the unchecked exception carries the rejected name. A null name never reaches
                // this line, because the switch itself throws NullPointerException.
                throw new RuntimeException("Unsupported indicator: " + indicatorName);
        }
    }
}
