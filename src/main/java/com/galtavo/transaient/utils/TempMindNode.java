/*
 * Marks a MindNode that only groups list items, so the hierarchy builder adds its children and
 * discards the wrapper.
 */
package com.galtavo.transaient.utils;

import ha.MindNode;

/**
 * 临时MindNode子类，用于标识临时容器节点
 */
public class TempMindNode extends MindNode {
    public TempMindNode(String topic) {
        super(topic);
    }
}
