package com.mb.mombo.model;

/**
 * 收货地址. AddressAdapter binds no field of it, so it carries none.
 */
public class AddressBean {
}
