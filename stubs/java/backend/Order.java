// Stand-in for the app's backend: one order as the stand-in server keeps it (money in cents).
package backend;

import java.util.ArrayList;
import java.util.List;

public class Order {
    public long orderId;
    public int status;          // 5 not taken, 6 delivering, 7 delivered, 8 rejected, 9 / 11 confirmed
    public String courierPid;   // null while not taken
    public int isPose;          // 1 cash, 2 POS, 0 none
    public int reasonId;
    public long shopId;
    public String shopName;
    public String name;         // consignee
    public String mobile;
    public String provinceName;
    public String cityName;
    public String areaName;
    public String streetName;
    public String address;
    public String createTime;   // "yyyy-MM-dd HH:mm:ss"
    public String remark = "";
    public String invoice;      // null when none
    public int deliveryCost;
    public List<Product> products = new ArrayList<>();

    public static class Product {
        public long id;
        public String name;
        public int price;
        public int marketPrice;
        public int count;
        public int stock;
        public String spec = "";
        public String description = "";
        public String imgUrl = "";
    }

    public int totalPrice() {
        int sum = 0;
        for (Product p : products) {
            sum += p.price * p.count;
        }
        return sum;
    }
}
