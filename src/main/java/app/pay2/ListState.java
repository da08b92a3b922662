/*
 * Pay flow state carrying a list of product groups, null until assigned.
 */
package app.pay2;

import java.util.List;

public final class ListState extends PayFlowState {
    public List<com.galtavo.entity.pay.ProductsGroupBean> items;
}
