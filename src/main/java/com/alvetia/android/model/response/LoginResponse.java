/*
 * Holds the customer UUID and token from a login; unlike the other responses, it has no error or
 * status fields.
 */
package com.alvetia.android.model.response;

import com.google.common.base.Strings;

public class LoginResponse {

	private static final String INVALID_EMAIL_PASSWORD = "Invalid email or password";

	String customerUuid;
	String token;

	/**
	 * A null or empty token always counts as a failed login.
	 */
	public boolean isEmailOrPasswordInvalid() {
		return Strings.isNullOrEmpty(token);
	}

	public String getCustomerUuid() {
		return customerUuid;
	}

	public String getToken() {
		return token;
	}

	public void setCustomerUuid(String customerUuid) {
		this.customerUuid = customerUuid;
	}


	public void setToken(String token) {
		this.token = token;
	}

}
