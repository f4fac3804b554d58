/*
 * Adds no members, so it behaves exactly like PaymentValidator.
 */
package com.norvitra.smartapps.util;

public class ECheckValidator extends PaymentValidator {
}
