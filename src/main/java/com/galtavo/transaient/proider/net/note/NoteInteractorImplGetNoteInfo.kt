/*
 * Fetches a note's details by its network id, and picks the service call from the note's scene.
 */
package com.galtavo.transaient.proider.net.note

import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.note.NoteInfo
import com.galtavo.entity.note.NoteInfoNetBean
import com.galtavo.transaient.proider.entity.BaseResponse

suspend fun NoteInteractorImpl.getNoteInfo(noteInfo: NoteInfo): BaseResponse<NoteInfoNetBean> {
  // VideoTranscription notes go to getTrtcNoteInfo, and every other scene uses getNoteInfo.
  if(noteInfo.noteScene== SceneType.VideoTranscription)
  return generalService.getTrtcNoteInfo(noteInfo.noteNetId)
  else  return  generalService.getNoteInfo(noteInfo.noteNetId)
}
