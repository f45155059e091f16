/*
 * Persists one shopping list entry as a Realm object keyed by a random UUID string, with a name,
 * price, quantity, check value and list position as plain int and string fields; setShoppingItem
 * copies one entry's contents onto another while the target keeps its own key.
 */
package org.zennovex.dutchpay.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.UUID;

public class ShoppingItem extends RealmObject {

	@PrimaryKey
	private String id;
	private String name;
	private int price;
	private int qty;
	private int check;
	private int position;

	/**
	 * Realm needs a public no-argument constructor; the key is still generated here so every new
	 * instance gets a unique id.
	 */
	public ShoppingItem() {
		id = UUID.randomUUID().toString();
	}

	public ShoppingItem(String name, int price, int qty, int check, int position) {
		id = UUID.randomUUID().toString();
		this.name = name;
		this.price = price;
		this.qty = qty;
		this.check = check;
		this.position = position;
	}

	public void setShoppingItem(ShoppingItem shoppingItem){
		setName(shoppingItem.getName());
		setPrice(shoppingItem.getPrice());
		setQty(shoppingItem.getQty());
		setCheck(shoppingItem.getCheck());
		setPosition(shoppingItem.getPosition());
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public int getQty() {
		return qty;
	}

	public void setQty(int qty) {
		this.qty = qty;
	}

	public int getCheck() {
		return check;
	}

	public void setCheck(int check) {
		this.check = check;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}
}
