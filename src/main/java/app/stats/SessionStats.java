/*
 * StatsBase subtype that declares nothing and relies entirely on inherited fields.
 */
package app.stats;

public final class SessionStats extends StatsBase {
}
