package com.meltatia.card;

/**
 * The contents of a Mifare value block: the amount and the user data byte(s) stored beside it.
 */
public class MoneyValue {
	private final byte[] userData;
	private final int money;

	public MoneyValue(byte[] userData, int money) {
		this.userData = userData;
		this.money = money;
	}

	public byte[] getUserData() {
		return userData;
	}

	public int getMoney() {
		return money;
	}
}
