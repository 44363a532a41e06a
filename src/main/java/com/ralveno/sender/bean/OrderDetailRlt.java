/*
 * Maps the reply for one order's details. Unlike the list replies, data is a single object holding
 * shop, delivery contact, address, invoice, remark, creation time and payment totals, plus its
 * product lines. Money values such as deliveryCost, totalPay and totalPrice are Strings, so they
 * must be parsed before any arithmetic.
 */
package com.ralveno.sender.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderDetailRlt implements Serializable{

    /**
     * Starts at -1, so it keeps that value unless the reply supplies a code.
     */
    public int code = -1;

    public String msg;
    /**
     * Extra error text beside msg; it is read from the key errors by field name.
     */
    public String errors;
    /**
     * One object, not a list, because the reply covers a single order.
     */
    public ConsignerInfo data;


    public static class ConsignerInfo {

        @SerializedName(value = "orderId")
        public long orderId;

        @SerializedName(value = "orderStatus")
        public int orderStatus;

        @SerializedName(value = "shopId")
        public long shopId;

        @SerializedName(value = "shopName")
        public String shopName;

        @SerializedName(value = "deliveryName")
        public String deliveryName;

        @SerializedName(value = "deliveryTel")
        public String deliveryTel;

        /**
         * Kept as text like the other money fields here.
         */
        @SerializedName(value = "deliveryCost")
        public String deliveryCost;

        @SerializedName(value = "address")
        public String address;

        @SerializedName(value = "cityName")
        public String cityName;

        @SerializedName(value = "invoice")
        public String invoice;

        @SerializedName(value = "remark")
        public String remark;

        @SerializedName(value = "orderCreateTime")
        public String orderCreateTime;

        @SerializedName(value = "kefuTel")
        public String kefuTel;

        /**
         * totalPay and totalPrice come from separate keys; nothing here derives one from the
         * other.
         */
        @SerializedName(value = "totalPay")
        public String totalPay;

        @SerializedName(value = "totalPrice")
        public String totalPrice;




        /**
         * Unannotated, so it binds to the key productList by field name.
         */
        public ArrayList<ProductItem> productList;

        /**
         * Same keys as the product entries in the list replies, under a different class name.
         */
        public static class ProductItem {

            @SerializedName(value = "name")
            public String name;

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

            @SerializedName(value = "productSpecifications")
            public String productSpecifications;

        }

    }

}
