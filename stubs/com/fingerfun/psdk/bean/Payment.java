/*
 * Stand-in for the publisher SDK's order description.
 */
package com.fingerfun.psdk.bean;

/**
 * Plain holder of an order's fields; setters store values unchecked, and FingerFun.pay reads the
 * order id, product id and price.
 */
public class Payment {
    private String orderId;
    private String productId;
    private String productName;
    private String productDesc;
    private int ratio;
    private int productPrice;
    private String ext;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public int getRatio() {
        return ratio;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    public int getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(int productPrice) {
        this.productPrice = productPrice;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }
}
