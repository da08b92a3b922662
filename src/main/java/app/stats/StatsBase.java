/*
 * Common state for the stats holders: an error, a download result and a zeroed rate.
 */
package app.stats;

import app.download.DownloadInfo;

public abstract class StatsBase {

    public Throwable error;
    public DownloadInfo result;
    public RatioCounter rate;

    {
        this.rate = new RatioCounter(0, 0, 7);
    }
}
