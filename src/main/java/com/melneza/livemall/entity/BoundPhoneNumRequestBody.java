/*
 * Mutable request body carrying a phone number and its SMS validation code; both start null and
 * the setters store any value without checks.
 */
package com.melneza.livemall.entity;

public class BoundPhoneNumRequestBody {
    private String phone_number;
    private String sms_validate_code;

    public String getPhone_number() {
        return phone_number;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    public String getSms_validate_code() {
        return sms_validate_code;
    }

    public void setSms_validate_code(String sms_validate_code) {
        this.sms_validate_code = sms_validate_code;
    }
}
