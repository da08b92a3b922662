/*
 * Holds one mind-map topic with its parent, children, layout box and level. It supplies pixel
 * sizes and colours that default by level.
 */
package app.mindmap;

import com.blankj.utilcode.util.AdaptScreenUtils;

import java.util.ArrayList;

public class TopicNode {
    public String text;
    public TopicNode parent;
    public ArrayList<TopicNode> children;
    public float x, y;
    public float width, height;
    public int level;           // 层级
    public float fontSize;      // 字体大小（pt）
    public int strokeColor;
    public int branchColor;     // 分支颜色

    public TopicNode(String text) {
        this.text     = text;
        this.children = new ArrayList<>();
        // -1 means no font size is set; getFontSize replaces it with a level default on the first
        // call.
        this.fontSize    = -1f; // 标记为未设置
        this.strokeColor = -2;
        // -2 marks a colour as unset, so an explicit colour equal to -2 is also treated as unset.
        this.branchColor = -2; // 未设置
    }

    public void addChild(TopicNode child) {
        if (children == null) {
            children = new ArrayList<>();
        }
        children.add(child);
    }

    public int getMaxWidth() {
        // 层级小于 3 时最大宽度 300pt，否则 600pt
        if (level < 3) {
            return AdaptScreenUtils.pt2Px(300f);
        } else {
            return AdaptScreenUtils.pt2Px(600f);
        }
    }

    // 根据层级返回字体大小（转换为物理像素）
    public float getFontSize() {
        // The default is written back into fontSize, so later level changes no longer alter the
        // size. For example, level 1 stores 18 and returns pt2Px(18).
        if (fontSize > 0) {
            return AdaptScreenUtils.pt2Px(fontSize);
        } else {
            // 默认值
            switch (level) {
                case 0: fontSize = 30f; break;
                case 1: fontSize = 18f; break;
                case 2: fontSize = 14f; break;
                default: fontSize = 14f; break;
            }
            return AdaptScreenUtils.pt2Px(fontSize);
        }
    }

    // 根据层级返回分支颜色（支持独立分支颜色）
    public int getBranchColor() {
        // As in getFontSize, the chosen default is cached in branchColor and stays fixed after the
        // first call.
        if (branchColor != -2) {
            return branchColor;
        } else {
            // 默认值
            switch (level) {
                case 0: branchColor = 0xFF5C6BC0; break;
                case 1: branchColor = 0xFF66BB6A; break;
                case 2: branchColor = 0xFFFF7043; break;
                default: branchColor = 0xFFEC407A; break;
            }
            return branchColor;
        }
    }
}
