/*
 * Exercises the uncollectable-account rules of CreditCardValidator and ECheckValidator through
 * PaymentValidator. A nothing-due balance blocks the payment, and an amount above the balance is
 * refused. The multi-account form names each offending account in one message. ACTIVE accounts
 * pass these checks.
 */
package com.norvitra.smartapps.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** The payment rules for uncollectable accounts, as the card and e-check screens use them. */
public class PaymentValidatorTest {

	@Test
	public void noPaymentOfANothingDueOnAnUncollectableAccount() {
		PaymentValidator v = new CreditCardValidator();
		String msg = "No balance due on uncollectable account. Payment is not allowed.";
		// "0.00" and "0" both count as nothing due, and the FINALUNCOLLECTIBLE status is matched
		// as well.
		assertEquals(msg, v.validatePayment("UNCOLLECTIBLE", "0.00"));
		assertEquals(msg, v.validatePayment("FINALUNCOLLECTIBLE", "0"));
		assertNull(v.validatePayment("UNCOLLECTIBLE", "1,250.00"));
		assertNull(v.validatePayment("ACTIVE", "0.00"));
		// a "U" elsewhere than at 0 or 5 marks nothing
		assertNull(v.validatePayment("PREVIOUS ACCOUNT", "0.00"));
	}

	@Test
	public void noMoreThanTheBalancePaidOnAnUncollectableAccount() {
		PaymentValidator v = new ECheckValidator();
		assertEquals("Payment amount should not be greater than balance due amount on uncollectable account: 100-001",
				v.validatePayment("100-001", "UNCOLLECTIBLE", "1,200.00", "1,200.01"));
		// Equal amounts pass whether or not they are written with a comma, while one cent over
		// fails.
		assertNull(v.validatePayment("100-001", "UNCOLLECTIBLE", "1,200.00", "1200.00"));
		assertNull(v.validatePayment("100-001", "ACTIVE", "10.00", "500.00"));
	}

	@Test
	public void theUncollectableAccountsPaidTooMuchAreNamedTogether() {
		PaymentValidator v = new CreditCardValidator();
		String[] acct = { "1-1", "1-2", "1-3", "1-4", null };
		String[] status = { "UNCOLLECTIBLE", "ACTIVE", "UNCOLLECTIBLE", "UNCOLLECTIBLE", null };
		String[] bal = { "10.00", "10.00", "10.00", "10.00", null };
		String prefix = "Payment amount should not be greater than balance due amount on uncollectable account(s): ";
		// 1-1, 1-3 and 1-4 are over 10.00 (11, 12, 10.01), while 1-2 is ACTIVE and ignored even at
		// 99. The names are joined by commas, with "and" before the last. The trailing null entry
		// is passed in all four arrays.
		assertEquals(prefix + "1-1, 1-3 and 1-4", v.validateMulPayments(acct, status, bal, new String[] { "11", "99", "12", "10.01", null }));
		assertEquals(prefix + "1-3", v.validateMulPayments(acct, status, bal, new String[] { "10", "99", "12", "10", null }));
		assertNull(v.validateMulPayments(acct, status, bal, new String[] { "10", "99", "5", "0", null }));
	}
}
