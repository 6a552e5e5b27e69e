/*
 * Holds the verification code and phone number from an SMS request, and checks user input against
 * them.
 */
package com.yl.yulong.model;

import com.pelvitec.dframe.util.StringUtils;

public class VerificationSMSModel
{

	public String verification,zhctel;

	/**
	 * Turns a blank or null value into '' and stores it; getZhctel does the same.
	 */
	public String getVerification()
	{
		if (StringUtils.isBlank(verification))
			verification = "";
		return verification;
	}

	public String getZhctel()
	{
		if (StringUtils.isBlank(zhctel))
			zhctel = "";
		return zhctel;
	}

	/**
	 * Returns true only when a phone is stored and equals the argument exactly. If both are empty
	 * the result is false, because the blank check comes first.
	 */
	public boolean isSendTelCheck(String phone)
	{
		return !StringUtils.isBlank(getZhctel()) && getZhctel().equals(phone);
	}

	/**
	 * Same rule for the code: an empty stored code never matches, not even an empty input.
	 */
	public boolean isCodeTrue(String code)
	{
		return !StringUtils.isBlank(getVerification()) && getVerification().equals(code);
	}

}
