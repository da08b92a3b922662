/*
 * StatsBase subtype that adds no state or methods to the base.
 */
package app.stats;

public final class MonthlyStats extends StatsBase {
}
