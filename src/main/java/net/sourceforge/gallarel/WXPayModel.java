/*
 * Plain holder of payment reply fields, all public strings and null until assigned.
 */
package net.sourceforge.gallarel;

public class WXPayModel {

	public String return_code;
	public String return_msg;
	public String appId;
	public String trade_type;
	public String mch_id;
	public String nonce_str;
	public String prepay_id;
	public String sign;

}
