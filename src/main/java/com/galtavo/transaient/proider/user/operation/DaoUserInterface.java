/*
 * Declares an interface that groups an init step, four accessors returning user, note, mind-map
 * and summarize DAO interfaces, and a switchDb call that takes a Context, a uid and a database
 * name.
 */
package com.galtavo.transaient.proider.user.operation;

import android.content.Context;

import com.galtavo.transaient.proider.note.dao.MindMapDaoInterface;
import com.galtavo.transaient.proider.note.dao.NoteDaoInterface;
import com.galtavo.transaient.proider.note.dao.SummarizeDaoInterface;
import com.galtavo.transaient.proider.user.dao.UserDaoInterface;

public interface DaoUserInterface {

    void init();

    UserDaoInterface userDaoInterface();

    NoteDaoInterface noteDaoInterface();

    MindMapDaoInterface mindMapDaoInterface();

    SummarizeDaoInterface summarizeDaoInterface();

    void switchDb(Context context, String uid, String databaseName);
}
