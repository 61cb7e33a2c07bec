/*
 * If the showing fragment implements this, HomeActivity.openPendingAction sets it as
 * AddressListFragment's iSelectedAddress.
 */
package com.almevio.app.Interfaces;

/**
 * Receives the address chosen in the address list.
 */
public interface ISelectedAddress {
    void selectedAddressDetails(String completeAddress, String addressId, boolean isLocker, boolean isShipping);
}
