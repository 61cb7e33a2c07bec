/*
 * Utils.onSlotChosen and onBufferTimeSet call checkCoolLockerStatus, either with true or with the
 * result of the server check.
 */
package com.almevio.app.Interfaces;

/**
 * Hears whether the time or slot picked in Utils.datePicker can be booked.
 */
public interface ICheckCoolLockerAvailability {
    void checkCoolLockerStatus(boolean status);
}
