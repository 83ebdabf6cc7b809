package com.soltevia.ui.state;

import java.io.Serializable;

/**
 * Serializable state of the chart screen: visibility and the chosen interval and period. It is
 * saved and restored inside ApplicationConfiguration and carried in workspaces.
 */
public class ChartState implements Serializable {
    private boolean isVisible;
    private int interval;
    private int period;

    public void setVisible(boolean visible) {
        isVisible = visible;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public int getPeriod() {
        return period;
    }

    public void setPeriod(int period) {
        this.period = period;
    }
}
