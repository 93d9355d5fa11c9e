package com.java.launcher.event;

public class PurchaseSubscribeEvent {
    public boolean showPurchase = false;
    /**
     * Without an argument showPurchase stays false.
     */
    public PurchaseSubscribeEvent () {

    }
    public PurchaseSubscribeEvent(boolean showPurchase){
        this.showPurchase = showPurchase;
    }
}
