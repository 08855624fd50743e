package com.melneza.livemall.entity;

/**
 * Request body asking for an SMS code for a phone number.
 */
public class SmsValidateCodeRequestBody {

    private String phone_number;

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }
}
