/*
 * Declares getter and setter pairs for six shopping-item fields: text id and name, and integer
 * price, quantity, check value and list position.
 */
package io.realm;

public interface ShoppingItemRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public int realmGet$price();
    public void realmSet$price(int value);
    public int realmGet$qty();
    public void realmSet$qty(int value);
    public int realmGet$check();
    public void realmSet$check(int value);
    public int realmGet$position();
    public void realmSet$position(int value);
}
