/*
 * Callbacks for acting on an order by its String id.
 */
package com.ralveno.sender.bean;

public interface  OrderCallback{
    public void acceptOrder(String orderId);

    /**
     * type is passed through unchanged; its meaning lives with the implementer.
     */
    public void confirmOrder(String orderId,int type);

    //拒收订单
    public void saynoOrder(String orderId,int type);

    //查看详情
    public void detailOrder(String orderId);

}
