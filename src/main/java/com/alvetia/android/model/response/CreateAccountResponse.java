/*
 * Carries a customer id and an errorEmail string on top of the inherited error fields.
 */
package com.alvetia.android.model.response;

public class CreateAccountResponse extends BaseResponse {

    public int customerId;
    public String errorEmail;

}
