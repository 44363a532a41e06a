/*
 * Maps a paged reply of orders in progress. data wraps a total count, POS and cash money, and the
 * order list, and errors carries extra error text. Each order adds the customer's mobile and name,
 * streetName and minute to the usual location, status and product fields.
 */
package com.ralveno.sender.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderingListRlt implements Serializable {

    /**
     * Starts at -1, so it keeps that value unless the reply supplies a code.
     */
    public int code = -1;

    public String msg;

    /**
     * One object wrapping the page rather than a bare array.
     */
    public Ordering data;
    /**
     * Read from the key errors by field name; it stays null when the reply omits it.
     */
    public String errors;

    public static class Ordering {

        /**
         * Count from the server, kept separate from list.size().
         */
        @SerializedName(value = "total")
        public int total;

        /**
         * Text here, while OrderDoneListRlt parses the same key as a long.
         */
        @SerializedName(value = "posMoney")
        public String posMoney;

        @SerializedName(value = "cashMoney")
        public String cashMoney;

        /**
         * No annotation, so it reads the key list. This list type also backs OrderingFragment's
         * orders.
         */
        public ArrayList<OrderingItem> list;

        /**
         * Unlike the other order types, it carries the customer's mobile and name.
         */
        public static class OrderingItem {

            public boolean expand = false;

            @SerializedName(value = "mobile")
            public String mobile;

            @SerializedName(value = "orderId")
            public long orderID;

            @SerializedName(value = "orderStatus")
            public int orderStatus;

            @SerializedName(value = "address")
            public String orderAddress;

            @SerializedName(value = "name")
            public String name;

            @SerializedName(value = "areaName")
            public String areaName;

            @SerializedName(value = "cityName")
            public String cityName;

            @SerializedName(value = "streetName")
            public String streetName;

            /**
             * Kept as text exactly as sent.
             */
            @SerializedName(value = "minute")
            public String minute;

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
}
