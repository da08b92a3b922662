/*
 * Storage contract for mind maps attached to a note, looked up and deleted by noteId.
 */
package com.galtavo.transaient.proider.note.dao

import com.galtavo.entity.note.MindMapBean

interface MindMapDaoInterface {
    fun insertMindMap(mindMap: MindMapBean)
    fun updateMindMap(mindMap: MindMapBean)
    fun deleteMindMap(noteId: String)
    fun findCurrentMindMap(noteId: String): MindMapBean?
}
