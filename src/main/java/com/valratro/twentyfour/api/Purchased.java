/*
 * Gson-mapped entry of the pd list in GameOut; only the v value has a getter.
 */
package com.valratro.twentyfour.api;

import com.google.gson.annotations.SerializedName;

public class Purchased {

	@SerializedName("pid")
	private  String ProductId;

	@SerializedName("oid")
	private  String orderId;

	@SerializedName("qty")
	private  Integer qty;
	public Integer getValue() {
		return value;
	}

	@SerializedName("v")
	private Integer value;
}
