/*
 * Empty StatsBase subtype; it only inherits error, result and rate.
 */
package app.stats;

public final class RecordStats extends StatsBase {
}
