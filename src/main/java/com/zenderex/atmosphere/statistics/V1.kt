/*
 * Turns each statistics call into one StatisticsManager.requestNet on the earphone event topic.
 * The statistics block names the event with setFunction, sets an action and adds parameters.
 * Methods that take a callback first make a fresh StatisticsParameter, let the caller fill it, and
 * then read its fields inside the block. aiShortKeySettings and gotoPay can return without sending
 * anything when required fields are missing. No state is kept between calls.
 */
package com.zenderex.atmosphere.statistics

import org.json.JSONObject

/**
 * Has no fields, so calls share nothing and each event is built only from its own arguments.
 */
class V1: IStatisticsV1 {


    /**
     * Sends only the event name with the click action and takes no input.
     */
    override fun activeMember() {
        StatisticsManager.requestNet(
            BaseStatistics.TOPIC_EARPHONE_EVENT,
            statistics = {
                this.setFunction("active_member")
                this.markClickAction()
            }
        )
    }

    override fun aiShortKeySettings(call: (StatisticsParameter) -> Unit) {
        val parameter = StatisticsParameter()

        // The callback runs before requestNet, so the block sees the values the caller set.
        call.invoke(parameter)

        // Only click and long_press are reported; any other action, null included, sends nothing.
        // For example, action "show" returns without a request.
        if (parameter.action == "click" || parameter.action == "long_press") {
            StatisticsManager.requestNet(
                BaseStatistics.TOPIC_EARPHONE_EVENT, statistics = {
                    this.setFunction("ai_short_key_settings")
                    this.params.put("content_name", parameter.content_name)
                    this.params.put("action", parameter.action)
                },
            )
        }
    }

    override fun appIn() {
        StatisticsManager.requestNet(
            BaseStatistics.TOPIC_EARPHONE_EVENT,
            statistics = {
                this.setFunction("app_in")
                this.markClickAction()
            }
        )
    }

    override fun appOut() {
        StatisticsManager.requestNet(
            BaseStatistics.TOPIC_EARPHONE_EVENT,
            statistics = {
                this.setFunction("app_out")
                this.markClickAction()
            }
        )
    }

    override fun contentDetailPage(call: (StatisticsParameter) -> Unit) {
        val parameter = StatisticsParameter()
        call.invoke(parameter)

        // content_id and content_uuid are added only when non-null and non-empty. The action is
        // always "ai_chat", whatever parameter.action holds.
        StatisticsManager.requestNet(
            BaseStatistics.TOPIC_EARPHONE_EVENT, statistics = {
                this.setFunction("content_detail_page")
                if (!parameter.content_id.isNullOrEmpty()) {
                    this.params.put("content_id", parameter.content_id!!)
                }
                if (!parameter.content_uuid.isNullOrEmpty()) {
                    this.params.put("content_uuid", parameter.content_uuid!!)
                }
                this.params.put("action", "ai_chat")
            },
        )
    }

    override fun coreAiAbility(call: (StatisticsParameter) -> Unit) {
        val parameter = StatisticsParameter()
        call.invoke(parameter)
        // Sends content_name and lang_cn every time; the other fields are added only when they are
        // set.
        StatisticsManager.requestNet(
            BaseStatistics.TOPIC_EARPHONE_EVENT, statistics = {
                this.setFunction("core_ai_ability")
                this.markClickAction()
                this.params.put("content_name", parameter.content_name)

                this.addParam("lang_cn", parameter.lang_cn)
                if (!parameter.target_lang_cn.isNullOrEmpty()) {
                    this.addParam("target_lang_cn", parameter.target_lang_cn!!)
                }

                //————————setting_json——————
                if (!parameter.setting_json.isNullOrEmpty()) {
                    // The caller's setting_json is added here. If any setting below is present,
                    // setting_json is added again later with the JSON built from those settings.
                    this.addParam("setting_json", parameter.setting_json!!)
                }

                val jsonParams = JSONObject()
                parameter.AI_Intelligent_Team?.let {
                    jsonParams.put(
                        "AI_Intelligent_Team",
                        if (it) "open" else "close"
                    )
                }
                parameter.voice_auto_broadcast?.let {
                    jsonParams.put(
                        "voice_auto_broadcast",
                        if (it) "open" else "close"
                    )
                }
                parameter.multiple_spokespersons?.let {
                    jsonParams.put(
                        "multiple_spokespersons",
                        if (it) "open" else "close"
                    )
                }
                parameter.reception_method?.let { jsonParams.put("reception_method", it) }
                if (!parameter.speed_set.isNullOrEmpty()) {
                    jsonParams.put("speed_set", parameter.speed_set!!)
                }
                if (!parameter.fontsize_adjustment.isNullOrEmpty()) {
                    jsonParams.put("fontsize_adjustment", parameter.fontsize_adjustment!!)
                }

                if (!parameter.mode_set.isNullOrEmpty()) {
                    jsonParams.put("mode_set", parameter.mode_set!!)
                }

                if (jsonParams.length() != 0) {
                    this.addParam("setting_json", jsonParams.toString())
                }
            },
        )
    }

    override fun gotoPay(call: (StatisticsParameter) -> Unit) {
        val parameter = StatisticsParameter()
        call.invoke(parameter)

        // A null or empty goods_group_id drops the event, so the !! below only ever sees a
        // non-empty value.
        if (parameter.goods_group_id.isNullOrEmpty()) {
            return
        }

        StatisticsManager.requestNet(
            BaseStatistics.TOPIC_EARPHONE_EVENT,
            statistics = {
                this.setFunction("go_to_pay")
                this.markClickAction()
                this.addParam("goods_group_id", parameter.goods_group_id!!)
            })
    }

    /**
     * 底部tab热点上报
     * @param contentName navigationinfo 当前tab描述
     * @param block action          click
     *              content_name    底部tab描述
     */
    override fun navTab(contentName: String, block: ((StatisticsParameter) -> Unit)?) {
        val parameter = StatisticsParameter()
        // With a null block the parameter keeps its defaults, so the empty-action branch below
        // falls back to click.
        block?.let { it(parameter) }
        StatisticsManager.requestNet(
            BaseStatistics.TOPIC_EARPHONE_EVENT, statistics = {
                this.setFunction("nav_tab")
                if (!parameter.action.isNullOrEmpty()) {
                    // A non-empty caller action replaces the default click action.
                    this.params.put("action", parameter.action)
                } else {
                    this.markClickAction()
                }
                this.addParam("content_name", contentName)
            }
        )
    }

    /**
     * Reports a "show" action rather than calling markClickAction, and takes no input.
     */
    override fun payDetailPage() {
        StatisticsManager.requestNet(
            BaseStatistics.TOPIC_EARPHONE_EVENT, statistics = {
                this.setFunction("pay_detail_page")
                this.params.put("action", "show")
            }
        )
    }

    override fun uploadWallpaper(call: (StatisticsParameter) -> Unit) {
        val parameter = StatisticsParameter()
        // The callback runs, but the event sends only the event name and the click action. No
        // parameter field is read.
        call.invoke(parameter)

        StatisticsManager.requestNet(
            BaseStatistics.TOPIC_EARPHONE_EVENT,
            statistics = {
                this.setFunction("upload_wallpaper")
                this.markClickAction()
            }
        )
    }


}
