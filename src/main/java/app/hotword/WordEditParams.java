package app.hotword;

import android.content.Context;

import com.galtavo.transaient.ui.words.view.FlexboxRecyclerView;

/**
 * 热词操作所需的上下文与列表控件
 */
public final class WordEditParams {

    /**
     * 类实例化注入的参数
     */
    public final Context context;

    /**
     * 类实例化注入的参数
     */
    public final FlexboxRecyclerView recyclerView;

    public WordEditParams(Context context, FlexboxRecyclerView recyclerView){
        this.context=context;
        this.recyclerView=recyclerView;
    }
}
