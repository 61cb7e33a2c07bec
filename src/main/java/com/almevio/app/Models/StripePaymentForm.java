/*
 * Implementers return the entered card number and CVC as plain strings.
 */
package com.almevio.app.Models;

/**
 * A card form whose entries can be handed to the card processor.
 */
public interface StripePaymentForm {
    String getCardNumber();

    String getCvc();
}
