/*
 * Wraps the payment endpoints of HomeService as suspend calls that each return a Result. Each
 * method either builds a JSON body and converts it with toRequestBody, or passes ids straight
 * through. The service call then runs inside requestWithTimeout, labelled with the method's name.
 * The methods share no state apart from the injected service.
 */
package com.galtavo.transaient.proider.net.pay

import com.galtavo.entity.pay.OrderInfoBean
import com.galtavo.entity.pay.PayChannelBean
import com.galtavo.entity.pay.PaySubmitBean
import com.galtavo.entity.pay.ProductsGroupBean
import com.galtavo.entity.pay.TradeOrderDetaiCO
import com.galtavo.entity.pay.TradeOrderPayCheckBean
import com.galtavo.entity.pay.TradeOrderSimpleCO
import com.galtavo.transaient.proider.net.HomeService
import com.galtavo.transaient.proider.net.toRequestBody
import com.google.gson.JsonObject
import com.galtavo.transaient.proider.net.requestWithTimeout

/**
 * All network access goes through generalService, so every method reuses this one service
 * instance.
 */
class PayInteractor(private val generalService: HomeService) {
    //下单
    suspend fun createOrder(goodsGroupId: String): Result<OrderInfoBean> {
        return requestWithTimeout("createOrder") {
            val body = JsonObject()
            val item = JsonObject()
            // The group id is nested under "item", giving a body like
            // {"item":{"goodsGroupId":"g1"},"remark":...}.
            item.addProperty("goodsGroupId", goodsGroupId)
            body.add("item",item)
            // Every order carries the same fixed remark text.
            body.addProperty("remark", "这个是我的订单哟")
            generalService.createOrder(body.toRequestBody())
        }
    }

    //撤单
    suspend fun deletedOrder(id: String): Result<Boolean> {
        return requestWithTimeout("deletedOrder") {
            generalService.deletedOrder(id)
        }
    }

    //订单详情
    suspend fun getOrderDetails(id: String): Result<TradeOrderDetaiCO> {
        return requestWithTimeout("getOrderDetails") {
            generalService.getOrderDetails(id, false)
        }
    }

    //订单列表
    suspend fun getOrderList(lastOrderId :Long, status : Int): Result<List<TradeOrderSimpleCO>> {
        return requestWithTimeout("getOrderList") {
            val param = JsonObject()
            // A lastOrderId of 0 omits the cursor, so the first page is requested.
            if (lastOrderId!=0L){
                param.addProperty("lastOrderId", lastOrderId)
            }
            // A status of -1 omits the filter. For example, (0, -1) sends only {"pageSize":10}.
            if (status!=-1){
                param.addProperty("status", status)
            }
            // The page size is always 10, so callers page by passing the id of the last order
            // received.
            param.addProperty("pageSize", 10)
            generalService.getOrderList(param.toRequestBody())
        }
    }

    //查询支付结果
    suspend fun inspectPayResult(id: String): Result<TradeOrderPayCheckBean> {
        return requestWithTimeout("inspectPayResult") {
            generalService.checkOrder(id, true)
        }
    }

    //获取支付渠道
    suspend fun payChannel(goodsGroupId: String): Result<List<PayChannelBean>> {
        return requestWithTimeout("payChannel") {
            generalService.payChannel(goodsGroupId)
        }
    }

    //获取产品包
    suspend fun productsPackage(): Result<List<ProductsGroupBean>> {
        return requestWithTimeout("productsPackage") {
            val param = JsonObject()
            // The channel value is fixed, so every call requests the same product list.
            param.addProperty("channel", "dalsaria")
            generalService.productsPackage(param.toRequestBody())
        }
    }

    //获取支付信息
    suspend fun subOrder(payOrderId: String, channelCode:String): Result<PaySubmitBean> {
        return requestWithTimeout("subOrder") {
            val param = JsonObject()
            param.addProperty("id", payOrderId)
            // The display mode is always "app"; only the order id and channel code vary per call.
            param.addProperty("displayMode", "app")
            param.addProperty("channelCode", channelCode)
            generalService.paySubmit(param.toRequestBody())
        }
    }

}
