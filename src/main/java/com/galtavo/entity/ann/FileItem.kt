/*
 * Describes an attachment by type tag, id, URL and name. ext is declared in the class body, so the
 * generated equals, hashCode and copy ignore it.
 */
package com.galtavo.entity.ann

/**
 * 文件
 */
data class FileItem(
    var type: String,
    /**
     * 文件id
     */
    var  fileId:String,
    /**
     * 文件url
     */
    var fileUrl: String,
    /**
     * 文件名称
     */
    var fileName: String,
) {
    /**
     * 扩展名
     */
    var ext:String?=""

    constructor():this("","","",""){}
    companion object{
        /**
         * These factories set only the type tag, and the other fields stay empty.
         */
        fun createImage():FileItem{
           return FileItem("image","","","")
        }
        fun createFile():FileItem{
           return FileItem("file","","","")
        }
        fun createAudioFile():FileItem{
           return FileItem("audio","","","")
        }
    }
}
