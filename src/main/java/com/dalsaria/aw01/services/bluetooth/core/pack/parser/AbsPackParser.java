package com.dalsaria.aw01.services.bluetooth.core.pack.parser;

import androidx.annotation.NonNull;

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.BasePackInfo;
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.IRule;

/**
 * Base for parsers that both decode bytes into a pack bean and encode the bean back, keyed by a
 * rule type.
 */
public abstract class AbsPackParser<RULE extends IRule, Data extends BasePackInfo> extends BasePackParser<RULE> {


    /**
     * 解析 byte[] --> Data
     *
     * @param bytes 数据 byte[]
     * @return 返回 解析后 Bean
     */
    @NonNull
    public abstract Data onParser(@NonNull byte[] bytes);


    /**
     * 组包 Data --> byte[]
     *
     * @param data Data Bean
     * @return 组包后的byte[]
     */
    @NonNull
    public abstract byte[] onPackSelf(@NonNull Data data);


    /**
     * 该Parser销毁
     */
    public abstract void onDispose();


}
