/*
 * Queues streamed AI text and forwards it to the wrapped realSender in small pieces.
 * onHandlerLatter turns each incoming AiData into queue entries, keeping only the new tail when
 * the data carries cumulative text. onSendLatterByArray drains the queue through sendLatterTask,
 * which cuts long strings into FRAGMENT_SIZE pieces. The queue, the sent-text buffer, the grouping
 * builder and the last data seen are shared by these calls, and onLatterBegin and onLatterEnd
 * empty the first three.
 */
package com.zenderex.atmosphere.headset.server

import com.dalsaria.aw01.base.util.TextUtil
import java.io.IOException

class AILatterSenderDelegate(val realSender:IAILatterSender) : IAILatterSender  {
    var data: AiData? = null
    val latterSendArrays = ArrayDeque<String>(300)
    /**
     * Everything queued so far for the current text, used to work out which part of a cumulative
     * text is new.
     */
    var alreadySendTextBuffer = StringBuffer()
    var lastAddTime = System.currentTimeMillis()
    /**
     * Collects short pieces in cumulative mode until at least 11 characters can go out together.
     */
    var toSenderTextGroup = StringBuilder()

    /**
     * Maximum number of characters per AiData handed to the real sender.
     */
    var FRAGMENT_SIZE = 26
    val defaultTextSendPeriod = 10L

    fun hasSendData(): Boolean = !latterSendArrays.isEmpty()

    @Throws(IOException::class)
    fun onHandlerLatter(data: AiData) {
        // Kept so later sends can copy this AiData subtype and read its flags.
        this.data = data
        val text = when (data) {
            is AiData.TranslateLatter -> data.text
            is AiData.OriginLatter -> data.text
            else -> ""
        }
        if (!TextUtil.isEmpty(text)) {
            val sb = StringBuilder()
            var i = 0
            val len = text.length
            while (i < len) {
                val `val` = text[i]
                if (`val` != ' ') {
                    sb.append(`val`)
                }
                i++
            }

            if (text == "#line_break") {
                latterSendArrays.addLast(text)
            } else if (text == "#keep_screen_on") {
                // Placed at the front so it is sent before any queued text.
                latterSendArrays.addFirst(text)
            }else if (text.isNullOrEmpty()) {
                return
            } else {
                // Cumulative mode: each text repeats what came before, so only the part past the
                // buffer's length is queued. For example, buffer "Hello" and text "Hello wor"
                // queue " wor", and the buffer becomes "Hello wor". Text no longer than the buffer
                // is dropped.
                if (data.isSaveAlreadySendText && !TextUtil.isEmpty(alreadySendTextBuffer)) {
                    if (text != null) {
                        if (text.length <= alreadySendTextBuffer.length) {
                            return
                        }
                    }

                    val increment_text = text.substring(alreadySendTextBuffer.length)
                    latterSendArrays.addLast(increment_text)
                    alreadySendTextBuffer.append(increment_text)
                } else {
                    latterSendArrays.addLast(text)
                    alreadySendTextBuffer.append(text)
                }
            }

        }
    }

    fun onLatterBegin() {
        latterSendArrays.clear()
        toSenderTextGroup.setLength(0)
        alreadySendTextBuffer.setLength(0)
    }

    fun onLatterEnd() {
        latterSendArrays.clear()
        toSenderTextGroup.setLength(0)
        alreadySendTextBuffer.setLength(0)
    }

    /**
     * Loops until the queue is empty, including entries put back at the front.
     */
    suspend fun onSendLatterByArray() {
        while (!latterSendArrays.isEmpty()) {
            val datapop = latterSendArrays.removeFirst()
            if (datapop == "#line_break") {
                sendLatterTask("\n\n")
                continue
            }
            if (datapop == "#keep_screen_on") {
                sendLatterTask("\u0000")
                continue
            }


            var sendTask = false
            var datapopTmp :String =datapop
            //如果是整句翻译类型, 那么需要分组累加字符串, 以便保证整句发送
            if (data?.isSaveAlreadySendText == true && toSenderTextGroup.length < 11 && !latterSendArrays.isEmpty() && latterSendArrays.first() != "#line_break" && latterSendArrays.first() != "#keep_screen_on") {
                toSenderTextGroup.append(datapop)
                continue
            } else {
                // Group contents go out ahead of the current piece; for example, group "Hi th"
                // plus "ere" sends "Hi there".
                val datapop =toSenderTextGroup.toString() + datapop
                datapopTmp =datapop
                // With isCheckLineBreak set, a combined string longer than 20 characters gets a
                // trailing newline.
                if (data?.isCheckLineBreak == true && datapop.length>20){
                    datapopTmp =datapop+"\n"

                }
                sendTask = sendLatterTask(datapopTmp)
            }

            if (!sendTask) {
                //发送失败, 再次加入队列
                latterSendArrays.addFirst(datapopTmp)
            } else {
                toSenderTextGroup.setLength(0)
            }
        }
    }

    suspend fun sendLatterTask(latter: String) : Boolean {
        val buff = latter
        // Short strings go out whole, and longer ones are chunked; for example, 60 characters
        // become pieces of 26, 26 and 8.
        if (buff.length <= FRAGMENT_SIZE) {
            // Each piece copies the subtype of the last data, and any other non-null type is sent
            // as TranslateLatter. If data is null, the !! below throws.
            val d: AiData?  = when (data) {
                is AiData.TranslateLatter -> AiData.TranslateLatter(latter)
                is AiData.OriginLatter -> AiData.OriginLatter(latter)
                else -> data?.let { AiData.TranslateLatter(latter) }
            }
            sender(d!!)
            // Blocks the current thread for 10 ms after each piece to pace sending.
            Thread.sleep(defaultTextSendPeriod);
            return true
        }
        val splitTs = buff.chunked(FRAGMENT_SIZE)
        for (value in splitTs) {
            val d: AiData?  = when (data) {
                is AiData.TranslateLatter -> AiData.TranslateLatter(value)
                is AiData.OriginLatter -> AiData.OriginLatter(value)
                else -> data?.let { AiData.TranslateLatter(value) }
            }
            sender(d!!)
            Thread.sleep(defaultTextSendPeriod);
        }
        return true
    }

    override suspend fun sender(data: AiData) {
        return realSender.sender(data)
    }
    override suspend fun senderEnd() {
        return realSender.senderEnd()
    }
}
