/*
 * Groups string identifiers for teacher practice modes in a runtime-retained annotation. Unlike
 * the sibling types these are camel-case strings rather than integers, so comparisons must match
 * case exactly.
 */
package com.galtavo.entity.ann

@Retention(AnnotationRetention.RUNTIME)
annotation class AiTeacherType {
    companion object {
        /**
         * 情景演练
         */
        const val scenario_exercise = "scenarioExercise"

        /**
         * 口语练习
         */
        const val oral_communication = "oralPractice"

        /**
         * 商务英语
         */
        const val business_english = "businessEnglish"

        /**
         * 英语测试
         */
        const val word_test = "wordTest"
    }
}
