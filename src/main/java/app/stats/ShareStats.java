/*
 * Another empty StatsBase subtype, carrying only the inherited error, result and rate.
 */
package app.stats;

public final class ShareStats extends StatsBase {
}
