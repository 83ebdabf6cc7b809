/*
 * Computes technical-analysis series from price data held in double arrays or in lists of Packet
 * bars. Some methods follow the TA-Lib calling style: they take a start and end index, report the
 * first output bar and the output count through MInteger holders, and return a RetCode. Most
 * others take whole arrays and return a new array of the same length, with NaN marking positions
 * that have no value. Composite indicators build on the smaller ones: MACD subtracts two EMAs
 * built on DMA, VIDYA scales its smoothing by REGRESSION's R-squared, VARIABLEMA scales it by CMO,
 * and the Ichimoku lines combine Core's max, min and add, then halve the result. The element-wise
 * helpers size their result by the first array, so any other array passed in must be at least that
 * long.
 */
package com.soltevia.datasource.chart_data.indicators;

import com.soltevia.datasource.chart_data.Packet;
import com.tictactec.ta.lib.Core;
import com.tictactec.ta.lib.MInteger;
import com.tictactec.ta.lib.RetCode;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TCLibCore {

    /**
     * Every member is static, so the class is never instantiated.
     */
    private TCLibCore() {}

    /**
     * Accumulation/distribution: a running total of each bar's money-flow volume. The loop always
     * starts at bar 0, so bars before startIndex are written and counted too, while begin and
     * length report startIndex and the requested count. retValue is indexed by bar number, not
     * packed from 0, so it needs endIndex + 1 slots.
     */
    public static com.tictactec.ta.lib.RetCode ad(int startIndex, int endIndex, double[] high, double[] low, double[] close, double[] volume, MInteger begin,
            MInteger length, double[] retValue) {
        if (startIndex < 0)
            return com.tictactec.ta.lib.RetCode.OutOfRangeStartIndex;
        if (endIndex < 0 || endIndex < startIndex)
            return com.tictactec.ta.lib.RetCode.OutOfRangeEndIndex;
        length.value = (endIndex - startIndex) + 1;
        begin.value = startIndex;
        retValue[startIndex] = 0.0D;
        int currentBar = 0;
        for (; currentBar <= endIndex; currentBar++) {
            // Example: high 10, low 8, close 9.5, volume 100 gives ((1.5 - 0.5) / 2) * 100 = 50
            // for this bar.
            double tempValue1 = high[currentBar] - low[currentBar];
            double tempValue2;
            // A bar whose high equals its low adds nothing, which also avoids dividing by zero.
            if (tempValue1 > 0.0D)
                tempValue2 = ((close[currentBar] - low[currentBar]) - (high[currentBar] - close[currentBar])) / tempValue1 * volume[currentBar];
            else
                tempValue2 = 0.0D;
            // Bar 0 has no earlier total, so the sum starts from its own value.
            if (currentBar == 0) {
                retValue[currentBar] = tempValue2;
            } else {
                retValue[currentBar] = tempValue2 + retValue[currentBar - 1];
            }
        }

        return com.tictactec.ta.lib.RetCode.Success;
    }

    /**
     * Chande momentum oscillator. For each window of timePeriod consecutive changes, it sums the
     * rises and the falls separately and stores (up - down) * 100 / (up + down), which lies
     * between -100 and 100, at the window's last index. Example: period 2 with closes 10, 12, 11
     * gives up 2 and down 1, so 33.33 at index 2. Indices below timePeriod stay 0, the whole
     * result is 0 when timePeriod is not below the input length, and an empty input returns null.
     */
    public static double[] CMO(double[] close, double timePeriod) {
        double[] out;
        if (close.length < 1) {
            return null;
        }

        out = new double[close.length];

        // The first window ends at index timePeriod, the earliest index that has timePeriod
        // differences behind it; the last pass reads close[length - 1].
        int outIdx = (int) timePeriod + 1;
        while (outIdx < out.length + 1) {
            int trailingIdx = outIdx - (int) timePeriod;

            try {
                int i = 1;
                double sumUp = 0;
                double sumDown = 0;
                while (i < timePeriod + 1) {
                    // Each step compares one close with the close just before it, moving forward
                    // through the window.
                    double prevValue = close[trailingIdx - 1];
                    double tempValue1 = close[trailingIdx];
                    if (tempValue1 > prevValue) {
                        sumUp += tempValue1 - prevValue;
                    } else if (tempValue1 < prevValue) {
                        sumDown += prevValue - tempValue1;
                    }
                    trailingIdx++;
                    i++;
                }

                // After the loop, trailingIdx is one past the window, so it steps back to the
                // window's last close, where the value is stored.
                trailingIdx--;

                double tempSum = sumUp + sumDown;
                // A window with no price change at all has a zero sum and gets 0.
                if (tempSum != 0) {
                    out[trailingIdx] = (sumUp - sumDown) * 100.0 / tempSum;
                }
                else {
                    out[trailingIdx] = 0.0;
                }

                outIdx++;
            }
            catch (Exception e) {
                // Any failure is rethrown unchecked, keeping only the original message.
                throw new RuntimeException(e.getMessage());
            }
        }

        return out;
    }

    /**
     * Calculate the regression
     * @param reals The input array of real values
     * @param type The type of regression (not used)
     * @param length The length of the regression
     * @return The R-squared values; an index keeps the previous value when it cannot be computed
     */
    public static double[] REGRESSION(double[] reals, String type, int length) {
        // An empty input returns null, so callers such as VIDYA must handle that case.
        if (reals.length < 1) {
            return null;
        }

        double [] slope = new double[reals.length];
        double [] intercept = new double[reals.length];
        double [] forecast = new double[reals.length];
        double [] rSquare = new double[reals.length];

        for (int i = 0; i < Math.min(length, reals.length); i++) {
            slope[i] = 0;
            intercept[i] = 0;
            forecast[i] = 0;
            rSquare[i] = 0;
        }

        double rsq_ = 0;
        // Each pass fits a line to the length values ending at i, using positions 1..length as the
        // x axis and the prices as the y values. Example with length 3 and prices 1, 2, 3: the
        // sums are 6, 6, 14, 14 and 14, so Sxy, Sxx and Syy are each 2, giving an R-squared of 4 /
        // 4 = 1.
        for (int i = length; i < reals.length; i++) {
            double [] x = new double[length + 1];
            for (int j = 1; j < length + 1; j++) {
                x[j] = reals[i - length + j];
            }

            double sum_x = 0;
            double sum_y = 0;
            double sum_xy = 0;
            double sum_x2 = 0;
            double sum_y2 = 0;

            for (int j = 1; j < length + 1; j++) {
                sum_x += j;
                sum_y += x[j];
                sum_x2 += (j * j);
                sum_y2 += (x[j] * x[j]);
                sum_xy += (x[j] * j);
            }

            // These are the centred sums of products and squares, each computed from raw sums with
            // one division by length.
            double Sxy = sum_xy - (sum_x * sum_y) / length;
            double Sxx = sum_x2 - (sum_x * sum_x) / length;
            double Syy = sum_y2 - (sum_y * sum_y) / length;
            double slp_ = Sxy / Sxx; // Slope
            // length / 2 is integer division, so for length 3 the term uses 1, not 1.5.
            double int_ = (1.0 / length) * sum_y - (length / 2) * slp_; // Intercept
            double for_ = slp_ * length + int_; // Predict
            // A flat window such as 5, 5, 5 has Syy equal to 0, so rsq_ is not recomputed and the
            // value from the previous window carries forward.
            if (Sxy * Sxy != 0 && Sxx * Syy != 0) {
                rsq_ = (Sxy * Sxy) / (Sxx * Syy); // R^2
            }

            if (i < length) continue;

            slope[i] = slp_;
            intercept[i] = int_;
            forecast[i] = for_;
            rSquare[i] = rsq_;
        }

        return rSquare;
    }

    /**
     * Writes inReal[bar] / inReal[bar - period] * 100, which is a percentage ratio and not a
     * difference; a price of 110 against 100 ten bars earlier gives 110. Results are packed from
     * outReal[0], and outBegIdx tells which input bar that first slot belongs to.
     */
    public static RetCode mom(int startIdx, int endIdx, double[] inReal, int optInTimePeriod, MInteger outBegIdx, MInteger outNBElement,
                              double[] outReal) {
        if (startIdx < 0) {
            return RetCode.OutOfRangeStartIndex;
        }
        if ((endIdx < 0) || (endIdx < startIdx)) {
            return RetCode.OutOfRangeEndIndex;
        }
        // Integer.MIN_VALUE is the sentinel for the default period of 10. Any other value outside
        // 1..100000 is rejected.
        if (optInTimePeriod == Integer.MIN_VALUE) {
            optInTimePeriod = 10;
        } else if ((optInTimePeriod < 1) || (optInTimePeriod > 100000)) {
            return RetCode.BadParam;
        }

        // Move up the start index if there is not enough initial data.
        if (startIdx < optInTimePeriod) {
            // Raising the start keeps currentBar - optInTimePeriod from going negative. Example:
            // start 0 with period 10 becomes start 10.
            startIdx = optInTimePeriod;
        }

        // Make sure there is still something to evaluate.
        if (startIdx > endIdx) {
            // When no bar is left to evaluate, the call still succeeds but reports an empty
            // result.
            outBegIdx.value = 0;
            outNBElement.value = 0;
            return RetCode.Success;
        }

        int outIdx = 0;
        int currentBar = startIdx;
        double value1;

        // Do the MOM calculation using tight loops.
        while (currentBar <= endIdx) {
            value1 = (inReal[currentBar] / inReal[currentBar - optInTimePeriod]) * 100.0;
            outReal[outIdx++] = value1;
            currentBar++;
        }

        // Set the number of output element.
        outNBElement.value = outIdx;

        // Indicate at what index the output is starting.
        outBegIdx.value = startIdx;

        return RetCode.Success;
    }

    /**
     * On-balance volume. The running total is seeded with the volume at startIdx, then each bar
     * adds its volume when the price rises, subtracts it when the price falls, and leaves it
     * unchanged when the price is flat. Prices 10, 11, 11, 9 with volumes 5, 3, 4, 2 give 5, 8, 8,
     * 6. Output is packed from outReal[0].
     */
    public static RetCode obv(int startIdx, int endIdx, double[] inReal, double[] inVolume, MInteger outBegIdx, MInteger outNBElement,
                              double[] outReal) {
        if (startIdx < 0) {
            return RetCode.OutOfRangeStartIndex;
        }
        if ((endIdx < 0) || (endIdx < startIdx)) {
            return RetCode.OutOfRangeEndIndex;
        }

        double prevReal;
        double tempReal;
        double prevOBV;
        // outIdx is a double that first holds the seed volume, then is reset and reused as the
        // output counter, which is cast to int when used as an index.
        double outIdx;

        // Evaluate the initial OBV
        tempReal = inReal[startIdx];
        outIdx = inVolume[startIdx];

        prevOBV = outIdx;
        prevReal = tempReal;
        outIdx = 0;

        // Calculate the OBV
        for (int i = startIdx; i <= endIdx; i++) {
            tempReal = inReal[i];
            if (tempReal > prevReal) {
                prevOBV += inVolume[i];
            } else if (tempReal < prevReal) {
                prevOBV -= inVolume[i];
            }
            prevReal = tempReal;
            outReal[(int) (outIdx++)] = prevOBV;
        }

        outBegIdx.value = startIdx;
        outNBElement.value = (int) outIdx;
        return RetCode.Success;
    }

    //StochRSI = (RSI - Min(RSI, StochRSIPeriod)) / (Max(RSI, StochRSIPeriod) - Min(RSI, StochRSIPeriod))
    private static double lowestRSI(double [] data, int i, int period) {
        double minRsi = data[data.length - 1];
        for (int j = i - period; j <= i; j++) {
            if (data[j] <= minRsi) {
                minRsi = data[j];
            }
        }
        return minRsi;
    }

    /**
     * Scans the same period + 1 window as lowestRSI.
     */
    private static double highestRSI(double [] data, int i, int period) {
        double maxRsi = 0;
        for (int j = i - period; j <= i; j++) {
            if (data[j] >= maxRsi) {
                maxRsi = data[j];
            }
        }
        return maxRsi;
    }

    /**
     * Indices up to period are set to 0. Each later index places rsi[i] within its window's range,
     * on a 0 to 1 scale. A window whose high equals its low produces 0 / 0, which is NaN in Java
     * double arithmetic.
     */
    public static double[] stochRSI(double[] rsi, int period) {
        double [] val = new double[rsi.length];
        for (int i = 0; i < rsi.length; i++) {
            if (i <= period) {
                val[i] = 0;
            } else {
                val[i] = (rsi[i] - lowestRSI(rsi, i, period)) /
                        (highestRSI(rsi, i, period) - lowestRSI(rsi, i, period));
            }
        }
        return val;
    }

    //********************************************************************************
    //************************************ MACD **************************************
    //********************************************************************************

    public static double [] macd(List<Packet> values, int shortPeriod, int longPeriod) {
        double [] Close = new double[values.size()];
        for (int j = 0; j < values.size(); j++) {
            Close[j] = values.get(j).getClose();
        }
        return sub(EMA(Close, shortPeriod), EMA(Close, longPeriod));
    }

    public static double [] macdSignal(List<Packet> values, int shortPeriod, int longPeriod, int signalPeriod) {
        // The MACD line starts with NaN, so DMA's seed over the first signalPeriod entries is NaN.
        // The signal then restarts at the first valid MACD value and smooths from there.
        return EMA(macd(values, shortPeriod, longPeriod), signalPeriod);
    }

    public static double [] macdH(List<Packet> values, int shortPeriod, int longPeriod, int signalPeriod) {
        // This computes the MACD line twice: once directly and once inside macdSignal.
        return sub(macd(values, shortPeriod, longPeriod),
                macdSignal(values, shortPeriod, longPeriod, signalPeriod));
    }

    //********************************************************************************
    //************************************ EMA ***************************************
    //********************************************************************************
    public static double [] EMA(double [] values, double timePeriod) {
        // Uses the smoothing factor 2 / (N + 1); for example, N = 9 gives 0.2. DMA seeds it with
        // the plain average of the first N values.
        return DMA(values, 2.0 / (1.0 + timePeriod), (int)timePeriod);
    }

    /**
     * Tenkan line: (highest high + lowest low) / 2 over period bars. Core.max and Core.min pack
     * their output from index 0 and report the first covered bar in their begin index. The sum is
     * shifted back by maxBegIdx so each value lines up with its own bar. Example with period 3,
     * highs 5, 6, 7 and lows 3, 4, 2: index 2 gets (7 + 2) / 2 = 4.5.
     */
    public static double[] calculateTekan(Core lib, List<Packet> values, int period) {
        double [] High = new double[values.size()];
        double [] Low = new double[values.size()];
        double [] output2 = new double[values.size()];

        // TEKAN High: max(High), Low: min(Low) for the given period
        for (int j = 0; j < values.size(); j++) {
            High[j] = values.get(j).getHigh();
            Low[j] = values.get(j).getLow();
        }
        int endIndex = High.length - 1;
        // An empty list returns the empty array, whereas calculateKijun and calculateSenkouSpanB
        // return null in this case.
        if (High.length == 0) {
            return High;
        }
        double [] maxOutReal = new double[endIndex + 1];
        double [] minOutReal = new double[endIndex + 1];

        MInteger maxBegIdx = new MInteger();
        MInteger minBegIdx = new MInteger();
        MInteger sumBegIdx = new MInteger();

        MInteger maxOutNBElement = new MInteger();
        MInteger minOutNBElement = new MInteger();
        MInteger sumOutNBElement = new MInteger();

        lib.max(0, endIndex, High, period, maxBegIdx, maxOutNBElement, maxOutReal);
        lib.min(0, endIndex, Low, period, minBegIdx, minOutNBElement, minOutReal);
        lib.add(0, endIndex, maxOutReal, minOutReal, sumBegIdx, sumOutNBElement, output2);

        double[] output3 = new double[output2.length];

        // Both the add begin index and the count being 0 means nothing was produced, and the
        // method returns null.
        if (sumBegIdx.value != 0 || sumOutNBElement.value != 0) {
            for (int todayIdx = 0; todayIdx < output2.length; todayIdx++) {
                // Bars before the first full window have no value. The min series can share
                // maxBegIdx because both calls use the same period.
                if (todayIdx < maxBegIdx.value) {
                    output3[todayIdx] = Double.NaN;
                } else {
                    double value = output2[todayIdx - maxBegIdx.value] / 2.0;
                    // A midpoint of exactly 0 is also marked NaN, so it plots as a gap.
                    output3[todayIdx] = value == 0 ? Double.NaN : value;
                }
            }
            return output3;
        }
        return null;
    }

    /**
     * Same midpoint computation as calculateTekan, with its own period; an empty list returns null
     * here.
     */
    public static double[] calculateKijun(Core lib, List<Packet> values, int period) {
        double [] High = new double[values.size()];
        double [] Low = new double[values.size()];
        double [] output2 = new double[values.size()];
        // KIJUN High: max(High), Low: min(Low) for the given period
        for (int j = 0; j < values.size(); j++) {
            High[j] = values.get(j).getHigh();
            Low[j] = values.get(j).getLow();
        }
        int endIndex = High.length - 1;
        if (High.length == 0) {
            return null;
        }
        double [] maxOutReal = new double[endIndex + 1];
        double [] minOutReal = new double[endIndex + 1];

        MInteger maxBegIdx = new MInteger();
        MInteger minBegIdx = new MInteger();
        MInteger sumBegIdx = new MInteger();

        MInteger maxOutNBElement = new MInteger();
        MInteger minOutNBElement = new MInteger();
        MInteger sumOutNBElement = new MInteger();

        lib.max(0, endIndex, High, period, maxBegIdx, maxOutNBElement, maxOutReal);
        lib.min(0, endIndex, Low, period, minBegIdx, minOutNBElement, minOutReal);
        lib.add(0, endIndex, maxOutReal, minOutReal, sumBegIdx, sumOutNBElement, output2);

        double[] output3 = new double[output2.length];

        if (sumBegIdx.value != 0 || sumOutNBElement.value != 0) {
            for (int todayIdx = 0; todayIdx < output2.length; todayIdx++) {
                if (todayIdx < maxBegIdx.value) {
                    output3[todayIdx] = Double.NaN;
                } else {
                    double value = output2[todayIdx - maxBegIdx.value] / 2.0;
                    output3[todayIdx] = value == 0 ? Double.NaN : value;
                }
            }
            return output3;
        }
        return null;
    }

    /**
     * Senkou span A: the average of the Tenkan and Kijun values at each bar, with no forward time
     * shift applied here. The list must be non-empty so that both helpers return arrays to add.
     * NaN in either input stays NaN, because NaN is never equal to 0 and NaN / 2 is NaN.
     */
    public static double[] calculateSenkouSpanA(Core lib, List<Packet> values, int tPeriod, int kPeriod) {
        MInteger add_begIdx = new MInteger();
        MInteger add_nbElement = new MInteger();
        int endIdx;
        double [] tekVal = calculateTekan(lib, values, tPeriod);
        double [] kijVal = calculateKijun(lib, values, kPeriod);

        double [] kumo1Out = new double[values.size()]; // SenskouA
        endIdx = values.size() - 1;

        lib.add(0, endIdx, tekVal, kijVal, add_begIdx, add_nbElement, kumo1Out);

        for (int i = 0; i < kumo1Out.length; i++) {
            // A zero sum is turned into NaN, just like a zero midpoint in the helpers.
            if (kumo1Out[i] == 0) {
                kumo1Out[i] = Double.NaN;
            } else {
                kumo1Out[i] /= 2;
            }
        }

        return kumo1Out;
    }

    /**
     * Same midpoint computation as calculateKijun, usually called with a longer period.
     */
    public static double[] calculateSenkouSpanB(Core lib, List<Packet> values, int period) {
        double [] High = new double[values.size()]; // Only high values
        double [] Low = new double[values.size()]; // Only low values
        double [] output2 = new double[values.size()];
        // KUMO2 High: max(High), Low: min(Low) for the given period
        for (int j = 0; j < values.size(); j++) {
            High[j] = values.get(j).getHigh();
            Low[j] = values.get(j).getLow();
        }
        int endIndex = High.length - 1;
        if (High.length == 0) {
            return null;
        }
        double [] maxOutReal = new double[endIndex + 1];
        double [] minOutReal = new double[endIndex + 1];

        MInteger maxBegIdx = new MInteger();
        MInteger minBegIdx = new MInteger();
        MInteger sumBegIdx = new MInteger();

        MInteger maxOutNBElement = new MInteger();
        MInteger minOutNBElement = new MInteger();
        MInteger sumOutNBElement = new MInteger();

        lib.max(0, endIndex, High, period, maxBegIdx, maxOutNBElement, maxOutReal);
        lib.min(0, endIndex, Low, period, minBegIdx, minOutNBElement, minOutReal);
        lib.add(0, endIndex, maxOutReal, minOutReal, sumBegIdx, sumOutNBElement, output2);

        double[] output3 = new double[output2.length];

        if (sumBegIdx.value != 0 || sumOutNBElement.value != 0) {
            for (int todayIdx = 0; todayIdx < output2.length; todayIdx++) {
                if (todayIdx < maxBegIdx.value) {
                    output3[todayIdx] = Double.NaN;
                } else {
                    double value = output2[todayIdx - maxBegIdx.value] / 2.0;
                    output3[todayIdx] = value == 0 ? Double.NaN : value;
                }
            }
            return output3;
        }
        return null;
    }

    // Сдвиг Чикоу на 'shiftIndex' бар назад
    private static List<Packet> shiftChikou(List<Packet> values, int shiftIndex) {
        List<Packet> chikou = new ArrayList<Packet>();
        Packet tempElem;

        // Продолжительность периода (в милисекундах) для сдвига
        long period = values.size() < 2 ? 0 : (values.get(1).getDate().getTime() - values.get(0).getDate().getTime()) * shiftIndex;

        for (Packet elem : values) {
            // Dates are set on the new Packet built by copyPacketValue, not on the elements of
            // values.
            tempElem = copyPacketValue(elem); // Копируем текущий пакет
            long newDate = elem.getDate().getTime() - period; // Сдвигаем дату
            tempElem.setDate(new Date(newDate));
            chikou.add(tempElem);
        }

        return chikou;
    }

    // Создание нового пакета с параметрами существующего
    private static Packet copyPacketValue(Packet old) {
        Packet packet = new Packet();
        packet.clone(old);
        return packet;
    }

    // Получить значения Чикоу
    public static double[] getChikouValues(List<Packet> values, int shiftIndex) {
        List<Packet> chikou = shiftChikou(values, shiftIndex);
        double[] chikouVals = new double[chikou.size()]; // Массив значений Чикоу
        int chikousIndex;

        for (int j = 0; j < chikou.size(); j++) {
            chikousIndex = j + shiftIndex;
            if (chikousIndex < chikou.size()) {
                chikouVals[j] = chikou.get(chikousIndex).getClose();
            } else {
                chikouVals[j] = Double.NaN;
            }
        }

        return chikouVals;
    }

    /**
     * Fills the caller's array in place with one constant, for drawing a flat level.
     */
    public static void getHorizantalLineData(double[] outArr, double value) {
        for (int i = 0; i < outArr.length; i++) {
            outArr[i] = value;
        }
    }

    /**
     * Wilder-style smoothing written into outArr in place. At index timePeriod - 1 it seeds a
     * simple average of the first timePeriod inputs. Every later index computes (previous * (N -
     * 1) + input) / N. Example with N = 3 and inputs 3, 6, 9, 12: out[2] = 6 and out[3] = (12 +
     * 12) / 3 = 8. Index 0 is never written, and entries before the seed index are built from
     * outArr[0].
     */
    public static void calculateADX(double[] outArr, double[] inReal, int timePeriod) {
        for (int i = 1; i < outArr.length; i++) {
            if (i == timePeriod-1) {
                double firstSum = 0;
                for (int j = Math.max(0, i - (timePeriod-1)); j <= i; j++) {
                    firstSum += inReal[j];
                }
                outArr[i] = firstSum / timePeriod;
            } else {
                double recordValue = inReal[i];
                outArr[i] = (outArr[i-1]*(timePeriod-1)+recordValue) / timePeriod;
            }
        }
    }

    /**
     * Writes, in place, the high-low range as a percentage of high + low. For example, 11 and 9
     * give 2 / 20 * 100 = 10.
     */
    public static void calculateDM(double[] value, double[] highVal, double[] lowVal) {
        for (int i = 0; i < value.length; i++) {
            value[i] = Math.abs(highVal[i] - lowVal[i]) / (lowVal[i] + highVal[i]) * 100;
        }
    }

    /**
     * Marks alternating troughs and peaks whenever price reverses by more than ht percent, then
     * joins the marks with straight lines in out. bi and ei receive the last tracked lowest and
     * highest bar indices.
     */
    public static void zigZag(int start, int end, double[] max, double[] min, double ht, MInteger bi, MInteger ei, double[] out) {
        // Only the two endpoints start with values, taken from min; every interior point starts as
        // NaN until a pivot is marked.
        for (int i = 0; i < min.length; i++) {
            if (i > 0 && i < min.length - 1) {
                out[i] = Double.NaN;
            } else {
                out[i] = min[i];
            }
        }

        // Bit 1 set means a trough may be confirmed next, and bit 2 means a peak may be confirmed
        // next; the starting value 3 allows either.
        int lastIndex = 3;
        int lastTrough = -1;
        double ZigMin = Double.MAX_VALUE;
        // Double.MIN_VALUE is the smallest positive double, so any positive high replaces it.
        double ZigMax = Double.MIN_VALUE;
        int bar_min = -1;
        int bar_max = -1;
        for (int i = 0; i < min.length; i++) {
            // Bars with a missing high or low are skipped and never become pivots.
            if (Double.isNaN(min[i]) || Double.isNaN(max[i])) continue;

            if (max[i] > ZigMax) {
                ZigMax = max[i];
                bar_max = i;
            }

            if (min[i] < ZigMin) {
                ZigMin = min[i];
                bar_min = i;
            }

            // A trough is confirmed once a later high rises more than ht percent above the lowest
            // low. With ht 5, a low of 100 needs a high above 105. On the last bar the trough is
            // forced.
            if (i > 0 && (lastIndex & 1) != 0 && i != bar_min && (((max[i] / ZigMin) > (1 + (ht / 100))) || i == min.length - 1)) {
                out[bar_min] = min[bar_min];
                if (i != min.length - 1) {
                    // Setting i to bar_min makes the loop resume at bar_min + 1, so the bars after
                    // the new trough are rescanned with reset extremes while the method looks for
                    // a peak.
                    i = bar_min;
                    ZigMin = Double.MAX_VALUE;
                    ZigMax = Double.MIN_VALUE;
                } else {
                    out[i] = max[i];
                    ZigMin = Double.MAX_VALUE;
                    ZigMax = Double.MIN_VALUE;
                }
                lastIndex = 2;
            }
            else if (i > 0 && (lastIndex & 2) != 0 && i != bar_max && (((min[i] / ZigMax) < (1 - (ht / 100))) || i == max.length - 1)) {
                out[bar_max] = max[bar_max];
                if (i != min.length - 1) {
                    i = bar_max;
                    ZigMin = Double.MAX_VALUE;
                    ZigMax = Double.MIN_VALUE;
                } else {
                    out[i] = min[i];
                    ZigMin = Double.MAX_VALUE;
                    ZigMax = Double.MIN_VALUE;
                }
                lastIndex = 1;
            }
        }

        // Fills the gaps between consecutive marked points linearly. Example: 10 at index 2 and 16
        // at index 5 give 12 at index 3 and 14 at index 4.
        for (int i = 0; i < out.length; i++) {
            if (!Double.isNaN(out[i])) {
                if (lastTrough >= 0) {
                    for (int j = lastTrough + 1; j < i; j++) {
                        out[j] = ((out[i] - out[lastTrough]) / (i - lastTrough) * (j - lastTrough)) + out[lastTrough];
                    }
                }
                lastTrough = i;
            }
        }
        bi.value = bar_min;
        ei.value = bar_max;
    }

    /**
     * Calculate the VIDYA
     * @param real The input array of real values
     * @param period The period of time to use
     * @param factor The damping factor for the calculation
     * @return The output array of real values
     */
    public static double[] VIDYA(double[] real, double period, double factor) {
        // The factor arrives as a percentage; for example, 20 becomes 0.2.
        factor /= 100.0;

        int length = real.length;
        double [] out = new double[length];

        // R-squared is 0 before the first full window, so k is 0 there and the output simply
        // carries the previous value forward.
        double [] regressionRSquare = REGRESSION(real, "", (int)period);

        // The first two outputs (as many as there are) are NaN.
        for (int i = 0; i < Math.min(2, length); i++) {
            out[i] = Double.NaN;
        }

        for (int i = 2; i < length; i++) {
            // out[i] = k × real[i] + (1 - k) × out[i - 1]; until an output exists the previous
            // input seeds it.
            double previousVidya = Double.isNaN(out[i-1]) ? real[i-1] : out[i-1];
            int j = i - 1;

            // j + 1 equals i. Example: factor 0.2 with R-squared 0.5 gives k = 0.1, so a price of
            // 110 against a previous value of 100 gives 101.
            double k = factor * regressionRSquare[j + 1];
            out[j + 1] = (k * real[j + 1]) + ((1.0 - k) * previousVidya);
        }

        return out;
    }

    /**
     * A variable moving average whose smoothing factor at each bar is |CMO(9)| / 100. Indices 0
     * and 1 stay 0, and CMO is 0 before index 9, so outputs stay 0 until then. Example: CMO -40
     * gives k = 0.4, so price 50 against a previous value of 45 gives 0.4 * 50 + 0.6 * 45 = 47.
     */
    public static double[] VARIABLEMA(double[] real, double factor) {
        int length = real.length;
        double [] out = new double[length];

        double [] cmo = CMO(real, 9);

        for (int i = 2; i < length; i++) {
            double previousVidya = out[i-1];
            if (Double.isNaN(previousVidya)) {
                previousVidya = 0.0;
            }
            int j = i - 1;

            double k = cmo[j + 1] / 100.0;

            if (k < 0) {
                k *= -1;
            }

            out[j + 1] = (k * real[j + 1]) + ((1.0 - k) * previousVidya);
        }

        return out;
    }

    /**
     * Linearly weighted average in which the newest value has weight period and the oldest has
     * weight 1. div is the sum of the weights, period * (period + 1) / 2; for example, period 3
     * gives 6, and values 4, 5, 6 give (4 + 10 + 18) / 6 = 5.33.
     */
    public static double[] WEIGHTEDMA(double[] real, double period) {
        int length = real.length;
        double [] out = new double[length];

        double div = 0;

        for (int i = 1; i < 1 + period; i++) {
            div += i;
        }

        // The first output is at index period + 1. Everything before it is NaN, and all of it is
        // NaN when the input is that short.
        int dateEnd = Math.min((int)period + 1, length);
        for (int k = 0; k < dateEnd; k++) {
            out[k] = Double.NaN;
        }

        for (int i = dateEnd; i < length; i++) {
            double currentVal = 0.0;
            int jDate = i;
            for (int j = (int)period; j > 0; j--) {
                currentVal += j * real[jDate];
                jDate--;
            }
            // jDate has moved back by period, so this index equals i.
            out[jDate + (int)period] = currentVal / div;
        }

        return out;
    }

    /**
     * Shifts the series by period bars. A positive period takes the value from period bars later
     * and leaves the last period entries NaN. A negative period takes the value from earlier and
     * leaves the first entries NaN. Period 1 on 1, 2, 3 gives 2, 3, NaN; period -1 gives NaN, 1,
     * 2; period 0 copies the input unchanged.
     */
    public static double[] Ref(double[] real, double period) {
        int p = ((int)period)*-1;
        int length = real.length;
        double [] sig = new double[length];
        if (real.length == 0) {
            return sig;
        }
        // length1 is the last index to fill: length - 1 when looking back, and length - 1 + p when
        // looking ahead.
        int length1 = real.length + Math.min(p - 1, -1);

        for (int i = length1; i >= Math.max(0, p); i--) {
            sig[i] = real[i - p];
        }

        if (p < 0)
        {
            for (int i = length - 1; i >= Math.max(0, length + p); i--) {
                sig[i] = Double.NaN;
            }
        }
        else if (p <= length)
        {
            for (int i = p - 1; i >= 0; i--) {
                sig[i] = Double.NaN;
            }
        }

        return sig;
    }

    /**
     * Rolling simple average kept as a running sum. Each value is added, the average is emitted
     * once a full window exists, and then the value leaving the window is subtracted. Example with
     * p = 3 on 2, 4, 6, 8: index 2 gives 4, and index 3 gives 6. Period 0 gives the cumulative
     * average.
     */
    public static double[] MA(double[] arr, double period) {
        int p = (int)period;

        double currentValue = 0.0;
        double[] sig = new double[arr.length];
        for (int i = 0; i < arr.length; i++) {
            // A NaN value is never added, and its output is NaN.
            if (!Double.isNaN(arr[i])) {
                currentValue += arr[i];
            } else {
                sig[i] = Double.NaN;
            }

            if (p != 0 && i >= p - 1) {
                int prevPeriod = i - p + 1;
                // If the value leaving the window is NaN, the output is NaN and nothing is
                // subtracted, since that value was never added.
                if (Double.isNaN(arr[prevPeriod])) {
                    sig[i] = Double.NaN;
                }
                else {
                    if (Double.isNaN(arr[i])) {
                        sig[i] = Double.NaN;
                    } else {
                        sig[i] = currentValue / p;
                    }

                    currentValue -= arr[prevPeriod];
                }
            } else if (p == 0) {
                sig[i] = currentValue / (i + 1);
            } else {
                sig[i] = Double.NaN;
            }
        }

        return sig;
    }

    public static double[] ABS(double[] input) {
        double[] output = new double[input.length];

        for (int i = 0; i < input.length; i++)
            output[i] = Math.abs(input[i]);

        return output;
    }

    /**
     * Takes the larger value at each index. The result has array1's length.
     */
    public static double[] MAX(double[] array1, double[] array2) {
        double[] result = new double[array1.length];
        for (int i = 0; i < array1.length; i++) {
            result[i] = Math.max(array1[i], array2[i]);
        }

        return result;
    }

    /**
     * Modifies array1 in place and returns it: wherever array0 is 0, the value comes from array2.
     */
    public static double[] IF(double[] array0, double[] array1, double[] array2) {
        for (int i = 0; i < array0.length; i++) {
            if (array0[i] == 0) {
                array1[i] = array2[i];
            }
        }

        return array1;
    }

    public static double[] greaterOrEqual(double[] array1, double[] array2) {
        double[] result = new double[array1.length];
        for (int i = 0; i < array1.length; i++) {
            // Comparisons involving NaN are false in Java, so NaN yields 0 here, unlike greater,
            // which yields NaN.
            result[i] = array1[i] >= array2[i] ? 1 : 0;
        }

        return result;
    }

    /**
     * Rolling sum kept as a running total. Once i passes p, the value at i - p - 1 is dropped, so
     * the window holds the p + 1 values from i - p through i. Example with p = 2 on 1, 2, 3, 4:
     * indices 0 to 2 are NaN and index 3 gives 2 + 3 + 4 = 9. Period 0 gives the cumulative sum.
     */
    public static double[] SUM(double[] inReal, double period) {
        int p = (int)period;

        double[] result = new double[inReal.length];

        double tempSum = 0;
        for (int i = 0; i < inReal.length; i++) {
            if (!Double.isNaN(inReal[i])) {
                tempSum += inReal[i];
            } else {
                // A NaN input is not added, but the value leaving the window is still dropped so
                // the total stays aligned.
                if (p != 0 && i > p && !Double.isNaN(inReal[i - p - 1])) {
                    tempSum -= inReal[i - p - 1];
                }
                result[i] = Double.NaN;
                continue;
            }

            if (p != 0) {
                if (i > p) {
                    int prevPeriod = i - p - 1;
                    if (!Double.isNaN(inReal[prevPeriod])) {
                        tempSum -= inReal[prevPeriod];
                        result[i] = tempSum;
                    }
                    else {
                        result[i] = Double.NaN;
                    }
                } else {
                    result[i] = Double.NaN;
                }
            } else {
                result[i] = tempSum;
            }
        }

        return result;
    }

    public static double[] add(double[] inReal1, double[] inReal2) {
        double[] result = new double[inReal1.length];
        for (int k = 0; k < inReal1.length; k++) {
            result[k] = inReal1[k] + inReal2[k];
        }

        return result;
    }

    public static double[] sub(double[] inReal1, double[] inReal2) {
        double[] out = new double[inReal1.length];
        for (int i = 0; i < inReal1.length; i++)
            out[i] = inReal1[i] - inReal2[i];

        return out;
    }

    public static double[] sub(double[] inReal1, double inReal2) {
        double[] out = new double[inReal1.length];
        for (int i = 0; i < inReal1.length; i++)
            out[i] = inReal1[i] - inReal2;

        return out;
    }

    /**
     * A NaN divisor gives NaN, while an infinite or zero divisor gives 0 instead of Infinity or
     * NaN. For example, 5 / 0 becomes 0.
     */
    public static double[] div(double[] inReal1, double[] inReal2) {
        double[] out = new double[inReal1.length];
        for (int i = 0; i < inReal1.length; i++)
        {
            if (Double.isNaN(inReal2[i])) {
                out[i] = Double.NaN;
            }
            else if (Double.isInfinite(inReal2[i])) {
                out[i] = 0.0;
            }
            else if (inReal2[i] == 0.0) {
                out[i] = 0.0;
            }
            else { out[i] = inReal1[i] / inReal2[i]; }
        }

        return out;
    }

    /**
     * Uses the same divisor rules with one scalar divisor for every element.
     */
    public static double[] div(double[] inReal1, double inReal2) {
        double[] out = new double[inReal1.length];
        for (int i = 0; i < inReal1.length; i++)
        {
            if (Double.isNaN(inReal2)) {
                out[i] = Double.NaN;
            }
            else if (Double.isInfinite(inReal2)) {
                out[i] = 0.0;
            }
            else if (inReal2 == 0.0) {
                out[i] = 0.0;
            }
            else { out[i] = inReal1[i] / inReal2; }
        }

        return out;
    }

    /**
     * Uses the smoothing factor alpha / period; alpha 1 with period 14 gives 1/14. DMA seeds it
     * with the first period's average.
     */
    public static double[] SMA(double[] data, double period, double alpha) {
        return DMA(data, alpha / period, (int)period);
    }

    /**
     * Recursive smoothing with factor alpha. The first start inputs are averaged into a seed at
     * index start - 1, and earlier entries are NaN. After that, each output is alpha * input + (1
     * - alpha) * previous. Example: alpha 0.5, start 2, data 2, 4, 8 gives NaN, 3, 5.5. When start
     * exceeds the input length, every entry is NaN.
     */
    public static double[] DMA(double[] tempRefData, double alpha, int start) {
        double[] outData = new double[tempRefData.length];
        double tempValue = 0.0;

        for (int i = 0; i < start && i < tempRefData.length; i++) {
            tempValue += tempRefData[i];
            outData[i] = Double.NaN;
        }

        if (start > 0 && start <= tempRefData.length)
        {
            outData[start - 1] = tempValue / start;
        }

        for (int i = start; i < tempRefData.length; i++) {
            if (i > 0) {
                if (!Double.isNaN(tempRefData[i])) {
                    // After a NaN output, the next valid input restarts the series at that raw
                    // value. This also happens when the seed window contained a NaN.
                    if (!Double.isNaN(outData[i - 1])) {
                        outData[i] = (alpha * tempRefData[i]) + ((1 - alpha) * outData[i - 1]);
                    } else {
                        outData[i] = tempRefData[i];
                    }
                } else {
                    // A NaN input always produces NaN, and the series restarts afterwards.
                    outData[i] = Double.NaN;
                }
            } else {
                outData[i] = tempRefData[i];
            }
        }

        return outData;
    }

    public static double[] multi(double[] inReal1, double[] inReal2) {
        double[] result = new double[inReal1.length];
        for (int k = 0; k < inReal1.length; k++)
        {
            result[k] = inReal1[k] * inReal2[k];
        }

        return result;
    }

    public static double[] multi(double[] inReal1, double inReal2) {
        double[] result = new double[inReal1.length];
        for (int k = 0; k < inReal1.length; k++)
        {
            result[k] = inReal1[k] * inReal2;
        }

        return result;
    }

    public static double[] greater(double[] inReal1, double[] inReal2) {
        double[] result = new double[inReal1.length];

        for (int k = 0; k < inReal1.length; k++) {
            // Either side being NaN yields NaN, not 0, so missing data stays visible in the
            // result.
            if (!Double.isNaN(inReal1[k]) && !Double.isNaN(inReal2[k])) {
                result[k] = inReal1[k] > inReal2[k] ? 1.0 : 0.0;
            }
            else {
                result[k] = Double.NaN;
            }
        }

        return result;
    }

    public static double[] AND(double[] a, double[] b) {
        double[] result = new double[a.length];
        for (int i = 0; i < a.length; i++) {
            // Any nonzero value counts as true, including NaN, because NaN != 0 is true.
            result[i] = ToInt(a[i] != 0 && b[i] != 0);
        }

        return result;
    }

    public static double[] OR(double[] a, double[] b) {
        double[] result = new double[a.length];
        for (int i = 0; i < a.length; i++) {
            result[i] = ToInt(a[i] != 0 || b[i] != 0);
        }

        return result;
    }

    public static double[] XOR(double[] a, double[] b) {
        double[] result = new double[a.length];
        for (int i = 0; i < a.length; i++) {
            // Both values are truncated to int before the bitwise xor, so the result is not
            // limited to 0 and 1. For example, 3 and 1 give 2, and 1.7 and 1 give 0.
            result[i] = ((int)a[i]) ^ ((int)b[i]);
        }

        return result;
    }

    public static double[] MOD(double[] a, double[] b) {
        double[] result = new double[a.length];
        for (int i = 0; i < a.length; i++) {
            // Java's double remainder keeps the dividend's sign, so -7 % 3 is -1. A zero divisor
            // gives NaN.
            result[i] = a[i] % b[i];
        }

        return result;
    }

    public static double[] NOT(double[] a) {
        double[] result = new double[a.length];

        for (int i = 0; i < a.length; i++)
        {
            // Only an exact 0 becomes 1; every other value, including NaN, becomes 0.
            if (a[i] == 0) {
                result[i] = 1;
            } else {
                result[i] = 0;
            }
        }

        return result;
    }

    public static double[] REACH(double[] a) {
        double[] result = new double[a.length];

        for (int i = 0; i < a.length; i++)
        {
            // Bitwise complement of the truncated value, which equals -x - 1; for example, 2 gives
            // -3.
            result[i] = ~((int)a[i]);
        }

        return result;
    }

    public static double[] plusPlus(double[] a) {
        double[] result = new double[a.length];

        for (int i = 0; i < a.length; i++)
        {
            result[i] = a[i] + 1;
        }

        return result;
    }

    public static double[] minusMinus(double[] a) {
        double[] result = new double[a.length];

        for (int i = 0; i < a.length; i++)
        {
            result[i] = a[i] - 1;
        }

        return result;
    }

    public static double[] LOG(double[] a) {
        double[] result = new double[a.length];

        for (int i = 0; i < a.length; i++)
        {
            // Natural log: 0 gives -Infinity and a negative value gives NaN.
            result[i] = Math.log(a[i]);
        }

        return result;
    }

    /**
     * Wraps a single log value in a one-element array.
     */
    public static double[] LOG(double a) {
        double[] result = new double[1];

        result[0] = Math.log(a);

        return result;
    }

    public static double SQRT(double a) {
        return Math.sqrt(a);
    }

    public static double[] SQRT(double[] a) {
        double[] result = new double[a.length];

        for (int i = 0; i < a.length; i++)
        {
            // Negative inputs give NaN.
            result[i] = Math.sqrt(a[i]);
        }

        return result;
    }

    public static double[] SQR(double[] a) {
        double[] result = new double[a.length];

        for (int i = 0; i < a.length; i++)
        {
            result[i] = a[i] * a[i];
        }

        return result;
    }

    /**
     * Clamps at zero: positive values become 0 and negative values are kept. With a single array,
     * Java picks this overload over the varargs one.
     */
    public static double[] MIN(double[] a) {
        double[] result = new double[a.length];

        for (int i = 0; i < a.length; i++)
        {
            result[i] = Math.min(a[i], 0);
        }

        return result;
    }

    /**
     * Clamps at zero: negative values become 0 and positive values are kept. With a single array,
     * Java picks this overload over the varargs one.
     */
    public static double[] MAX(double[] a) {
        double[] result = new double[a.length];

        for (int i = 0; i < a.length; i++)
        {
            result[i] = Math.max(a[i], 0);
        }

        return result;
    }

    /**
     * Element-wise maximum across any number of arrays, sized by the first. Calls with one or two
     * arrays resolve to the fixed-arity overloads instead.
     */
    public static double[] MAX(double[] ... args) {

        double[] result = new double[args[0].length];

        for (int i = 0; i < args[0].length; i++) {
            double maxValue = args[0][i];
            for (int a = 1; a < args.length; a++) {
                maxValue = Math.max(maxValue, args[a][i]);
            }
            result[i] = maxValue;
        }

        return result;
    }

    /**
     * Element-wise minimum across the arrays, sized by the first. A call with one array resolves
     * to the clamp-at-zero overload instead.
     */
    public static double[] MIN(double[] ... args) {

        double[] result = new double[args[0].length];

        for (int i = 0; i < args[0].length; i++) {
            double minValue = args[0][i];
            for (int a = 1; a < args.length; a++) {
                minValue = Math.min(minValue, args[a][i]);
            }
            result[i] = minValue;
        }

        return result;
    }

    /**
     * Highest value over the last period entries, rescanned for each index. The first period - 1
     * entries are NaN. Example with period 3 on 1, 5, 2, 4: NaN, NaN, 5, 5. Because Math.max
     * returns NaN when either argument is NaN, a window that contains NaN gives NaN.
     */
    public static double[] HHV(double[] a, double p) {
        int period = (int) p;
        double[] sig = new double[a.length];

        for (int i = 0; i < Math.min(period - 1, a.length); i++) {
            sig[i] = Double.NaN;
        }

        // With period 0 the maximum runs over all values seen so far
        double currentValue = Double.MIN_VALUE;
        for (int i = Math.max(period - 1, 0); i < a.length; i++) {
            if (Double.isNaN(a[i])) {
                sig[i] = Double.NaN;
            } else {
                if (period == 0) {
                    currentValue = Math.max(currentValue, a[i]);
                } else {
                    int c = Math.max(0, i-period+1);
                    currentValue = Double.MIN_VALUE;
                    while (c <= i) {
                        currentValue = Math.max(currentValue, a[c]);
                        c++;
                    }
                }
                sig[i] = currentValue;
            }
        }
        return sig;
    }

    /**
     * Running product that skips NaN entries. Those positions stay 0 because the array starts
     * zeroed. Example: 2, 3, NaN, 4 gives 2, 6, 0, 24.
     */
    public static double[] Mul(double[] a) {
        double tempMulti = 1;
        double[] sig = new double[a.length];

        for (int i = 0; i < a.length; i++) {
            if (!Double.isNaN(a[i])) {
                tempMulti *= a[i];
                sig[i] = tempMulti;
            }
        }

        return sig;
    }

    /**
     * Counts the trailing NaN values in arg2 and overwrites that many trailing entries of arg1
     * with NaN, in place.
     */
    public static double[] FILLNAN(double[] arg1, double[] arg2) {
        return FillFormulaWithNans(arg1, GetFormulaNullValuesCount(arg2));
    }

    /**
     * Counts the NaN values at the end of the array. An empty array gives 0, and an array of only
     * NaN gives its full length.
     */
    public static int GetFormulaNullValuesCount(double[] arg) {
        int i = arg.length - 1;

        if (i < 0) {
            return 0;
        } else {
            while ((i > -1) && (Double.isNaN(arg[i]))) {
                i--;
            }
            return arg.length - i - 1;
        }
    }

    public static double[] FillFormulaWithNans(double[] returnSeries, int formulaWindow) {

        return FillDataWithNans(returnSeries, formulaWindow);
    }

    /**
     * Writes NaN, in place, over the last dataWindow entries. A window longer than the array
     * covers all of it.
     */
    public static double[] FillDataWithNans(double[] returnSeries, int dataWindow) {
        int startIndex = returnSeries.length - dataWindow;
        if (startIndex < 0) {
            startIndex = 0;
        }

        for (int i = startIndex; i < returnSeries.length; i++) {
            returnSeries[i] = Double.NaN;
        }
        return returnSeries;
    }

    /**
     * Lowest value over the last period entries, the mirror of HHV. A window that contains NaN
     * gives NaN through Math.min.
     */
    public static double[] LLV(double[] a, double p) {
        int period = (int) p;
        double[] sig = new double[a.length];

        for (int i = 0; i < Math.min(period - 1, a.length); i++) {
            sig[i] = Double.NaN;
        }

        // With period 0 the minimum runs over all values seen so far
        double currentValue = Double.MAX_VALUE;
        for (int i = Math.max(period - 1, 0); i < a.length; i++) {
            if (Double.isNaN(a[i])) {
                sig[i] = Double.NaN;
            } else {
                if (p == 0.0) {
                    currentValue = Math.min(currentValue, a[i]);
                } else {
                    int c = Math.max(0, i-period+1);
                    currentValue = Double.MAX_VALUE;
                    while (c <= i) {
                        currentValue = Math.min(currentValue, a[c]);
                        c++;
                    }
                }
                sig[i] = currentValue;
            }
        }
        return sig;
    }

    /**
     * Element-wise negation.
     */
    public static double[] sub(double[] inReal) {
        double[] result = new double[inReal.length];
        for (int k = 0; k < inReal.length; k++)
        {
            result[k] = -inReal[k];
        }

        return result;
    }

    /**
     * Trade volume index. A price change beyond plus or minus p / 100 sets the direction, and a
     * smaller change keeps the previous one. Volume is added while the direction is up and
     * subtracted while it is down. Until the first move beyond the threshold, the total stays 0.
     * With p = 5, a change of +0.1 sets the direction up.
     */
    public static double[] TVI(double[] a, double[] volume, double p) {
        double percent = p / 100.0;
        double[] sig = new double[a.length];
        double tvi = 0;
        int direction = 0;

        // Only index 0 becomes NaN, so a must contain at least one value.
        for (int i = 0; i < 1; i++) {
            sig[i] = Double.NaN;
        }

        for (int i = 1; i < a.length; i++) {
            double delta = a[i] - a[i-1];
            if (delta > percent) {
                direction = 1;
            } else if (delta < -percent) {
                direction = -1;
            }

            if (delta <= percent && delta >= -percent) {
                direction = direction;
            }

            if (direction == 1) {
                tvi = tvi + volume[i];
            } else if (direction == -1) {
                tvi = tvi - volume[i];
            }

            sig[i] = tvi;
        }

        return sig;
    }

    /**
     * Maps true to 1 and false to 0 for the logical helpers.
     */
    public static int ToInt(boolean value)
    {
        return value ? 1 : 0;

    }
}
