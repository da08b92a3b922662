/*
 * Forwards each mind-map operation to whatever object the supplied callback returns, cast to
 * MindMapDaoInterface, so the DAO is looked up again on every call rather than held.
 */
package com.galtavo.transaient.proider.note

import com.galtavo.entity.note.MindMapBean
import com.galtavo.transaient.proider.note.dao.MindMapDaoInterface

/**
 * The callback must return a MindMapDaoInterface, or each call throws ClassCastException.
 */
class MindMapInterface(val noteDaoCallback: () -> Any) : MindMapDaoInterface {
    override fun deleteMindMap(noteId: String) {
        (noteDaoCallback() as MindMapDaoInterface).deleteMindMap(noteId)
    }

    override fun findCurrentMindMap(noteId: String): MindMapBean? {
        return (noteDaoCallback() as MindMapDaoInterface).findCurrentMindMap(noteId)
    }

    override fun insertMindMap(summarizeBean: MindMapBean) {
        (noteDaoCallback() as MindMapDaoInterface).insertMindMap(summarizeBean)
    }

    override fun updateMindMap(summarizeBean: MindMapBean) {
        (noteDaoCallback() as MindMapDaoInterface).updateMindMap(summarizeBean)
    }


}
