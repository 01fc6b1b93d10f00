package me.ag4.playershop.api;

public class PlayerShopAPI {
    public String key,owner;
    public double price;

    public PlayerShopAPI(String keyAPI, String ownerAPI, double priceAPI){
        this.key =keyAPI;
        this.price = priceAPI;
        this.owner = ownerAPI;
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
