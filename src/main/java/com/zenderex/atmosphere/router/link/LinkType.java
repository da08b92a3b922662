/*
 * Declares the jump type codes 1, 2 and 3. The source-retained IntDef lets lint flag other ints
 * wherever the annotation is applied.
 */
package com.zenderex.atmosphere.router.link;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@IntDef({LinkType.KEY_JUMP_TYPE_LIN,
        LinkType.KEY_JUMP_TYPE_WEB,
        LinkType.KEY_JUMP_TYPE_EXTERNAL})
public @interface LinkType {
    /**
     * 通用跳转
     */
    int KEY_JUMP_TYPE_LIN = 1;
    // The code that WebLinRouter registers for itself.
    int KEY_JUMP_TYPE_WEB = 2;
    /**
     * 跳转到外跳
     */
    int KEY_JUMP_TYPE_EXTERNAL = 3;
}
