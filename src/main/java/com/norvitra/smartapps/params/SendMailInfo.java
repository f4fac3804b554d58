/*
 * Exposes seven mail and arrangement fields to ksoap2 by index so they can be serialized as a
 * complex SOAP parameter. Each index constant selects the same field in all three switches.
 * getProperty reads the field, setProperty parses it from val.toString(), and getPropertyInfo
 * supplies the wire name and type.
 */
package com.norvitra.smartapps.params;

import java.util.Hashtable;

import org.custom.ksoap2.serialization.KvmSerializable;
import org.custom.ksoap2.serialization.PropertyInfo;

public class SendMailInfo implements KvmSerializable {

	private int totalInstallments;
	private String firstInstllmntDueDt;
	private String finalInstallmntDueDt;
	private long membersep;
	private String email1;
	private String email2;
	private String arrangmntAmount;
	/**
	 * Must equal the number of index constants (0 to 6), because the serializer asks for each
	 * index below this count.
	 */
	public static final int PARAM_COUNT = 7;

	public static final int TOTAL_INSTALLMENTS = 0;
	public static final int FIRST_INSTALLMENT_DUEDT = 1;
	public static final int FINAL_INSTALLMENT_DUEDT = 2;
	public static final int MBRSEP = 3;
	public static final int EMAIL1 = 4;
	public static final int EMAIL2 = 5;
	public static final int ARRANGEMENT_AMOUNT = 6;

	@Override
	public Object getProperty(int param_pos) {

		// An index outside 0 to 6 matches no case and yields null.
		Object obj = null;

		switch (param_pos) {

		case TOTAL_INSTALLMENTS:
			// The int and long fields are boxed to Integer and Long here.
			obj = this.totalInstallments;
			break;

		case FIRST_INSTALLMENT_DUEDT:
			obj = this.firstInstllmntDueDt;
			break;

		case FINAL_INSTALLMENT_DUEDT:
			obj = this.finalInstallmntDueDt;
			break;

		case MBRSEP:
			obj = this.membersep;
			break;

		case EMAIL1:
			obj = this.email1;
			break;

		case EMAIL2:
			obj = this.email2;
			break;

		case ARRANGEMENT_AMOUNT:
			obj = this.arrangmntAmount;
			break;
		}

		return obj;
	}

	@Override
	public int getPropertyCount() {
		return PARAM_COUNT;
	}

	@Override
	public void setProperty(int param_pos, Object val) {

		// An unknown index is ignored, and a null val throws NullPointerException in every case.
		switch (param_pos) {

		case TOTAL_INSTALLMENTS:
			// The value is parsed from its text form, so "12" becomes 12; non-numeric text throws
			// NumberFormatException.
			this.totalInstallments = Integer.parseInt(val.toString());

			break;

		case FIRST_INSTALLMENT_DUEDT:
			this.firstInstllmntDueDt = val.toString();
			break;

		case FINAL_INSTALLMENT_DUEDT:
			this.finalInstallmntDueDt = val.toString();
			break;

		case MBRSEP:
			// Parsed as a long, so a value such as "1234567890123" fits where an int would
			// overflow.
			this.membersep = Long.parseLong(val.toString());
			break;

		case EMAIL1:
			this.email1 = val.toString();
			break;

		case EMAIL2:
			this.email2 = val.toString();
			break;

		case ARRANGEMENT_AMOUNT:
			this.arrangmntAmount = val.toString();
			break;
		}
	}

	@Override
	public void getPropertyInfo(int param_pos, Hashtable table,
			PropertyInfo propertyInfo) {

		// An unknown index leaves propertyInfo as the caller passed it.
		switch (param_pos) {

		case TOTAL_INSTALLMENTS:
			propertyInfo.type = PropertyInfo.INTEGER_CLASS;
			propertyInfo.name = "TotalInstallments";
			break;

		case FIRST_INSTALLMENT_DUEDT:
			// Both due-date fields are declared OBJECT_CLASS even though they are stored and
			// returned as strings.
			propertyInfo.type = PropertyInfo.OBJECT_CLASS;
			propertyInfo.name = "FirstInstallmentDueDate";
			break;

		case FINAL_INSTALLMENT_DUEDT:
			propertyInfo.type = PropertyInfo.OBJECT_CLASS;
			propertyInfo.name = "FinalInstallmentDueDate";
			break;

		case MBRSEP:
			propertyInfo.type = PropertyInfo.LONG_CLASS;
			propertyInfo.name = "MbrSep";
			break;

		case EMAIL1:
			propertyInfo.type = PropertyInfo.STRING_CLASS;
			propertyInfo.name = "Email1";
			break;

		case EMAIL2:
			propertyInfo.type = PropertyInfo.STRING_CLASS;
			propertyInfo.name = "Email2";
			break;

		case ARRANGEMENT_AMOUNT:
			propertyInfo.type = PropertyInfo.STRING_CLASS;
			propertyInfo.name = "ArrangementAmount";
			break;

		}
	}

}
