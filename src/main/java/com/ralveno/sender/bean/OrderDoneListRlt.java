/*
 * Maps a paged reply of finished orders. data is one object holding a total count, cash and POS
 * money sums, and the page's order list. Each order adds isPos, streetName and minute to the
 * fields the other order lists carry. Unlike OrderingListRlt, the money sums here are parsed as
 * long.
 */
package com.ralveno.sender.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderDoneListRlt implements Serializable {

    /**
     * Starts at -1, so it keeps that value unless the reply supplies a code.
     */
    public int code = -1;

    public String msg;

    /**
     * An object holding the page, not a list. SignConfirmedShowRunnable reads data.total and
     * data.list from it.
     */
    public OrderDone data;

    public static class OrderDone {
        /**
         * Count reported by the server; it can differ from list.size() when the list holds only
         * one page.
         */
        @SerializedName(value = "total")
        public int total;

        /**
         * A long here, while OrderingListRlt reads the same key as a String; a decimal value in
         * the reply would not fit a long.
         */
        @SerializedName(value = "cashMoney")
        public long cashMoney;

        @SerializedName(value = "posMoney")
        public long posMoney;


        @SerializedName(value = "list")
        public ArrayList<OrderItem> list;

        /**
         * Its own class, separate from the other OrderItem types, so changes to one do not carry
         * over.
         */
        public static class OrderItem {

            public boolean expand = false;

            @SerializedName(value = "areaName")
            public String areaName;

            @SerializedName(value = "cityName")
            public String cityName;

            @SerializedName(value = "address")
            public String orderAddress;

            @SerializedName(value = "orderId")
            public long orderID;

            @SerializedName(value = "orderStatus")
            public int orderStatus;

            /**
             * Kept as an int flag exactly as sent; its values are not interpreted here.
             */
            @SerializedName(value = "isPos")
            public int isPos;


            @SerializedName(value = "provinceName")
            public String provinceName;

            @SerializedName(value = "totalPrice")
            public String totalPrice;

            @SerializedName(value = "status")
            public String status;

            @SerializedName(value = "streetName")
            public String streetName;

            /**
             * Kept as text, so no time arithmetic happens during parsing.
             */
            @SerializedName(value = "minute")
            public String minute;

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
}
