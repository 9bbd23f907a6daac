/*
 * Sends invoice-picture requests as JSON POSTs through one shared HttpUtils and turns the JSON
 * replies into plain holder objects. Four calls use a JSON-RPC 2.0 body sent to server_url:
 * sendinvoice, verifyreport, gethistory and getinvoiceinfo. Two calls use a
 * {"method","jsonObject"} body sent to a pams endpoint built from the address list: FxBillCheck
 * and FxBillStatistical. Each public request method locks the singleton, builds and encodes the
 * body, and queues an asynchronous send; it returns true once queued. The outcome reaches a
 * callback later, with 0 for success, -1 for a parse or server error, or the HTTP exception code.
 * The cid stored by doPostPictureInfo is reused by later verification and recognition calls.
 */
package com.ralvalor.jxclient.taxpicture.model;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.ralvalor.commonutils.AddressManager;
import com.ralvalor.commonutils.AddressResponse;
import com.ralvalor.commonutils.JXLog;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaxPictureModel {

	/**
	 * Created lazily by getHttpUtils and reused by every request this singleton sends.
	 */
	private HttpUtils mHttpUtils = null;
	/**
	 * In the parsers, REC_SUCCESS needs both an invoice code and number, and history entries also
	 * need a verification object with a taxpayer code; otherwise REC_FAILED is set.
	 */
	public enum IMAGE_REC_STATUS{
		INIT,
		REC_FAILED,
		REC_SUCCESS
	}
	
	static final String TAG="TaxPictureModel";
	
	static final int HTTP_REQUEST_SUCCESSED = 0;
	static final int HTTP_REQUEST_FAILED = 1;
	
	/**
	 * Base endpoint for the four JSON-RPC calls. It is static and not final because the
	 * constructor rewrites it, so the value chosen when the singleton is first built applies to
	 * every later request.
	 */
	static String server_url = "http://203.0.113.10/twr/api";
	final static String server_url_inner = "http://203.0.113.20:8090/twr/api";
	
	/**
	 * Fixed download and upload bases, used only when the address list names no invoice host;
	 * USE_NORMAL_ENV below picks the normal pair over the test pair.
	 */
	final static String NORMAL_DOWNLOAD_SERVER_URL = "http://dfs.prod.example/download/";
	final static String NORMAL_UPLOAD_SERVER_URL = "http://dfs.prod.example/upload/";
	
	final static String TEST_DOWNLOAD_SERVER_URL = "http://dfs.test.example/download/";
	final static String TEST_UPLOAD_SERVER_URL = "http://dfs.test.example/upload/";
	
	/**
	 * Compile-time switch read by getDownloadServerURL and getUploadServerURL; true selects the
	 * NORMAL_* URLs.
	 */
	final static boolean USE_NORMAL_ENV = true;
	
    /** The invoice service named in the address list, as http://ip:port; null when it names none. */
    private static String invoiceHost() {
    	AddressResponse.AddressBean address = AddressManager.getInstance().getAddress();
    	return address == null || address.getInvoice_ip() == null ? null
    			: "http://" + address.getInvoice_ip() + ":" + address.getInvoice_port();
    }

    static public String getDownloadServerURL() {
    	if (invoiceHost() != null) {
    		return invoiceHost() + "/download/";
    	}
    	// This first assignment is always replaced by one of the two branches below.
    	String ret = NORMAL_DOWNLOAD_SERVER_URL;
    	if(USE_NORMAL_ENV) {
    		ret = NORMAL_DOWNLOAD_SERVER_URL;
    	}else {
    		ret = TEST_DOWNLOAD_SERVER_URL;
    	}
    	return ret;
    }

	public static String getUploadServerURL() {
		if (invoiceHost() != null) {
			return invoiceHost() + "/upload/";
		}
		String ret = NORMAL_UPLOAD_SERVER_URL;
    	if(USE_NORMAL_ENV) {
    		ret = NORMAL_UPLOAD_SERVER_URL;
    	}else {
    		ret = TEST_UPLOAD_SERVER_URL;
    	}
    	return ret;
	}

	/**
	 * One invoice picture record. Its package-private fields are filled directly by parseItemJson
	 * and parseHistoryJson rather than through setters. It is Serializable, so its field types,
	 * including TaxRevifyInfo and the enum, must stay serializable too.
	 */
	public static class TaxPictureInfo implements Serializable {
		/**
		 * Taken from the "url" key of a picture record.
		 */
		String mPicutreFilePath;
        /**
         * Taken from the "fid" key; it is the id that doPostPictureInfo and getinvoiceinfo send as
         * "fid".
         */
        public String mPictureFileId;
        /**
         * Taken from the "t" key, kept as the server's text.
         */
        String mTime;
		/**
		 * The code and number come from the nested "i" object; both must be present for
		 * REC_SUCCESS.
		 */
		String mTaxCode;
		String mTaxNumber;
		String mTaxMoney;
		String mInvoiceCreatorName;
		String mInvoiceCreatorRecCode;
		/**
		 * Set only by parseHistoryJson, from the entry's "v" object; it stays null for records
		 * built by parseItemJson.
		 */
		TaxRevifyInfo mTaxRevifyInfo;
		public String getmPictureFileId() {
			return mPictureFileId;
		}

		/**
		 * Null until a parser assigns it; parseItemJson starts it at REC_FAILED, while
		 * parseHistoryJson leaves it null for entries without an "i" object.
		 */
		IMAGE_REC_STATUS mTaxRecStatus;
		
		public String getmInvoiceCreatorName() {
			return mInvoiceCreatorName;
		}

		public String getmInvoiceCreatorRecCode() {
			return mInvoiceCreatorRecCode;
		}

		public String getmPicutreFilePath() {
			return mPicutreFilePath;
		}

		public String getmTaxCode() {
			return mTaxCode;
		}

		public String getmTaxMoney() {
			return mTaxMoney;
		}

		public String getmTaxNumber() {
			return mTaxNumber;
		}

		public String getmTime() {
			return mTime;
		}

		public IMAGE_REC_STATUS getmTaxRecStatus() {
			return mTaxRecStatus;
		}

		public TaxRevifyInfo getmTaxRevifyInfo() {
			return mTaxRevifyInfo;
		}
		
		/**
		 * Lists only non-null fields as "name:value," in a fixed order, so fid "a1" and time "t0"
		 * give "mPictureFileId:a1,mTime:t0,". The trailing comma is kept, and the result is empty
		 * when every field is null. Status and verification info are not printed.
		 */
		@Override
		public String toString() {
			StringBuffer buffer = new StringBuffer();
			if(mPictureFileId != null) {
				buffer.append("mPictureFileId:");
				buffer.append(mPictureFileId).append(",");
			}
			if(mPicutreFilePath != null) {
    			buffer.append("mPicutreFilePath:");
    			buffer.append(mPicutreFilePath).append(",");
    		}
    		if(mTime != null) {
    			buffer.append("mTime:");
    			buffer.append(mTime).append(",");
    		}
    		if(mTaxCode != null) {
    			buffer.append("mTaxCode:");
    			buffer.append(mTaxCode).append(",");
    		}
    		if(mTaxNumber != null) {
    			buffer.append("mTaxNumber:");
    			buffer.append(mTaxNumber).append(",");
    		}
    		if(mTaxMoney != null) {
    			buffer.append("mTaxMoney:");
    			buffer.append(mTaxMoney).append(",");
    		}
    		if(mInvoiceCreatorRecCode != null) {
    			buffer.append("mInvoiceCreatorRecCode:");
    			buffer.append(mInvoiceCreatorRecCode).append(",");
    		}
    		if(mInvoiceCreatorName != null) {
    			buffer.append("mInvoiceCreatorName:");
    			buffer.append(mInvoiceCreatorName).append(",");
    		}
			return buffer.toString();
		}
	}
	
	/**
	 * Verification details for one invoice, built only by parseTaxPictureRevifyInfo. Each field is
	 * set only when its key is present and its text is neither empty nor the literal "null", so
	 * absent data stays null.
	 */
	public static class TaxRevifyInfo implements Serializable {
		String mTaxManCode;
		String mTaxManName;
		String mTaxCompanyCreateDate;
		String mTaxCompanyLimitDate;
		String mTaxCompanyRegisterAddress;
		String mTaxCompanyBusinessAddress;
		String mTaxCompanyBusinessLimit;
		String mTaxGBPrimaryNumber;
		String mTaxGBAttacheNumber;
		String mTaxLeaderUnit;
		String mTaxStatus;
		String mTaxCompanyLegalPersonName;
		String mTaxCustomerRecNumber;	//销方识别号
		String mTaxProducerRecNumber;	//购方识别号
		/**
		 * Taken from the "jyzxd" key.
		 */
		String mTaxMaxTrust;
		/**
		 * These four are filled from the keys of the same names and also have setters, so callers
		 * can overwrite them after parsing.
		 */
		String xzxd;
		String xbl;
		String gzxd;
		String gbl;
		public String mInvoiceRerifyResult;
		/**
		 * The whole verification object as JSON text, stored before any single field is read.
		 */
		public String mRespJson;

		public String getGbl() {
			return gbl;
		}


		public String getGzxd() {
			return gzxd;
		}


		public String getXbl() {
			return xbl;
		}


		public String getXzxd() {
			return xzxd;
		}


		public void setGbl(String gbl) {
			this.gbl = gbl;
		}


		public void setGzxd(String gzxd) {
			this.gzxd = gzxd;
		}


		public void setXbl(String xbl) {
			this.xbl = xbl;
		}


		public void setXzxd(String xzxd) {
			this.xzxd = xzxd;
		}


		public String getmInvoiceRerifyResult() {
			return mInvoiceRerifyResult;
		}


		public String getmRespJson() {
			return mRespJson;
		}


		public String getmTaxCompanyBusinessAddress() {
			return mTaxCompanyBusinessAddress;
		}

		public String getmTaxCompanyBusinessLimit() {
			return mTaxCompanyBusinessLimit;
		}

		public String getmTaxCompanyCreateDate() {
			return mTaxCompanyCreateDate;
		}

		public String getmTaxCompanyLegalPersonName() {
			return mTaxCompanyLegalPersonName;
		}


		public String getmTaxCompanyLimitDate() {
			return mTaxCompanyLimitDate;
		}
		
		
		public String getmTaxCompanyRegisterAddress() {
			return mTaxCompanyRegisterAddress;
		}

		public String getmTaxCustomerRecNumber() {
			return mTaxCustomerRecNumber;
		}
		
		public String getmTaxGBAttacheNumber() {
			return mTaxGBAttacheNumber;
		}

		public String getmTaxGBPrimaryNumber() {
			return mTaxGBPrimaryNumber;
		}
		
		public String getmTaxLeaderUnit() {
			return mTaxLeaderUnit;
		}

		public String getmTaxManCode() {
			return mTaxManCode;
		}

		public String getmTaxManName() {
			return mTaxManName;
		}

		public String getmTaxMaxTrust() {
			return mTaxMaxTrust;
		}


		public String getmTaxProducerRecNumber() {
			return mTaxProducerRecNumber;
		}

		public String getmTaxStatus() {
			return mTaxStatus;
		}
		
		/**
		 * Prints the fourteen named fields in declaration order as "name:value,", skipping nulls.
		 * The four short-named fields, mTaxMaxTrust and mRespJson are not printed.
		 */
		@Override
		public String toString() {
			StringBuffer buffer = new StringBuffer();
			if(mTaxManCode != null) {
				buffer.append("mTaxManCode:");
				buffer.append(mTaxManCode).append(",");
			}
			if(mTaxManName != null) {
				buffer.append("mTaxManName:");
				buffer.append(mTaxManName).append(",");
			}
			if(mTaxCompanyCreateDate != null) {
				buffer.append("mTaxCompanyCreateDate:");
				buffer.append(mTaxCompanyCreateDate).append(",");
			}
			if(mTaxCompanyLimitDate != null) {
				buffer.append("mTaxCompanyLimitDate:");
				buffer.append(mTaxCompanyLimitDate).append(",");
			}
			if(mTaxCompanyRegisterAddress != null) {
				buffer.append("mTaxCompanyRegisterAddress:");
				buffer.append(mTaxCompanyRegisterAddress).append(",");
			}
			if(mTaxCompanyBusinessAddress != null) {
				buffer.append("mTaxCompanyBusinessAddress:");
				buffer.append(mTaxCompanyBusinessAddress).append(",");
			}
			if(mTaxCompanyBusinessLimit != null) {
				buffer.append("mTaxCompanyBusinessLimit:");
				buffer.append(mTaxCompanyBusinessLimit).append(",");
			}
			if(mTaxGBPrimaryNumber != null) {
				buffer.append("mTaxGBPrimaryNumber:");
				buffer.append(mTaxGBPrimaryNumber).append(",");
			}
			if(mTaxGBAttacheNumber != null) {
				buffer.append("mTaxGBAttacheNumber:");
				buffer.append(mTaxGBAttacheNumber).append(",");
			}
			if(mTaxLeaderUnit != null) {
				buffer.append("mTaxLeaderUnit:");
				buffer.append(mTaxLeaderUnit).append(",");
			}
			if(mTaxStatus != null) {
				buffer.append("mTaxStatus:");
				buffer.append(mTaxStatus).append(",");
			}
			if(mTaxCompanyLegalPersonName != null) {
				buffer.append("mTaxCompanyLegalPersonName:");
				buffer.append(mTaxCompanyLegalPersonName).append(",");
			}
			if(mTaxCustomerRecNumber != null) {
				buffer.append("mTaxCustomerRecNumber:");
				buffer.append(mTaxCustomerRecNumber).append(",");
			}
			if(mTaxProducerRecNumber != null) {
				buffer.append("mTaxProducerRecNumber:");
				buffer.append(mTaxProducerRecNumber).append(",");
			}
			return buffer.toString();
		}
	}
	
	// 税务统计结果
	public static class TaxStaticalInfo {
		/**
		 * One entry of the statistics array, filled from the keys yf, fs, je, dekjfs and dekjl,
		 * with values kept as text.
		 */
		String mMonths;
		String mTaxFens;
		String mMoney;
		String mDGKJFS;
		String mBiLV;
		public String getmBiLV() {
			return mBiLV;
		}
		public String getmDGKJFS() {
			return mDGKJFS;
		}
		public String getmMoney() {
			return mMoney;
		}
		public String getmMonths() {
			return mMonths;
		}
		public String getmTaxFens() {
			return mTaxFens;
		}
		public void setmBiLV(String mBiLV) {
			this.mBiLV = mBiLV;
		}
		public void setmDGKJFS(String mDGKJFS) {
			this.mDGKJFS = mDGKJFS;
		}
		public void setmMoney(String mMoney) {
			this.mMoney = mMoney;
		}
		public void setmMonths(String mMonths) {
			this.mMonths = mMonths;
		}
		public void setmTaxFens(String mTaxFens) {
			this.mTaxFens = mTaxFens;
		}
		
		/**
		 * The months value is printed without a prefix and every later field is prefixed with ",
		 * ". When months is null the output starts with a separator; for example, fs "3" alone
		 * gives ", mTaxFens:3".
		 */
		@Override
		public String toString() {
			StringBuffer buffer = new StringBuffer();
			if(mMonths != null) {
				buffer.append("months:").append(mMonths);
			}
			if(mTaxFens != null) {
				buffer.append(", mTaxFens:").append(mTaxFens);
			}
			if(mMoney != null) {
				buffer.append(", mMoney:").append(mMoney);
			}
			if(mDGKJFS != null) {
				buffer.append(", mDGKJFS:").append(mDGKJFS);
			}
			if(mBiLV != null) {
				buffer.append(", mBiLV:").append(mBiLV);
			}
			
			return buffer.toString();
		}
	}
	
	/**
	 * Treats a missing value, an empty string and the literal text "null" alike, so a field sent
	 * as the string "null" is left unset. The match is case-sensitive, so "NULL" counts as a
	 * value.
	 */
	private static boolean checkIsNull(String str) {
		if( (str == null) || (str.equals("null")) || (str.length() == 0) ) {
			return true;
		}
		return false;
	}
	
	/**
	 * Keys of a picture record and of its nested recognition object.
	 */
	final static String TAX_INVOICE_URL = "url";
	final static String TAX_INVOICE_FID = "fid";
	final static String TAX_INVOICE_CRATE_TIME = "t";
	final static String TAX_INVOICE_CRATOR = "tpname";
	final static String TAX_INVOICE_CRATOR_REC_CODE = "tpno";
	final static String TAX_CODE = "code";
	final static String TAX_MONEY = "money";
	final static String TAX_NUM = "num";
	
	/**
	 * Keys of a verification object, mapped one-to-one onto TaxRevifyInfo fields by
	 * parseTaxPictureRevifyInfo.
	 */
	final static String REVIFY_RET_NSRSBH = "nsrsbh";
	final static String REVIFY_RET_NSRMC = "nsrmc";
	final static String REVIFY_RET_ZT = "nsrzt";
	final static String REVIFY_RET_KYRQ = "kyrq";
	final static String REVIFY_RET_SCJYQY = "scjyqx";
	final static String REVIFY_RET_ZCDZ = "zcdz";
	final static String REVIFY_RET_SCJYDZ = "scjydz";
	final static String REVIFY_RET_JYFW = "jyfw";
	final static String REVIFY_RET_GBHYZ = "gbhyz";
	final static String REVIFY_RET_GBHYF = "gbhyf";
	final static String REVIFY_RET_ZGSWJG = "zgswjg";
	final static String REVIFY_RET_FDDB = "fddbrxm";
	final static String REVIFY_RET_XFSBH = "xfsbh";
	final static String REVIFY_RET_GFSBH = "gfsbh";
	
	/**
	 * Keys of each statistics array entry, read by parseStaticalAnalyzeResultJson.
	 */
	final static String STATICAL_RET_YF = "yf";
	final static String STATICAL_RET_FS = "fs";
	final static String STATICAL_RET_JE = "je";
	final static String STATICAL_RET_DEKKJFS = "dekjfs";
	final static String STATICAL_RET_JL = "dekjl";
	
	/**
	 * Further verification keys; the first four share their names with TaxRevifyInfo fields.
	 */
	final static String REVIFI_REC_XFZXD = "xzxd";
	final static String REVIFI_REC_XFXSBL = "xbl";
	final static String REVIFI_REC_GFZXD = "gzxd";
	final static String REVIFI_REC_GFXSBL = "gbl";
	final static String REVIFI_REC_JYZXD = "jyzxd";
	
	/**
	 * Parses a getinvoiceinfo reply shaped
	 * {"result":{"data":{url,fid,t,i:{code,num,money,tpname,tpno}}}}. It returns null when
	 * "result" or "data" is missing or null, and the caller reports that as an error. Every other
	 * path returns a record, possibly with only a few fields set.
	 */
	private TaxPictureInfo parseItemJson(String invoice_info) {
		
		TaxPictureInfo result = new TaxPictureInfo();
		// Failure is the default, so each early return reports REC_FAILED unless the "i" branch
		// below upgrades the status.
		result.mTaxRecStatus = IMAGE_REC_STATUS.REC_FAILED;
		
		try {
			// Unparseable text throws into the catch, which returns this failed record rather than
			// null, so the caller still reports code 0.
			JSONObject json_obj = new JSONObject(invoice_info);
			if(json_obj.isNull("result")) {
				JXLog.d(TAG, "parseItemJson result is null.");
				return null;
			}
			
			JSONObject json_result_obj = json_obj.getJSONObject("result");
			if(json_result_obj.isNull("data")) {
				JXLog.d(TAG, "parseItemJson data is null.");
				return null;
			}
			
			JSONObject json_data = json_result_obj.getJSONObject("data");
			// Top-level fields reject JSON null and the string "null" but accept an empty string,
			// unlike the checkIsNull tests used elsewhere.
			if(!json_data.isNull(TAX_INVOICE_URL) && !(json_data.getString(TAX_INVOICE_URL).equals("null")) ) {
				result.mPicutreFilePath = json_data.getString(TAX_INVOICE_URL);
			}
			if(!json_data.isNull(TAX_INVOICE_FID) && !(json_data.getString(TAX_INVOICE_FID).equals("null")) ) {
				result.mPictureFileId = json_data.getString(TAX_INVOICE_FID);
			}
			if(!json_data.isNull(TAX_INVOICE_CRATE_TIME) && !(json_data.getString(TAX_INVOICE_CRATE_TIME).equals("null")) ) {
				result.mTime = json_data.getString(TAX_INVOICE_CRATE_TIME);
			}
			
			// Without an "i" object the record carries only url, fid and time, and stays
			// REC_FAILED.
			if(json_data.isNull("i")) {	// can not recongnise this image
				JXLog.d(TAG, "parseItemJson i is null.");
				return result;
			}
			
			JSONObject json_i = json_data.getJSONObject("i");
			// Success is set first and then downgraded: a missing code or number sets REC_FAILED,
			// while money and the creator fields do not affect the status.
			result.mTaxRecStatus = IMAGE_REC_STATUS.REC_SUCCESS;
			if(!json_i.isNull(TAX_CODE) && !(json_i.getString(TAX_CODE).equals("null")) ) {
				result.mTaxCode = json_i.getString(TAX_CODE);
			}else {
				result.mTaxRecStatus = IMAGE_REC_STATUS.REC_FAILED;
			}
			if(!json_i.isNull(TAX_NUM) && !(json_i.getString(TAX_NUM).equals("null")) ) {
				result.mTaxNumber = json_i.getString(TAX_NUM);
			}else {
				result.mTaxRecStatus = IMAGE_REC_STATUS.REC_FAILED;
			}
			if(!json_i.isNull(TAX_MONEY) && !(json_i.getString(TAX_MONEY).equals("null")) ) {
				result.mTaxMoney = json_i.getString(TAX_MONEY);
			}
			
			// The creator fields are tested only for JSON null, so the string "null" is stored as
			// given.
			if(!json_i.isNull(TAX_INVOICE_CRATOR) ) {
				result.mInvoiceCreatorName = json_i.getString(TAX_INVOICE_CRATOR);
			}
			if(!json_i.isNull(TAX_INVOICE_CRATOR_REC_CODE) ) {
				result.mInvoiceCreatorRecCode = json_i.getString(TAX_INVOICE_CRATOR_REC_CODE);
			}
			
		} catch (Exception e) {
			// Fields read before the exception are kept on the returned record.
			JXLog.d(TAG, "parseItemJson ex:" + e.getMessage());
			result.mTaxRecStatus = IMAGE_REC_STATUS.REC_FAILED;
			
			return result;
		}
		
		return result;
	}
	
    /**
     * The single instance, created on first request by getTaxPictureModelInstance.
     */
    private static TaxPictureModel gTaxPictureModel = null;
    
    /**
     * Stored by doPostPictureInfo or setUserCID. It is read as the cid by verifyreport and
     * FxBillCheck, and by getinvoiceinfo when that call is given a null cid. It stays null until
     * one of these setters runs.
     */
    private String mUserCID;

    /**
     * 获取单例
     */
    public static TaxPictureModel getTaxPictureModelInstance() {
        // Locks the class so concurrent first calls cannot build two instances, each of which
        // would rewrite the shared server_url.
        synchronized (TaxPictureModel.class) {
            if (gTaxPictureModel == null) {
            	gTaxPictureModel = new TaxPictureModel();
            }
            return gTaxPictureModel;
        }
    }
    
    /**
     * 构造函数
     */
    private TaxPictureModel() {
    	if(AddressManager.getInstance().getAddress().getPams_ip().startsWith("192")) {
    		server_url = server_url_inner;
    	}
    	if (invoiceHost() != null) {
    		server_url = invoiceHost() + "/twr/api";
    	}
    }
    
    /**
     * 获取和http服务器通信的工具类
     */
    private HttpUtils getHttpUtils() {
    	// Not locked itself; every caller in this class calls it inside synchronized(this), so
    	// only one instance is created.
    	if(mHttpUtils == null) {
    		mHttpUtils = new HttpUtils();
    	}
    	
    	return mHttpUtils;
    }

	public String getUserCID() {
		return mUserCID;
	}

	public void setUserCID(String mUserCID) {
		this.mUserCID = mUserCID;
	}
	
	// 解析返回报文json格式
	private ResultRet parseResultJson(
			String result) {

		// Starts at 1 for failure. An "error" object sets the message and failure, and a non-null
		// "result" gives 0. When neither key is present, or the text does not parse, the method
		// returns 1 with a null message.
		ResultRet ret = new ResultRet();
		ret.ret = 1;
		
		try {
			JSONObject json_obj = new JSONObject(result);
			if ( !json_obj.isNull("error") ) {
				JSONObject json_error_obj = (JSONObject) json_obj.get("error");
				// The code value is discarded, but getInt throws when "code" is missing or not
				// numeric. The catch then returns failure before the message is set.
				json_error_obj.getInt("code");
				ret.message = json_error_obj.getString("message");
				ret.ret = 1;
				return ret;
			}
			
			if( !json_obj.isNull("result")) {
				ret.ret = 0;
				return ret;
			}
			
		} catch (Exception e) {
			JXLog.d(TAG, "parseResultJson ex:" + e.getMessage());
		}
		return ret;
	}
	
	// 解析返回报文json格式
	private ResultRerifyRet parseRevifyResultJson(
			String result) {

		// Parses replies shaped {"flag":n,"jsonObject":{...}}. A missing flag means failure. A
		// flag other than 1 means failure, taking the message from jsonObject when present. Flag 1
		// means success, with verification info parsed from jsonObject when present.
		ResultRerifyRet ret = new ResultRerifyRet();
		ret.ret = 1;
		
		try {
			JSONObject json_obj = new JSONObject(result);
			if ( json_obj.isNull("flag") ) {
				return ret;
			}
			
			int flag = json_obj.getInt("flag");
			// For example, {"flag":0,"jsonObject":{"message":"x"}} yields ret 1 with message "x";
			// a flag of 0 with no jsonObject yields ret 1 with a null message.
			if(flag != 1) {
				if(!json_obj.isNull("jsonObject")) {	// 验证失败
					JSONObject json_error_obj = json_obj.getJSONObject("jsonObject");
					ret.message = json_error_obj.getString("message");
					ret.ret = 1;
				}
				
			}else {	// 验证成功
				ret.ret = 0;
				if(json_obj.isNull("jsonObject")) {
					// Success with no jsonObject leaves mTaxRevifyInfo null, and the callback
					// receives code 0 with a null result.
					return ret;
				}
				ret.mTaxRevifyInfo = parseTaxPictureRevifyInfo(json_obj.getJSONObject("jsonObject"));
			}
			
			
		} catch (Exception e) {
			JXLog.d(TAG, "parseResultJson ex:" + e.getMessage());
		}
		return ret;
	}
	
	// 解析返回报文json格式
	private ResultTaxStaticalRet parseStaticalAnalyzeResultJson(String result) {

		// Follows the same flag convention as parseRevifyResultJson, except that on success
		// jsonObject must be an array of statistics entries.
		ResultTaxStaticalRet ret = new ResultTaxStaticalRet();
		ret.ret = 1;
		
		try {
			JSONObject json_obj = new JSONObject(result);
			if ( json_obj.isNull("flag") ) {
				JXLog.d(TAG, "flag == null");
				return ret;
			}
			
			int flag = json_obj.getInt("flag");
			if(flag != 1) {
				if(!json_obj.isNull("jsonObject")) {	// 验证失败
					JSONObject json_error_obj = json_obj.getJSONObject("jsonObject");
					ret.message = json_error_obj.getString("message");
					ret.ret = 1;
				}else {
					JXLog.d(TAG, "parseStaticalAnalyzeResultJson jsonObject == null");
				}
				
			}else {	// 验证成功
				ret.ret = 0;
				// The list is created before the array is read, so a success with an empty array
				// delivers an empty list rather than null.
				ret.mTaxStaticalInfoLists = new ArrayList<TaxStaticalInfo>();
				// getJSONArray throws when the key is missing or not an array, and the catch below
				// turns the result back into failure.
				JSONArray jsonArray = json_obj.getJSONArray("jsonObject");
				if(jsonArray == null) {
					JXLog.d(TAG, "parseStaticalAnalyzeResultJson jsonArray == null");
					return null;
				}
				for(int i = 0;i < jsonArray.length();i++) {
					// Each element is cast to JSONObject, so a non-object element throws and fails
					// the whole reply through the catch.
					JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
					TaxStaticalInfo taxStaticalInfo = new TaxStaticalInfo();
					if(!jsonObject.isNull(STATICAL_RET_YF) && !(checkIsNull(jsonObject.getString(STATICAL_RET_YF))) )  {
						taxStaticalInfo.setmMonths(jsonObject.getString(STATICAL_RET_YF));
					}
					if(!jsonObject.isNull(STATICAL_RET_FS) && !(checkIsNull(jsonObject.getString(STATICAL_RET_FS))) ) {
						taxStaticalInfo.setmTaxFens(jsonObject.getString(STATICAL_RET_FS));
					}
					if(!jsonObject.isNull(STATICAL_RET_JE) && !(checkIsNull(jsonObject.getString(STATICAL_RET_JE))) ) {
						taxStaticalInfo.setmMoney(jsonObject.getString(STATICAL_RET_JE));
					}
					if(!jsonObject.isNull(STATICAL_RET_DEKKJFS) && !(checkIsNull(jsonObject.getString(STATICAL_RET_DEKKJFS))) ) {
						taxStaticalInfo.setmDGKJFS(jsonObject.getString(STATICAL_RET_DEKKJFS));
					}
					if(!jsonObject.isNull(STATICAL_RET_JL) && !(checkIsNull(jsonObject.getString(STATICAL_RET_JL))) ) {
						taxStaticalInfo.setmBiLV(jsonObject.getString(STATICAL_RET_JL));
					}
					ret.mTaxStaticalInfoLists.add(taxStaticalInfo);
				}
			}
			
		} catch (Exception e) {
			JXLog.d(TAG, "parseStaticalAnalyzeResultJson ex:" + e.getMessage());
			// Needed because ret.ret may already be 0 with a partly built list when the exception
			// is thrown.
			ret.ret = 1;
		}
		return ret;
	}
	
	// 从json格式中解析发票验证结果
	private TaxRevifyInfo parseTaxPictureRevifyInfo(JSONObject revify_info_obj) {
		
		// A null input gives a null result. Any non-null input gives a non-null object, which
		// parseHistoryJson relies on when it calls a getter on it right away.
		if(revify_info_obj == null) {
			return null;
		}

		TaxRevifyInfo taxRevifyInfo = new TaxRevifyInfo();
		try {
			
			// The raw text is saved first, so it is kept even when a later key read throws.
			taxRevifyInfo.mRespJson = revify_info_obj.toString();
			
			// Each field is copied only when its key is present and checkIsNull rejects the value;
			// for example, "nsrsbh":"" leaves mTaxManCode null.
			if(!revify_info_obj.isNull(REVIFY_RET_NSRSBH) && !(checkIsNull(revify_info_obj.getString(REVIFY_RET_NSRSBH))) ) {
				taxRevifyInfo.mTaxManCode = revify_info_obj.getString(REVIFY_RET_NSRSBH);
			}
			if(!revify_info_obj.isNull(REVIFY_RET_NSRMC) && !(checkIsNull(revify_info_obj.getString(REVIFY_RET_NSRMC))) ) {
				taxRevifyInfo.mTaxManName = revify_info_obj.getString(REVIFY_RET_NSRMC);
			}
			if(!revify_info_obj.isNull(REVIFY_RET_KYRQ) && !(checkIsNull(revify_info_obj.getString(REVIFY_RET_KYRQ))) ) {
				taxRevifyInfo.mTaxCompanyCreateDate = revify_info_obj.getString(REVIFY_RET_KYRQ);
			}
			if(!revify_info_obj.isNull(REVIFY_RET_SCJYQY) && !(checkIsNull(revify_info_obj.getString(REVIFY_RET_SCJYQY))) ) {
				taxRevifyInfo.mTaxCompanyLimitDate = revify_info_obj.getString(REVIFY_RET_SCJYQY);
			}
			if(!revify_info_obj.isNull(REVIFY_RET_ZCDZ) && !(checkIsNull(revify_info_obj.getString(REVIFY_RET_ZCDZ))) ) {
				taxRevifyInfo.mTaxCompanyRegisterAddress = revify_info_obj.getString(REVIFY_RET_ZCDZ);
			}
			if(!revify_info_obj.isNull(REVIFY_RET_SCJYDZ) && !(checkIsNull(revify_info_obj.getString(REVIFY_RET_SCJYDZ))) ) {
				taxRevifyInfo.mTaxCompanyBusinessAddress = revify_info_obj.getString(REVIFY_RET_SCJYDZ);
			}
			if(!revify_info_obj.isNull(REVIFY_RET_JYFW) && !(checkIsNull(revify_info_obj.getString(REVIFY_RET_JYFW))) ) {
				taxRevifyInfo.mTaxCompanyBusinessLimit = revify_info_obj.getString(REVIFY_RET_JYFW);
			}
			if(!revify_info_obj.isNull(REVIFY_RET_GBHYZ) && !(checkIsNull(revify_info_obj.getString(REVIFY_RET_GBHYZ))) ) {
				taxRevifyInfo.mTaxGBPrimaryNumber = revify_info_obj.getString(REVIFY_RET_GBHYZ);
			}
			if(!revify_info_obj.isNull(REVIFY_RET_GBHYF) && !(checkIsNull(revify_info_obj.getString(REVIFY_RET_GBHYF))) ) {
				taxRevifyInfo.mTaxGBAttacheNumber = revify_info_obj.getString(REVIFY_RET_GBHYF);
			}
			if(!revify_info_obj.isNull(REVIFY_RET_ZGSWJG) && !(checkIsNull(revify_info_obj.getString(REVIFY_RET_ZGSWJG))) ) {
				taxRevifyInfo.mTaxLeaderUnit = revify_info_obj.getString(REVIFY_RET_ZGSWJG);
			}
			if(!revify_info_obj.isNull(REVIFY_RET_FDDB) && !(checkIsNull(revify_info_obj.getString(REVIFY_RET_FDDB))) ) {
				taxRevifyInfo.mTaxCompanyLegalPersonName = revify_info_obj.getString(REVIFY_RET_FDDB);
			}
			if(!revify_info_obj.isNull(REVIFY_RET_ZT) && !(checkIsNull(revify_info_obj.getString(REVIFY_RET_ZT))) ) {
				taxRevifyInfo.mTaxStatus = revify_info_obj.getString(REVIFY_RET_ZT);
			}
			
			if(!revify_info_obj.isNull(REVIFY_RET_XFSBH) && !(checkIsNull(revify_info_obj.getString(REVIFY_RET_XFSBH))) ) {
				taxRevifyInfo.mTaxCustomerRecNumber = revify_info_obj.getString(REVIFY_RET_XFSBH);
			}
			
			if(!revify_info_obj.isNull(REVIFY_RET_GFSBH) && !(checkIsNull(revify_info_obj.getString(REVIFY_RET_GFSBH))) ) {
				taxRevifyInfo.mTaxProducerRecNumber = revify_info_obj.getString(REVIFY_RET_GFSBH);
			}
			
			if(!revify_info_obj.isNull(REVIFI_REC_JYZXD) && !(checkIsNull(revify_info_obj.getString(REVIFI_REC_JYZXD))) ) {
				taxRevifyInfo.mTaxMaxTrust = revify_info_obj.getString(REVIFI_REC_JYZXD);
			}
			
			if(!revify_info_obj.isNull(REVIFI_REC_XFZXD) && !(checkIsNull(revify_info_obj.getString(REVIFI_REC_XFZXD))) ) {
				taxRevifyInfo.xzxd = revify_info_obj.getString(REVIFI_REC_XFZXD);
			}
			if(!revify_info_obj.isNull(REVIFI_REC_XFXSBL) && !(checkIsNull(revify_info_obj.getString(REVIFI_REC_XFXSBL))) ) {
				taxRevifyInfo.xbl = revify_info_obj.getString(REVIFI_REC_XFXSBL);
			}
			if(!revify_info_obj.isNull(REVIFI_REC_GFZXD) && !(checkIsNull(revify_info_obj.getString(REVIFI_REC_GFZXD))) ) {
				taxRevifyInfo.gzxd = revify_info_obj.getString(REVIFI_REC_GFZXD);
			}
			if(!revify_info_obj.isNull(REVIFI_REC_GFXSBL) && !(checkIsNull(revify_info_obj.getString(REVIFI_REC_GFXSBL))) ) {
				taxRevifyInfo.gbl = revify_info_obj.getString(REVIFI_REC_GFXSBL);
			}
			
			JXLog.d(TAG, "parse result:" + taxRevifyInfo.toString());
			
		} catch (JSONException e) {
			// Fields read before the failing key are kept, and the partly filled object is
			// returned rather than null.
			JXLog.d(TAG, "ex:" + e.getMessage());
			e.printStackTrace();
			
			return taxRevifyInfo;
		}
		
		return taxRevifyInfo;
	}

	// 解析上来的发票历史记录，是array数据格式的
	private List<TaxPictureInfo> parseHistoryJson(
			String result) {

		// Parses a gethistory reply shaped {"result":{"data":[...]}}. It returns null when
		// "result" is missing or on any exception, which the caller reports as -1 "error". An
		// empty array gives an empty list, which is reported with code 0.
		List<TaxPictureInfo> ret = new ArrayList<TaxPictureInfo>();
		try {
			JSONObject json_obj = new JSONObject(result);
			if(json_obj.isNull("result")) {
				JXLog.d(TAG, "doGetHistoryTaxPictureListResult result is null.");
				return null;
			}
			
			JSONObject json_result_obj = json_obj.getJSONObject("result");
			// getJSONArray throws when "data" is missing or is not an array, so that case ends in
			// the catch and returns null.
			JSONArray invoices = json_result_obj.getJSONArray("data");

			if(invoices == null) {
				JXLog.d(TAG, "doGetHistoryTaxPictureListResult jsonArray is null.");
				return null;
			}
			
			for(int i = 0;i < invoices.length();i++) {
				JSONObject jsonObject = (JSONObject) invoices.opt(i);
				// Unlike parseItemJson, the status starts null, and an entry without an "i" object
				// is added with a null status.
				TaxPictureInfo result0 = new TaxPictureInfo();
				
				if(!jsonObject.isNull(TAX_INVOICE_URL) && !(jsonObject.getString(TAX_INVOICE_URL).equals("null")) ) {
					result0.mPicutreFilePath = jsonObject.getString(TAX_INVOICE_URL);
				}
				if(!jsonObject.isNull(TAX_INVOICE_FID) && !(jsonObject.getString(TAX_INVOICE_FID).equals("null")) ) {
					result0.mPictureFileId = jsonObject.getString(TAX_INVOICE_FID);
				}
				if(!jsonObject.isNull(TAX_INVOICE_CRATE_TIME) && !(jsonObject.getString(TAX_INVOICE_CRATE_TIME).equals("null")) ) {
					result0.mTime = jsonObject.getString(TAX_INVOICE_CRATE_TIME);
				}
				
				if(jsonObject.isNull("i")) {	// can not recongnise this image
					JXLog.d(TAG, "doGetHistoryTaxPictureListResult i is null.");
					ret.add(result0);
					continue;
				}
				
				JSONObject json_i = jsonObject.getJSONObject("i");
				// Success needs a code, a number and a "v" object whose taxpayer code is present.
				// For example, an entry with code and number but no "v" ends as REC_FAILED.
				result0.mTaxRecStatus = IMAGE_REC_STATUS.REC_SUCCESS;
				// checkIsNull is used here, so an empty code or number also fails, which is
				// stricter than parseItemJson.
				if(json_i.isNull(TAX_CODE) || checkIsNull(json_i.getString(TAX_CODE)) ) {	// can not recongnise this image
				 
					result0.mTaxRecStatus = IMAGE_REC_STATUS.REC_FAILED;
				}else {
					result0.mTaxCode = json_i.getString(TAX_CODE);
				}
				if(json_i.isNull(TAX_NUM) || checkIsNull(json_i.getString(TAX_NUM)) ) {
					result0.mTaxRecStatus = IMAGE_REC_STATUS.REC_FAILED;
				}else {
					result0.mTaxNumber = json_i.getString(TAX_NUM);
				}
				if(!json_i.isNull(TAX_MONEY) && !(checkIsNull(json_i.getString(TAX_MONEY))) ) {
					result0.mTaxMoney = json_i.getString(TAX_MONEY);
				}
				
				if(!json_i.isNull(TAX_INVOICE_CRATOR) && !(checkIsNull(json_i.getString(TAX_INVOICE_CRATOR))) ) {
					result0.mInvoiceCreatorName = json_i.getString(TAX_INVOICE_CRATOR);
				}
				// Only JSON null is rejected here, so the string "null" is kept, unlike the
				// creator name above.
				if(!json_i.isNull(TAX_INVOICE_CRATOR_REC_CODE) ) {
					result0.mInvoiceCreatorRecCode = json_i.getString(TAX_INVOICE_CRATOR_REC_CODE);
				}
				
				// A missing verification object marks the entry failed even when recognition found
				// both code and number.
				if(jsonObject.isNull("v")) {	// can not rcrify this image
					JXLog.d(TAG, "doGetHistoryTaxPictureListResult v is null.");
					result0.mTaxRecStatus = IMAGE_REC_STATUS.REC_FAILED;
					
				}else {
					JSONObject json_v = jsonObject.getJSONObject("v");
					JXLog.d(TAG, "doGetHistoryTaxPictureListResult v is not null." + json_v.toString());
					
					result0.mTaxRevifyInfo = parseTaxPictureRevifyInfo(json_v);
					// A verification object without a usable taxpayer code downgrades the entry to
					// REC_FAILED; mTaxRevifyInfo is still kept.
					if(checkIsNull(result0.mTaxRevifyInfo.getmTaxManCode())) {
						result0.mTaxRecStatus = IMAGE_REC_STATUS.REC_FAILED;
					}
					JXLog.d(TAG, "doGetHistoryTaxPictureListResult v is not null:result.mTaxRevifyInfo" + result0.mTaxRevifyInfo);
				}
				
				JXLog.d(TAG, "doGetHistoryTaxPictureListResult result" + result0.toString());
				ret.add(result0);
			}
			
		} catch (Exception e) {
			JXLog.d(TAG, "doGetHistoryTaxPictureListResult ex:" + e.getMessage());
			// Any failure drops the whole page; entries already parsed are discarded.
			return null;
		}
		return ret;
	}

    /**
     * 上传图片信息, 请求结束后调用回调函数
     */
    public boolean doPostPictureInfo(
    		String cid, 
    		String fileId, 
    		String fileurl, 
    		final PostTaxServerCallback callback) {
    	// The lock serialises body building and the use of the shared HttpUtils and mUserCID. The
    	// send is asynchronous, so the lock is released long before the reply arrives.
    	synchronized (this) {
    		if(getHttpUtils() == null) {
    			return false;
    		}
    		
    		JXLog.d(TAG, "Start post:" + cid + ", filename:" + fileId + ", fileurl:" + fileurl);
    		JSONObject req = new JSONObject();
			try {
				// Envelope
				// {"jsonrpc":"2.0","id":"1","method":"sendinvoice","params":{fid,purl,cid}}; the
				// id is always "1".
				req.put("jsonrpc", "2.0");
				req.put("id", "1");
				req.put("method", "sendinvoice");
				
				JSONObject params = new JSONObject();
				params.put("fid", fileId);
				params.put("purl", fileurl);
				params.put("cid", cid);
				req.put("params", params);
				
			} catch (JSONException e) {
				e.printStackTrace();
				
				JXLog.v(TAG, "doPostPictureInfo json error:" + e.getMessage());
				return false;
			}
			
			JXLog.v(TAG, "doPostPictureInfo req:" + req.toString());
				
			// The cid is stored only after the body is built. This request must run first for
			// verifyreport and FxBillCheck to send a cid, because both read it from mUserCID.
			this.setUserCID(cid);
			
			RequestParams params = new RequestParams();
			
			try {
				// The body is encoded as UTF-8 text; if encoding fails, the method returns false
				// and no request is sent.
				params.setBodyEntity(new StringEntity(req.toString(), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				
				JXLog.v(TAG, "doPostPictureInfo convert error, ex:" + e.getMessage());
				return false;
			}
			
			params.setContentType("applicatin/json");

			// Queues the request; the true returned below means only that it was handed to
			// HttpUtils, not that the server accepted it.
			getHttpUtils().send(HttpMethod.POST,
					server_url,
					params,
					new RequestCallBack<String>() {
						// 请求完成后回调方法
						@Override
						public void onSuccess(
								ResponseInfo<String> responseInfo) {
							try {
								String result = responseInfo.result;
								JXLog.v(TAG, "doPostPictureInfo result:" + result);
								
								// Code 0 needs a non-null "result" and no "error". A server error
								// gives -1 with the error message, which may be null.
								ResultRet ret = parseResultJson(result);
								if ( ret.ret == 0 ) {
									if (callback != null) {
										callback.requestEnd(0, "");
									}
								} else {
									if (callback != null) {
										callback.requestEnd(-1, ret.message);
									}
								}
								
							} catch (Exception e) {
								// Any exception thrown while handling the reply is reported as -1
								// with the exception message.
								e.printStackTrace();
								JXLog.v(TAG, "doPostPictureInfo onSuccess, ex:" + e.getMessage());
								if (callback != null) {
									callback.requestEnd(-1, e.getMessage());
								}
							}
						}

						@Override
						public void onStart() {

							super.onStart();
							
						}

						// 在该方法中，请求已失败。
						@Override
						public void onFailure(HttpException error, String msg) {
							// Transport failures pass the HTTP exception code and message through
							// unchanged, so callers can see codes other than 0 and -1.
							JXLog.v(TAG, "doPostPictureInfo onFailure, code:" + error.getExceptionCode() + ", msg:" + msg);
							if (callback != null) {
								callback.requestEnd(error.getExceptionCode(), msg);
							}
						}
					});
    	}
		
    	return true;
    }
    
    /**
     * 上传验证结果到服务端, 请求结束后调用回调函数
     */
    public boolean doPostVerifyInfoToSave(
    		String fid, 
    		String taxInfo, 
    		final PostTaxServerCallback callback) {
    	
    	synchronized (this) {
    		if(getHttpUtils() == null) {
    			return false;
    		}
    		
    		JSONObject req = new JSONObject();
			try {
				req.put("jsonrpc", "2.0");
				req.put("id", "1");
				req.put("method", "verifyreport");
				
				JSONObject params = new JSONObject();
				params.put("fid", fid);
				// Uses the cid stored earlier, not a parameter; with org.json, putting a null
				// value leaves the "cid" key out.
				params.put("cid", this.getUserCID());
				
				JSONObject reportInfo;
				try {
					// taxInfo must be JSON object text. If it cannot be parsed, "data" is left out
					// and the request is still sent.
					reportInfo = new JSONObject(taxInfo);
					params.put("data", reportInfo);
				}
				catch (Exception ex) {
					JXLog.d(TAG, "ex:" + ex.toString());
				}
				
				req.put("params", params);
				
			} catch (JSONException e) {
				e.printStackTrace();
				
				JXLog.v(TAG, "doPostVerifyInfoToSave json error:" + e.getMessage());
				return false;
			}
			
			JXLog.v(TAG, "doPostVerifyInfoToSave req:" + req.toString());
				
			RequestParams params = new RequestParams();
			
			try {
				params.setBodyEntity(new StringEntity(req.toString(), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				
				JXLog.v(TAG, "doPostVerifyInfoToSave convert error, ex:" + e.getMessage());
				return false;
			}
			
			params.setContentType("applicatin/json");

			getHttpUtils().send(HttpMethod.POST,
					server_url,
					params,
					new RequestCallBack<String>() {
						// 请求完成后回调方法
						@Override
						public void onSuccess(
								ResponseInfo<String> responseInfo) {
							try {
								String result = responseInfo.result;
								JXLog.v(TAG, "doPostVerifyInfoToSave result:" + result);
								
								// Same outcome rule as doPostPictureInfo: 0 only for a reply with
								// a non-null "result" and no "error".
								ResultRet ret = parseResultJson(result);
								if ( ret.ret == 0 ) {
									if (callback != null) {
										callback.requestEnd(0, "");
									}
								} else {
									if (callback != null) {
										callback.requestEnd(-1, ret.message);
									}
								}
								
							} catch (Exception e) {
								e.printStackTrace();
								JXLog.v(TAG, "doPostVerifyInfoToSave onSuccess, ex:" + e.getMessage());
								if (callback != null) {
									callback.requestEnd(-1, e.getMessage());
								}
							}
						}

						@Override
						public void onStart() {

							super.onStart();
							
						}

						// 在该方法中，请求已失败。
						@Override
						public void onFailure(HttpException error, String msg) {
							JXLog.v(TAG, "doPostVerifyInfoToSave onFailure, code:" + error.getExceptionCode() + ", msg:" + msg);
							if (callback != null) {
								callback.requestEnd(error.getExceptionCode(), msg);
							}
						}
					});
    	}
		
    	return true;
    }
    
    /**
     * get history invoice info
     */
    public boolean doGetHistoryTaxPictureListResult(
    		String cid, 
    		int page,	// 页面号 
    		final GetHistoryTaxPictureCallback callback) {
    	// Locked like the other requests; the page number is sent as a JSON number together with
    	// the given cid.
    	synchronized (this) {
    		if(getHttpUtils() == null) {
    			return false;
    		}
    		
    		JSONObject req = new JSONObject();
			try {
				req.put("jsonrpc", "2.0");
				req.put("id", "1");
				req.put("method", "gethistory");
				
				JSONObject params = new JSONObject();
				params.put("page", page);
				params.put("cid", cid);
				
				req.put("params", params);
				
			} catch (JSONException e) {
				e.printStackTrace();
				JXLog.v(TAG, "doGetHistoryTaxPictureListResult json error:" + e.getMessage());
				return false;
			}
			
			RequestParams httpparams = new RequestParams();
			
			try {
				httpparams.setBodyEntity(new StringEntity(req.toString(), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				
				JXLog.v(TAG, "doGetHistoryTaxPictureListResult convert error, ex:" + e.getMessage());
				return false;
			}
			
			httpparams.setContentType("applicatin/json");

			getHttpUtils().send(HttpMethod.POST,
					server_url,	
					httpparams,
					new RequestCallBack<String>() {
						// 请求完成后回调方法
						@Override
						public void onSuccess(
								ResponseInfo<String> responseInfo) {
							try {
								String result = responseInfo.result;
								
								JXLog.v(TAG, "doGetHistoryTaxPictureListResult:" + result);
								
								List<TaxPictureInfo> list = parseHistoryJson(result);
								
								if (callback != null) {
									// A null list from parseHistoryJson gives -1 with "error";
									// otherwise code 0 with the list, which may be empty.
									callback.requestEnd(list == null ? -1 : 0, list == null ? "error" : "", list);
								}
								
							} catch (Exception e) {
								e.printStackTrace();
								JXLog.v(TAG, "doGetHistoryTaxPictureListResult onSuccess, ex:" + e.getMessage());
								if (callback != null) {
									callback.requestEnd(-1, e.getMessage(), null);
								}
							}
						}

						@Override
						public void onStart() {

							super.onStart();
							
						}

						// 在该方法中，请求已失败。
						@Override
						public void onFailure(HttpException error, String msg) {
							JXLog.v(TAG, "doGetHistoryTaxPictureListResult onFailure, code:" + error.getExceptionCode() + ", msg:" + msg);
							if (callback != null) {
								callback.requestEnd(error.getExceptionCode(), msg, null);
							}
						}
					});
    	}
		
    	return true;
    }
    
    /**
     * Sends no JSON-RPC envelope; the body is
     * {"method":"FxBillCheck","jsonObject":{fpdm,fphm,cid}}. A null or empty code or number
     * returns false at once, and the callback is never called.
     */
    public boolean doPostVerifyTacCodeInfo(
    		String taxCode, 
    		String taxNumber, 
    		final GetTaxRevifyResultCallback callback) {
    	synchronized (this) {
    		if( (taxCode == null) || (taxCode.length() == 0)  ) {
    			return false;
    		}
    		if( (taxNumber == null) || (taxNumber.length() == 0)  ) {
    			return false;
    		}
    		
    		JSONObject req = new JSONObject();
			try {
				req.put("method", "FxBillCheck");
				
				JSONObject params = new JSONObject();
				params.put("fpdm", taxCode);
				params.put("fphm", taxNumber);
				// The cid comes from mUserCID, set by doPostPictureInfo, and is left out while
				// that field is still null.
				params.put("cid", getUserCID());
				
				req.put("jsonObject", params);
				
			} catch (JSONException e) {
				e.printStackTrace();
				
				JXLog.v(TAG, "doPostVerifyTacCodeInfo json error:" + e.getMessage());
				return false;
			}
			
			JXLog.v(TAG, "doPostVerifyTacCodeInfo req:" + req.toString() + ", url:");
				
			RequestParams params = new RequestParams();
			
			try {
				params.setBodyEntity(new StringEntity(req.toString(), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				
				JXLog.v(TAG, "doPostVerifyTacCodeInfo convert error, ex:" + e.getMessage());
				return false;
			}
			
			params.setContentType("applicatin/json");

			getHttpUtils().send(HttpMethod.POST,
					"http://" + AddressManager.getInstance().getAddress().getPams_ip() + ":" + AddressManager.getInstance().getAddress().getPams_port() + "/pams/gsControl/gs.do",	
					params,
					new RequestCallBack<String>() {
						// 请求完成后回调方法
						@Override
						public void onSuccess(
								ResponseInfo<String> responseInfo) {
							try {
								String result = responseInfo.result;
								JXLog.v(TAG, "doPostVerifyTacCodeInfo result:" + result);
								
								ResultRerifyRet ret = parseRevifyResultJson(result);
								if (ret.ret == 0) {
									if (callback != null) {
										// On success the info may be null when the reply has flag
										// 1 but no jsonObject.
										callback.requestEnd(0, "", ret.mTaxRevifyInfo);
									}
								} else {
									if (callback != null) {
										callback.requestEnd(-1, ret.message, null);
									}
								}
								
							} catch (Exception e) {
								e.printStackTrace();
								JXLog.v(TAG, "doPostVerifyTacCodeInfo onSuccess, ex:" + e.getMessage());
								if (callback != null) {
									callback.requestEnd(-1, e.getMessage(), null);
								}
							}
						}

						@Override
						public void onStart() {

							super.onStart();
							
						}

						// 在该方法中，请求已失败。
						@Override
						public void onFailure(HttpException error, String msg) {
							JXLog.v(TAG, "doPostVerifyTacCodeInfo onFailure, code:" + error.getExceptionCode() + ", msg:" + msg);
							if (callback != null) {
								callback.requestEnd(error.getExceptionCode(), msg, null);
							}
						}
					});
    	}
		
    	return true;
    }
    
    // 基础返回结果
    private static class ResultRet {
    	/**
    	 * The parsers set this to 1 before parsing, so the -1 default is never seen by callers in
    	 * this class.
    	 */
    	int ret = -1;	// 0 success
    	String message;
    }
    
    private static class ResultTaxStaticalRet extends ResultRet {
    	/**
    	 * Filled only on success; it may be empty, and it stays null on failure.
    	 */
    	public List<TaxStaticalInfo> mTaxStaticalInfoLists;
    }
    
    // 验证信息
    private static class ResultRerifyRet extends ResultRet{
    	/**
    	 * Filled only when flag is 1 and the reply carries a jsonObject.
    	 */
    	public TaxRevifyInfo mTaxRevifyInfo;
    }
    
    public interface GetTaxStaticalAnalyzeCallback {
    	/**
    	 * Receives 0 with the list, -1 with a message and null, or an HTTP exception code with
    	 * null.
    	 */
    	public void requestEnd(int code, String message, List<TaxStaticalInfo> mTaxStaticalInfoLists);
    }// 请求结束后回调接口
    
    public interface GetTaxRevifyResultCallback {
    	/**
    	 * Receives 0 with info that may be null, -1 with a message, or an HTTP exception code.
    	 */
    	public void requestEnd(int code, String message, TaxRevifyInfo result);
    }
    
    /** Result of a request: the value on success, nothing on failure. */
    public interface ICallBack<T> {
        /**
         * Receives the value only when the wrapped request reports code 0.
         */
        void onSucess(T object);

        void onFailure();
    }

    /** The page of the device's invoice pictures, handed to callback. */
    public boolean doGetHistoryTaxPictureListResult(String cid, int page, final ICallBack<List<TaxPictureInfo>> callback) {
        // Adapts the code-based callback: code 0 calls onSucess with the list, and any other code
        // calls onFailure, dropping the message. Here callback is used without a null check, so it
        // must be non-null.
        return doGetHistoryTaxPictureListResult(cid, page, new GetHistoryTaxPictureCallback() {
            @Override
            public void requestEnd(int code, String message, List<TaxPictureInfo> infos) {
                if (code == 0) {
                    callback.onSucess(infos);
                } else {
                    callback.onFailure();
                }
            }
        });
    }

    public interface GetHistoryTaxPictureCallback {
        /**
         * infos is null on every non-zero code and non-null, possibly empty, on code 0.
         */
        public void requestEnd(int code, String message, List<TaxPictureInfo> infos);
    }//获取历史票证回调接口

    public interface GetRecgnoizeResultCallback {
        /**
         * On code 0 the record may still be REC_FAILED, so callers must check getmTaxRecStatus.
         */
        public void requestEnd(int code, String message, TaxPictureInfo infos);
    }//获取票证识别回调接口
    
    public interface PostTaxServerCallback {
    	/**
    	 * Receives 0 with an empty message, -1 with a server or exception message, or an HTTP
    	 * exception code.
    	 */
    	public void requestEnd(int code, String message);
    }// 请求结束后回调接口
    
    /**
     * 获取图片识别结果
     */
    public boolean doGetRecgonizeResult(String user_cid, String product_id, final GetRecgnoizeResultCallback cb) {
    	synchronized (this) {
    		if(getHttpUtils() == null) {
    			return false;
    		}
    		
    		String valued_cid = user_cid;
    		// A null user_cid falls back to the stored cid; an empty string is sent as given.
    		if(user_cid == null) {
    			valued_cid = getUserCID();
    		}
    		
    		JSONObject req = new JSONObject();
			try {
				req.put("jsonrpc", "2.0");
				req.put("id", "1");
				// Envelope
				// {"jsonrpc":"2.0","id":"1","method":"getinvoiceinfo","params":{cid,fid}};
				// product_id is sent as the fid.
				req.put("method", "getinvoiceinfo");
				
				JSONObject params = new JSONObject();
				params.put("cid", valued_cid);
				params.put("fid", product_id);
				req.put("params", params);
				
			} catch (JSONException e) {
				e.printStackTrace();
				
				JXLog.v(TAG, "doGetRecgnoizeResult json error:" + e.getMessage());
				return false;
			}
			
			JXLog.v(TAG, "doGetRecgnoizeResult req:" + req.toString());
				
			RequestParams params = new RequestParams();
			
			try {
				params.setBodyEntity(new StringEntity(req.toString(), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				
				JXLog.v(TAG, "doGetRecgnoizeResult convert error, ex:" + e.getMessage());
				return false;
			}
			
			params.setContentType("applicatin/json");

			getHttpUtils().send(HttpMethod.POST,
					server_url,
					params,
					new RequestCallBack<String>() {
						// 请求完成后回调方法
						@Override
						public void onSuccess(
								ResponseInfo<String> responseInfo) {
							try {
								String result = responseInfo.result;
								JXLog.v(TAG, "getinvoiceinfo result:" + result);
								// Only a null from parseItemJson is an error. A partly parsed or
								// unrecognised record is delivered with code 0.
								TaxPictureInfo info = parseItemJson(result);
								
								if(info == null) {
									cb.requestEnd(-1, "error", null);
									return;
								}
								cb.requestEnd(0, "", info);
								
							} catch (Exception e) {
								e.printStackTrace();
								JXLog.v(TAG, "getinvoiceinfo onSuccess, ex:" + e.getMessage());
								if (cb != null) {
									cb.requestEnd(-1, e.getMessage(), null);
								}
							}
						}

						@Override
						public void onStart() {

							super.onStart();
							
						}

						// 在该方法中，请求已失败。
						@Override
						public void onFailure(HttpException error, String msg) {
							
							JXLog.v(TAG, "getinvoiceinfo onFailure, code:" + error.getExceptionCode() + ", msg:" + msg);
							if (cb != null) {
								cb.requestEnd(error.getExceptionCode(), msg, null);
							}
						}
					});
    	}
		
    	return true;
    }
    
    /**
     * 发票统计分析
     * @param xfsbh		销方识别号
     * @param gfsbh		购方识别号
     */
    public boolean doPostAnalyzeStatistics(
    		String xfsbh,
    		String gfsbh, 
    		final GetTaxStaticalAnalyzeCallback callback) {
    	// Both ids must be non-null and non-empty, or the method returns false without sending and
    	// without calling the callback. Unlike FxBillCheck, no cid is sent.
    	synchronized (this) {
    		if( (xfsbh == null) || (xfsbh.length() == 0) ) {
    			return false;
    		}
    		if( (gfsbh == null) || (gfsbh.length() == 0) ) {
    			return false;
    		}
    		
    		JSONObject req = new JSONObject();
			try {
				// Same envelope style as FxBillCheck, with the two ids under "jsonObject".
				req.put("method", "FxBillStatistical");
				
				JSONObject params = new JSONObject();
				params.put("xfsbh", xfsbh);
				params.put("gfsbh", gfsbh);
				req.put("jsonObject", params);
				
			} catch (JSONException e) {
				e.printStackTrace();
				
				JXLog.v(TAG, "doPostAnalyzeStatistics json error:" + e.getMessage());
				return false;
			}
			
			JXLog.v(TAG, "doPostAnalyzeStatistics req:" + req.toString());
			
			RequestParams params = new RequestParams();
			
			try {
				params.setBodyEntity(new StringEntity(req.toString(), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				
				JXLog.v(TAG, "doPostAnalyzeStatistics convert error, ex:" + e.getMessage());
				return false;
			}
			
			params.setContentType("applicatin/json");

			// Posts to the same pams endpoint as doPostVerifyTacCodeInfo, built from the address
			// list at call time.
			getHttpUtils().send(HttpMethod.POST,
					"http://" + AddressManager.getInstance().getAddress().getPams_ip() + ":" + AddressManager.getInstance().getAddress().getPams_port() + "/pams/gsControl/gs.do",	
					params,
					new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo){
					String result = null;
					try {
						result = responseInfo.result;
						JXLog.v(TAG, "doPostAnalyzeStatistics response :" + result);
						
						ResultTaxStaticalRet ret = parseStaticalAnalyzeResultJson(result);
						// Success delivers the parsed list, which may be empty; failure delivers
						// -1 with the server message, which may be null.
						if (ret.ret == 0) {
							
							if (callback != null) {
								callback.requestEnd(0, "", ret.mTaxStaticalInfoLists);
							}
						}else {
							if (callback != null) {
								callback.requestEnd(-1, ret.message, null);
							}
						}
						
					} catch (Exception e) {
						JXLog.e(TAG, "error is :" + e.getLocalizedMessage());
						if ( callback != null ) {
							callback.requestEnd(-1, e.getMessage(), null);
						}
					}
				}

				// 在该方法中，请求已失败。
				@Override
				public void onFailure(HttpException error, String msg) {
					// The callback runs before the failure is logged, passing the HTTP exception
					// code unchanged.
					if ( callback != null ) {
						callback.requestEnd(error.getExceptionCode(), msg, null);
					}
					JXLog.v(TAG, "doPostAnalyzeStatistics error is " + msg);
				}
			});
    	}
		
    	return true;
    }
}
