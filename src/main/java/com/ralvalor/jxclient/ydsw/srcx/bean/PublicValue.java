/*
 * Collects shared constants, namely colour names, a system code, SQL code strings, integer type
 * ids and page sizes, plus changeDote, which normalises a numeric string so that it has a decimal
 * point and a leading zero. YHS_PAGESIZE is not final, so any code can change it at run time,
 * while PAGESIZE is the final string "16".
 */
package com.ralvalor.jxclient.ydsw.srcx.bean;

public class PublicValue {

	public final static String COLOR_GREEN = "green";
	public final static String COLOR_RED = "red";
	public final static String COLOR_ORANGE = "orange";
	/*********************切换税务机关*************************/
	public final static String XTDM = "1";
	public final static String SQLDM_FSZ_XX = "0096010101";
	public final static String SQLDM_FSZ_CX = "0096010100";
	public final static String SQLDM_FDW_CX = "0096010200";
	public final static String SQLDM_FDW_XX = "0096010203";

	public final static int TYPE_FSZ_CX = 102;
	public final static int TYPE_FSZ_XX = 103;
	public final static int TYPE_FDW_CX = 104;
	public final static int TYPE_FDW_XX = 105;


	/*********************用户认证*************************/
	public final static String SQLDM_YHS_BANK = "0096010301";
	public final static String SQLDM_YHS_CX_NSRSSBH = "0096010302";
	public final static String SQLDM_YHS_CX_FRDB = "0096010303";
	public final static String SQLDM_YHS_CX_SGY = "0096010304";
	public final static String TYPE_YHS_ZJ = "1";
	public final static String TYPE_YHS_ZD = "2";
	
	public final static int TYPE_YHS_CX = 106;
	public final static int TYPE_YHS_BANK = 107;
	
	/*********************用户认证查询*************************/
	public static int YHS_PAGESIZE = 16;


	/*********************登录*************************/
	public final static int TYPE_LOGIN = 101;
	public final static int TYPE_YHS_LOG = 108;
	public final static int TYPE_YHS_CXXX = 109;

	/*********************分页*************************/
	public final static String PAGESIZE = "16";
	
	/**
	 * 加小数点，小数点后面一位
	 */
	public static String changeDote(String dote)
	{
		// Empty input skips every step and comes back unchanged; dote must not be null, because
		// the check below would then call indexOf on null.
		String _dote = dote;
		if(!"".equals(dote))
		{
			// A trailing point gets a zero, so "12." becomes "12.0"; digits after an existing
			// point are kept, so "1.234" stays "1.234".
			if(dote.indexOf(".") == dote.length()-1)
			{
				dote = dote +"0";
			}
			// With no point at all ".0" is appended, so "12" gives "12.0" and "-" gives "-.0",
			// which the sign step below turns into "-0.0".
			if(dote.indexOf(".") ==-1)
			{
				_dote = dote+".0";
			}else
			{
				_dote = dote;
			}
			// A leading point after a minus sign gets a zero, so "-.5" becomes "-0.5"; charAt(1)
			// cannot fail here because every non-empty value is at least two characters long by
			// this point.
			if('-' == _dote.charAt(0))
			{
				if('.' == _dote.charAt(1))
				{
					_dote = _dote.charAt(0)+"0"+ _dote.substring(1);
				}
			}else
			{
				// An unsigned ".5" returns "0.5" at once; a lone "." has already become ".0" and
				// so returns "0.0".
				if('.' == _dote.charAt(0))
				{	
					return ("0" + _dote) ;
				}
			}
			
		}
		return _dote;
	}

}
