/*
 * Maps a JSON reply that lists orders: a status code and message, then each order's location
 * names, status, total and product lines. SerializedName binds each annotated field to its JSON
 * key. Prices and totals are kept as Strings, so arithmetic needs parsing first.
 */
package com.ralveno.sender.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * <后台返回来所有的信息封装在这个类>
 *
 */
public class GetOrderRlt implements Serializable {

    /**
     * Starts at -1, so an object whose code was never filled stays distinguishable from one given
     * 0 or another value.
     */
    public int code = -1;

    public String msg;

    public ArrayList<OrderItem> data;


    /**
     * Same key set as OrderListRlt.OrderItem, but its ProductList also reads
     * productSpecifications.
     */
    public static class OrderItem {

        /**
         * Starts false and has no annotation, so Gson would only fill it from a key named exactly
         * expand.
         */
        public boolean expand = false;

        @SerializedName(value = "areaName")
        public String areaName;

        @SerializedName(value = "cityName")
        public String cityName;

        /**
         * The JSON key address lands in a field with a different name, so renaming this field is
         * safe but changing the annotation is not.
         */
        @SerializedName(value = "address")
        public String orderAddress;

        /**
         * JSON uses orderId; the annotation is what links it to this differently cased name.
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
         * Unannotated, so it binds to the key productList by field name; renaming the field breaks
         * parsing.
         */
        public ArrayList<ProductList> productList;

        public static class ProductList {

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
