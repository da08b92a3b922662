/*
 * Holds one translation result made of its query text and a list of translated pieces, and joins
 * those pieces into a single string. @Keep stops code shrinking from removing or renaming its
 * members.
 */
package com.galtavo.entity.note;

import androidx.annotation.Keep;

import java.util.List;

/**
 * @description: 翻译结果
 */
@Keep
public class NoteTranslateBean {

    private String l;
    private String query;
    private List<String> translation;

    public String getL() {
        return l;
    }

    public String getQuery() {
        return query;
    }

    public List<String> getTranslation() {
        return translation;
    }

    public void setL(String l) {
        this.l = l;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public String getTranslateText() {
        // Joins the pieces with no separator, so ["Hello", " world"] gives "Hello world". A null
        // list gives "".
        if (translation == null) {
            return "";
        }
        StringBuilder str = new StringBuilder();
        for (String s : translation) {
            str.append(s);
        }
        return str.toString();
    }

    public void setTranslation(List<String> translation) {
        this.translation = translation;
    }


}
