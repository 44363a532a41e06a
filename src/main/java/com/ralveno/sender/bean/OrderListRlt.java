/*
 * Maps a reply whose data is a plain array of orders, each with location names, status, total and
 * product lines. Gson fills the annotated fields from their JSON keys, and prices stay Strings.
 */
package com.ralveno.sender.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * <后台返回来所有的信息封装在这个类>
 *
 */
public class OrderListRlt implements Serializable {

    /**
     * Also used to parse the confirm and reject replies, where only code is checked.
     */
    public int code = -1;

    public String msg;

    /**
     * A bare array here, while OrderDoneListRlt and OrderingListRlt wrap their list inside an
     * object.
     */
    public ArrayList<OrderItem> data;


    /**
     * Same fields as GetOrderRlt.OrderItem; the two classes are separate, so an edit to one does
     * not reach the other.
     */
    public static class OrderItem {

        public boolean expand = false;

        @SerializedName(value = "areaName")
        public String areaName;

        @SerializedName(value = "cityName")
        public String cityName;

        /**
         * The key address feeds this differently named field through the annotation.
         */
        @SerializedName(value = "address")
        public String orderAddress;

        /**
         * The annotation links the JSON key orderId to this differently cased name.
         */
        @SerializedName(value = "orderId")
        public long orderID;

        @SerializedName(value = "orderStatus")
        public int orderStatus;

        @SerializedName(value = "provinceName")
        public String provinceName;

        @SerializedName(value = "totalPrice")
        public String totalPrice;

        @SerializedName(value = "status")
        public String status;


        /**
         * Unannotated, so it binds to the key productList by field name.
         */
        public ArrayList<ProductList> productList;

        public static class ProductList {

            @SerializedName(value = "name")
            public String name;

            @SerializedName(value = "productSpecifications")
            public String productSpecifications;

            @SerializedName(value = "id")
            public long id;

            @SerializedName(value = "imgUrl")
            public String imgUrl;

            @SerializedName(value = "productDescription")
            public String productDescription;

            @SerializedName(value = "productPrice")
            public String productPrice;

            @SerializedName(value = "productMarketPrice")
            public String productMarketPrice;

            @SerializedName(value = "productStock")
            public int productStock;

            @SerializedName(value = "totalPrice")
            public String totalPrice;

            @SerializedName(value = "totalCount")
            public int totalCount;

        }

    }

}
