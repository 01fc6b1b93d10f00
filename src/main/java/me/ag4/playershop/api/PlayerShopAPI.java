/*
 * Snapshot of one shop's data-file key, owner name and price, built when a shop chest is opened
 * and read back by the shop GUI listeners.
 */
package me.ag4.playershop.api;

public class PlayerShopAPI {
    public String key,owner;
    public double price;

    public PlayerShopAPI(String key, String owner, double price){
        this.key = key;
        this.price = price;
        this.owner = owner;
    }

    public String getKey(){
        return key;
    }

    public String getOwner() {
        return owner;
    }

    public double getPrice() {
        return price;
    }
}
