/*
 * Callback contract with two hooks, one for switching to the homonymous mode and one for the
 * one-way mode.
 */
package app.phonetic;

public interface ModeSwitchListener {
    void switchHomonymous();

    void switchOneWay();
}
