// Stand-in for an Adjust SDK event (see Adjust).
package com.adjust.sdk;

public class AdjustEvent {
    final String eventToken;
    double revenue = 0;
    String currency = null;

    public AdjustEvent(String eventToken) {
        this.eventToken = eventToken;
    }

    public void setRevenue(double revenue, String currency) {
        this.revenue = revenue;
        this.currency = currency;
    }
}
