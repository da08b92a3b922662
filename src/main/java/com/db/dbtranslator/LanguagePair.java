/*
 * Holds a pair of display strings together with a code, set once in the constructor and only read
 * afterwards, since the class has no setters.
 */
package com.db.dbtranslator;

class LanguagePair {
    private String firstValue;
    private String secondValue;
    private String code;

    public LanguagePair(String firstValue, String secondValue, String code) {
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public String getFirstValue() {
        return firstValue;
    }

    public String getSecondValue() {
        return secondValue;
    }

    @Override
    public String toString() {
        // Prints the three values in constructor order, for example [a, b, c]; a null field prints
        // as null.
        return "[" + firstValue + ", " + secondValue + ", " + code + "]";
    }
}
