package com.melneza.livemall.entity;

/**
 * Request body of submitUserComplaint; no caller builds it yet.
 */
public class UserComplaintRequestBody {
}
