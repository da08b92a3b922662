/*
 * Stand-in for the PAG refresh header (io.alterac.smart), which no registry serves: a plain
 * SmartRefreshLayout header; the PAG animation that it would play is not rendered here.
 */
package io.alterac.smart;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

public class PagRefreshHeader extends SimpleComponent implements RefreshHeader {
    public PagRefreshHeader(Context context) {
        this(context, null);
    }

    public PagRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }
}
