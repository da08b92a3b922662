/*
 * Groups app-wide constants into nested holder classes, each exposing its values through a
 * companion object, so callers write forms such as AtmosphereConstant.Router.ROUTER_LOGIN. Router
 * builds every route and action string by joining a private scheme and host with a path, and also
 * holds integer result codes and plain string keys. ErrorCode pairs numeric codes with a range
 * check that decides whether a code's message is shown. Login, Vip and Currency hold string keys,
 * timing values and default language and model objects. Two members are mutable process-wide
 * state, Currency.defaultLanguageCode and Variable.refreshUserInfo, and any caller can read or
 * change them.
 */
package com.galtavo.transaient

import com.galtavo.entity.audio.LanguageBean
import com.galtavo.entity.general.AgentModel

/**
 * Has no instance state; everything lives in nested classes and companions, so the class serves
 * only as a namespace.
 */
class AtmosphereConstant {
    /**
     * Holds route strings, the integer result codes used around navigation, and short extra keys.
     */
    class Router {
        companion object {
            /**
             * Scheme and host are private, so callers can only use the prebuilt routes below.
             * Joining them adds no separator, so each path must start with a slash: ROUTER_LOGIN
             * becomes the scheme, then the host, then "/login". All parts are const, so each route
             * is a compile-time constant that can be used in annotations and when branches.
             */
            private const val ROUTER_SCHEME = "transaient://"
            private const val HOST = "com.dalsaria.earphone"

            /** 需要登录返回的路由码 */
            const val KEY_ROUTER = 31

            /** 跳转的路由 */
            const val KEY_RESULT_SUCCESS = 11

            /** 跳转路由失败 */
            const val KEY_RESULT_ERROR = 12

            /** 主动取消跳转 */
            const val KEY_RESULT_CANCEL = 13

            /** 不支持跳转 */
            const val KEY_NOT_SUPPORT = 10

            /** 登录页面 */
            const val ROUTER_LOGIN = ROUTER_SCHEME + HOST + "/login"

            /** 退出登录 */
            const val ROUTER_LOG_OFF = ROUTER_SCHEME + HOST + "/log_off"

            /** 登录action */
            const val ACTION_LOGIN = ROUTER_SCHEME + HOST + "/action_login"

            /** 退出登录action */
            const val ACTION_LOGIN_OUT = ROUTER_SCHEME + HOST + "/action_login_out"

            /** 注册页面 */
            const val ROUTER_REGISTER = ROUTER_SCHEME + HOST + "/register"

            /** 更换手机号码 */
            const val ROUTER_REPLACE_PHONE = ROUTER_SCHEME + HOST + "/replace_phone"

            /** 耳机升级页面 */
            const val ROUTER_UPDATE = ROUTER_SCHEME + HOST + "/update"

            /** set-设置 */
            const val ROUTER_SET = ROUTER_SCHEME + HOST + "/set"
            /**
             * Built like the other routes, but it has no description; its path is "/test".
             */
            const val ROUTER_TEST = ROUTER_SCHEME + HOST + "/test"

            /** 音色选择 */
            const val ROUTER_TIMBRE = ROUTER_SCHEME + HOST + "/timbre"

            /** 触摸方式 */
            const val ROUTER_TOUCH_CONTROL = ROUTER_SCHEME + HOST + "/touch_control"

            /** 语言播报语音选择设置 */
            const val ROUTER_LANGUAGE = ROUTER_SCHEME + HOST + "/language"

            /** 实时转录 */
            const val ROUTER_LANGUAGE_TRANSCRIPTION = ROUTER_SCHEME + HOST + "/language_voice"

            /** 实时转录引导页 */
            const val ROUTER_LANGUAGE_BEGINNER = ROUTER_SCHEME + HOST + "/beginnerSGuide"

            /** 自定义壁纸 */
            const val ROUTER_CUSTOMIZABLE_WALLPAPERS = ROUTER_SCHEME + HOST + "/customizable_wallpapers"

            /** 设置-系统-TTS引擎 */
            const val ROUTER_TTS = ROUTER_SCHEME + HOST + "/tts"

            /** 问题反馈 */
            const val ROUTER_PROBLEM_FEEDBACK = ROUTER_SCHEME + HOST + "/problem_feedback"
            /**
             * Route whose path is "/about".
             */
            const val ROUTER_ABOUT = ROUTER_SCHEME + HOST + "/about"

            /** 协议 */
            const val ROUTER_AGREEMENT = ROUTER_SCHEME + HOST + "/agreement"

            /** 按钮布局 */
            const val ROUTER_HEADSET_SET = ROUTER_SCHEME + HOST + "/headset_set"

            /** http 列表页面 */
            const val ROUTER_LINK_HTML = ROUTER_SCHEME + HOST + "/html"

            /** todo */
            const val ROUTER_LINK_TODO = ROUTER_SCHEME + HOST + "/todo"

            /**支付*/
            const val ROUTER_PAY = ROUTER_SCHEME + HOST + "/pay"

            /**通知设置*/
            const val ROUTER_MESSAGE = ROUTER_SCHEME + HOST + "/message"

            /** 音效设备，系统设置 */
            const val ROUTER_HEADSET_SOUNDEFFECT = ROUTER_SCHEME + HOST + "/headset_soundEffect"
            /**
             * These two are plain key names, not routes, so they carry no scheme or host prefix.
             */
            const val SHOW_SOUND_EFFECT = "show_sound_effect" //   跳转会自带的字段
            const val DEFAULT_SELECT_ITEM = "select_item" //   跳转会自带的字段

            /**
             * Short tokens without the scheme and host; nothing in this file links them to
             * particular routes, so their meaning comes from the code that reads them.
             */
            const val NEED_LOGIN = "login"
            const val NEED_VIP_ON_TRIAL = "trial"
            const val NEED_NO_NETWORK = "no_network"
            const val VIP_AUTO_BACK = "vip_auto_back"

            /**
             * Route whose path is "/main".
             */
            const val ROUTER_MAIN = ROUTER_SCHEME + HOST + "/main"

            /** AI通话页面 */
            const val ROUTER_AI_CALL = ROUTER_SCHEME + HOST + "/ai_call"

            /** AI聊天场景种类页面 */
            const val ROUTER_AI_CHAT = ROUTER_SCHEME + HOST + "/ai_chat"

            /** AI聊天场景选择页面 */
            const val ROUTER_AI_CHAT_SCENE = ROUTER_SCHEME + HOST + "/ai_scene"

            /** AI会议答疑页面 */
            const val ROUTER_CONFERENCE_ANSWER = ROUTER_SCHEME + HOST + "/conference_answer"

            /** AI智能会议页面 */
            const val ROUTER_AI_CONFERENCE = ROUTER_SCHEME + HOST + "/conference"

            /** AI添加文件记录flash_record_details */
            const val ROUTER_FLASH_RECORD_DETAILS = ROUTER_SCHEME + HOST + "/flash_record_details"

            //声音
            /** 轻点录音 - 录音列表设置 */
            const val ROUTER_SOUND_RECORD = ROUTER_SCHEME + HOST + "/record_sound"

            /** 智能录音 - 详情 */
            const val ROUTER_NOTE_DETAILS = ROUTER_SCHEME + HOST + "/note_details"

            /** 智能录音 - AI Hub 选择页面*/
            const val ROUTER_AUDIO_TRANSCRIPTION_SELECT = ROUTER_SCHEME + HOST + "/audio_transcription_select"

            /** 智能录音 - 导入云 - 导入到AI小记的本地项目*/
            const val ROUTER_AUDIO_TRANSCRIPTION_OFFLINE = ROUTER_SCHEME + HOST + "/audio_transcription_offline"

            /** 智能录音 - 导入云 - AI小记项目选择页面*/
            const val ROUTER_AUDIO_TRANSCRIPTION_ROUTER = ROUTER_SCHEME + HOST + "/audio_transcription_router"

            /** 智能录音 - 详情 - 项目离线模式 */
            const val ROUTER_NOTE_DETAILS_OFFLINE = ROUTER_SCHEME + HOST + "/note_details_offline"

            /** 智能录音 */
            const val ROUTER_AUDIO_TRANSCRIPTION = ROUTER_SCHEME + HOST + "/audio_transcription"

            /** 实时录音 */
            const val ROUTER_VOICE_TRANSCRIPTION = ROUTER_SCHEME + HOST + "/voice_transcription"

            /**导入笔记页 */
            const val ROUTER_NOTE_IMPORT = ROUTER_SCHEME + HOST + "/note_import"

            /** AI历史 */
            const val ROUTER_AI_HISTORY = ROUTER_SCHEME + HOST + "/ai_history"

            //个人
            /** 订单列表 */
            const val ROUTER_ORDER = ROUTER_SCHEME + HOST + "/order"

            /** 订单详情 */
            const val ROUTER_ORDER_DETAILS = ROUTER_SCHEME + HOST + "/order_details"

            /** 联系我们 */
            const val ROUTER_CONTACT_US = ROUTER_SCHEME + HOST + "/contact_us"

            /** 个人词库 */
            const val ROUTER_PERSONAL_WORDS = ROUTER_SCHEME + HOST + "/personal_words"

            /** 设备管理 */
            const val ROUTER_MANAGE = ROUTER_SCHEME + HOST + "/manage"

            /** 设备管理页面 */
            const val ROUTER_DEVICES_MANAGER = ROUTER_SCHEME + HOST + "/devices_manager"

            /** 设备管理 - equipment_management */
            const val ROUTER_EQUIPMENT_MANAGEMENT = ROUTER_SCHEME + HOST + "/equipment_management"

            /** 功能示范 */
            const val ROUTER_FUNCTION_MANAGEMENT = ROUTER_SCHEME + HOST + "/function_management"

            //耳机寻找
            const val ROUTER_FIND_HEADPHONES = ROUTER_SCHEME + HOST + "/find_headphones"

            //耳机固件更新
            const val ROUTER_FIRMWARE_UPDATE = ROUTER_SCHEME + HOST + "/firmware_update"

            //智能分屏
            const val ROUTER_SIDEBYSIDE = ROUTER_SCHEME + HOST + "/sidebyside"

            //设备切换
            const val ROUTER_DEVICE_LIST = ROUTER_SCHEME + HOST + "/device_list"

            //查询笔记
            const val ROUTER_SEARCH = ROUTER_SCHEME + HOST + "/search"

        }
    }

    /**
     * Holds a single key name; the code that writes a value and the code that reads it must both
     * use this constant so that the strings match.
     */
    class Login {
        companion object {
            const val KEY_LOGIN_SUCCESS_RETURN = "loginSuccessReturn"
        }
    }

    /**
     * Each code is named after its own number, so the name carries no meaning; the note above each
     * constant gives it. Several codes share a message, for example 41000 and 41103.
     */
    class ErrorCode {
        companion object {

            /**
             * The range is inclusive at both ends: 41001 and 44999 return true, while 41000 and
             * 45000 return false. Of the codes below, 41100, 41102, 41103, 41200, 41201, 41214,
             * 41215, 41302 and 41304 pass. 41000, 45000 and every code under 41000 (1001, 1006,
             * 1012, 4005, 11015, 39999, 40000 to 40003) fail.
             */
            fun isShowErrorMessage(code: Int): Boolean {
                return code in 41001..44999
            }

            //生成AI失败，稍后重试
            const val ERROR_CODE_1001 = 1001

            //余额不足
            const val ERROR_CODE_1006 = 1006

            //您的旧 token 已失效，请重新登录
            const val ERROR_CODE_1012 = 1012

            //耳机断开 请重新连接
            const val ERROR_CODE_11015 = 11015

            //当前传入的文件格式不支持
            const val ERROR_CODE_39999 = 39999

            //任务处理中，请耐心等待
            const val ERROR_CODE_40000 = 40000

            //生成 AI 摘要失败，稍后再试
            const val ERROR_CODE_40001 = 40001

            // 生成失败，请确认文件内容再重试
            const val ERROR_CODE_40002 = 40002

            // 生成失败，请确认文件内容再重试
            const val ERROR_CODE_40003 = 40003

            // 录音文件已删除，无法获取转录内容，请重新获取
            const val ERROR_CODE_4005 = 4005

            // AI 导图生成失败，稍后再试
            const val ERROR_CODE_41000 = 41000

            // 稍后重试
            const val ERROR_CODE_41100 = 41100

            // 没生成摘要
            const val ERROR_CODE_41102 = 41102

            // AI 导图生成失败，稍后再试
            const val ERROR_CODE_41103 = 41103

            //msg 音频转录生成失败，稍后再试 Content: 内容不足或者无法识别摘要
            const val ERROR_CODE_41200 = 41200

            //AI 对话额度已耗尽，开通会员畅享无限次数
            const val ERROR_CODE_41201 = 41201

            //定时任务已执行
            const val ERROR_CODE_41214 = 41214

            //定时任务不可以再执行
            const val ERROR_CODE_41215 = 41215

            // 未找到录音文件
            const val ERROR_CODE_41302 = 41302

            // 处理中
            const val ERROR_CODE_41304 = 41304

            // 一段式摘要生成失败，稍后重试
            const val ERROR_CODE_45000 = 45000
        }
    }

    /**
     * Holds a single string key; callers on both sides must refer to this constant rather than
     * retyping its value.
     */
    class Vip {
        companion object {
            const val LERAD_FINISH_AFTER_OPTION = "finishAfterOption"
        }
    }

    /**
     * Mixes string keys, numeric settings, and default language and model objects shared across
     * the app.
     */
    class Currency {
        companion object {
            /**
             * This is a separate constant from the outer companion's TAG, so qualify it with
             * Currency to pick this one.
             */
            const val TAG = "AAAAAAAAAAAA"

            /**
             * No unit is attached, so any comparison must use durations measured in the same unit
             * as the callers.
             */
            const val MINIMUM_RECORDING_DURATION = 300

            /**
             * Three space characters, not one.
             */
            const val SPACE = "   "

            /**
             * These keys are matched as exact strings between the code that stores a value and the
             * code that reads it. Changing a key's text breaks lookups of anything stored under
             * the old string.
             */
            const val CONVERSATION_TYPE = "conversation_type"

            const val TYPE = "type"

            const val DATA = "data"

            const val SKILL_TYPE = "skill_type"

            const val PATH = "path"

            /**
             * No unit is given here, so its meaning as a rate depends on the caller.
             */
            const val SEGMENTED_TIME_INTERVAL = 10 //请求语音速率

            /**
             * The three default LanguageBean values each pass 0 as the third argument and set a
             * tip. Because they are vals created once, every caller shares the same instances.
             */
            val defaultLanguage = LanguageBean("中文", "zh", 0, tip = "轻点麦克风说中文")

            val defaultEnLanguage = LanguageBean("英语", "en", 0, tip = "Tap mic to speak English")

            /**
             * Reuses the Chinese tip from defaultLanguage but leaves the name and code empty, so
             * it can be told apart from the two real defaults by those fields.
             */
            val defaultErrorLanguage = LanguageBean("", "", 0, tip = "轻点麦克风说中文")

            /**
             * A mutable process-wide default that starts as the same object as defaultLanguage.
             * Reassigning it changes what later readers see, but leaves defaultLanguage itself
             * unchanged.
             */
            var defaultLanguageCode = defaultLanguage //默认语音

            const val KEY_PLAY_CARRY = 10000

            const val CONVERSATION_ID = "conversationId"

            /** 可以试用 VIP 功能的时长（分钟） */
            const val FUN_ON_TRIAL_TIME = 10L

            /** 默认大模型 */
            val defaultAgentModel = AgentModel("deepseek-v3", "deepseek-v3")

            /** 图片理解大模型 */
            val defaultImageAgentModel = AgentModel("qwen-vl-max", "qwen-vl-max")
        }
    }

    /**
     * Holds a flag that any caller can read or set directly, without locking.
     */
    class Variable{
        companion object {
            /**
             * Starts true. Nothing in this file sets it false, so clearing it is left to the code
             * that reads it.
             */
            var refreshUserInfo = true

            /**
             * Kotlin allows a property and a zero-argument function to share the name
             * refreshUserInfo. This function only ever sets the flag to true, which has the same
             * effect as assigning the property directly.
             */
            fun refreshUserInfo() {
                refreshUserInfo = true
            }
        }
    }
    /**
     * These values are read as AtmosphereConstant.NAME, without going through a nested class.
     * MAXIMUM_VALUE_FOR_IMPORTING_FILES is 1024*1024*30*10 = 314,572,800 bytes (300 MiB), which
     * fits in an Int. MAXIMUM_VALUE_FOR_IMPORTING_FILES2 is a bare 300 with no unit attached.
     * SUBTITLE_TIMEOUT is 1000*60*3 = 180,000 ms, or three minutes, and is a Long.
     */
    companion object {
        /**
         * This is a separate value from Currency.TAG, so an unqualified TAG inside a nested class
         * resolves by Kotlin's scope rules and can pick the wrong one.
         */
        const val TAG = "Atmosphere"

        /**
         * 设计稿尺寸 单位像素
         * */
        const val DEFAULT_WIDTH = 402

        /**
         * 支持外部导入的文件最大占用空间，比如文件超过300m就无法支持导入，提醒用户，单位为B
         * */
        const val MAXIMUM_VALUE_FOR_IMPORTING_FILES = 1024 * 1024 * 30 * 10

        /**
         * 支持外部导入的文件最大值，比如文档的pdf或者其他文档，超过则无法支持导入，提醒用户
         * */
        const val MAXIMUM_VALUE_FOR_IMPORTING_FILES2 = 300

        /**
         * 字幕超时时间
         */
        const val SUBTITLE_TIMEOUT = 1000L * 60 * 3

    }
}
